/*
 * Start screen that offers sign-in and sign-up, and skips straight to ProfileActivity when the
 * stored "login" preference equals "true". onCreate binds views and click handlers through
 * initialize. It then runs initializeLogic at once, or, below Android 13 with a storage permission
 * missing, leaves it to onRequestPermissionsResult after a grant. initializeLogic fades the screen
 * in, shows the permission alert if DrariRoUtil still reports missing permissions, and finally
 * performs the logged-in redirect. The button handlers and the redirect share the reusable Intent
 * in and the account preferences.
 */
package com.DrariRo.Android;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

public class AuthActivity extends AppCompatActivity {
	
	/**
	 * Cancelled in onDestroy so its background thread ends with the activity.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Preferences file "a"; only its "login" entry is read and compared with the literal "true",
	 * so any other value or a missing entry counts as logged out.
	 */
	private SharedPreferences account;
	
	private LinearLayout box_screen_;
	private LinearLayout box_toolbar_;
	private LinearLayout box_buttons_;
	private ConstraintLayout background_;
	private ImageView img_logo_app_;
	private TextView text_title_activity_;
	private TextView text_des_;
	private TextView text_title_gooId;
	private Button btn_sign_in_;
	private Button btn_sign_up_;
	
	private final HashMap<String, Object> dataBuffer = new HashMap<>();
	private final ObjectAnimator obj_anim_logo_alpha = new ObjectAnimator();
	/**
	 * One Intent reused for every navigation; each use sets its target class with setClass right
	 * before startActivity, replacing the previous target.
	 */
	private final Intent in = new Intent();
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_auth);
		initialize(_savedInstanceState);
		// Setup waits only when either storage permission is denied; with both granted,
		// initializeLogic runs immediately.
		if (ContextCompat.checkSelfPermission(AuthActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(AuthActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			// Code 1000 marks the start-up request for onRequestPermissionsResult;
			// PERMISSION_STORAGE (101) shares its handling there.
			ActivityCompat.requestPermissions(AuthActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			// On Android 13 and later the request above grants nothing, so setup runs here without
			// waiting for the permission result.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				initializeLogic();
			}
		}
		else {
			initializeLogic();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	@Override
	public void onRequestPermissionsResult(final int _requestCode, final String[] _permissions, final int[] _grantResults) {
		switch (_requestCode) {
			case 1000:
			// The start-up request of onCreate: on Android 13 and later setup has already run there
			// and this comes back refused; below that it goes on as the storage request.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				break;
			}
			// Below Android 13, code 1000 falls through into this block, so both codes share the
			// grant check.
			case PERMISSION_STORAGE:
			{
				if (_grantResults.length > 0 && _grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Only the start-up request resumes setup; a grant for code 101 does nothing
					// more, while a refusal for either code shows the permission alert.
					if (_requestCode == 1000) {
						initializeLogic();
					}
				}
				else {
					DrariRoUtil.showPermissionAlert(AuthActivity.this, getLayoutInflater());
				}
				break;
			}
			default:
			break;
		}
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		account = getSharedPreferences("a", Activity.MODE_PRIVATE);
		background_ = (ConstraintLayout) findViewById(R.id.background_);
		box_toolbar_ = (LinearLayout) findViewById(R.id.box_toolbar_);
		box_screen_ = (LinearLayout) findViewById(R.id.box_screen_);
		box_buttons_ = (LinearLayout) findViewById(R.id.box_buttons_);
		img_logo_app_ = (ImageView) findViewById(R.id.img_icon_app_);
		text_title_gooId = (TextView) findViewById(R.id.text_title_goodId);
		text_title_activity_ = (TextView) findViewById(R.id.text_title_activity_);
		text_des_ = (TextView) findViewById(R.id.text_des_);
		btn_sign_up_ = (Button) findViewById(R.id.btn_sign_up_);
		btn_sign_in_ = (Button) findViewById(R.id.btn_sign_in_);
		
		// Both buttons re-read the login flag at click time. When logged in, they open
		// ProfileActivity and finish this screen so Back does not return here. Otherwise they open
		// Auth0Activity or Auth1Activity and keep this screen on the stack.
		btn_sign_in_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (account.getString("login", "").equals("true")) {
					in.setClass(getApplicationContext(), ProfileActivity.class);
					startActivity(in);
					finish();
				} else {
					in.setClass(getApplicationContext(), Auth0Activity.class);
					startActivity(in);
				}
			}
		});
		
		btn_sign_up_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (account.getString("login", "").equals("true")) {
					in.setClass(getApplicationContext(), ProfileActivity.class);
					startActivity(in);
					finish();
				} else {
					in.setClass(getApplicationContext(), Auth1Activity.class);
					startActivity(in);
				}
			}
		});
	}
	
	/**
	 * Runs the fade, the permission check and the logged-in redirect in that order.
	 */
	private void initializeLogic() {
		UI_Render();
		UI_Render2();
		UI_Render3();
	}
	
	
	public void UI_Render() {
		// Animates the whole background from transparent (0) to opaque (1) over 400 ms; the
		// animator is a single field, so another call restarts the same animator.
		obj_anim_logo_alpha.setTarget(background_);
		obj_anim_logo_alpha.setPropertyName("alpha");
		obj_anim_logo_alpha.setFloatValues((float)(0), (float)(1));
		obj_anim_logo_alpha.setDuration((long)(400));
		obj_anim_logo_alpha.start();
	}
	
	
	public void UI_Render2() {
		
		// Shown whenever DrariRoUtil.hasPermissions reports false, regardless of how the onCreate
		// request was answered.
		if (!DrariRoUtil.hasPermissions(this)){
			DrariRoUtil.showPermissionAlert(AuthActivity.this, getLayoutInflater());
		}
	}
	
	
	public void UI_Render3() {
		// Same test as the buttons; finish() takes this screen off the back stack once
		// ProfileActivity is started.
		if (account.getString("login", "").equals("true")) {
			in.setClass(getApplicationContext(), ProfileActivity.class);
			startActivity(in);
			finish();
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// getLocationInWindow fills index 0 with x and index 1 with y, measured from the window's
		// origin rather than the screen's.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: for min 3 and max 5, nextInt(3) yields 0 to 2, and adding 3
		// gives 3 to 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// A SparseBooleanArray can hold positions whose value is false, so only entries with a
		// true value are copied, converted to doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density; for example, 16 dp at density
		// 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	private static final int PERMISSION_STORAGE = 101;
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		switch (_requestCode) {
			case PERMISSION_STORAGE:
			// From Android 11 the permission state is read again on return, and the alert is shown
			// again while it is still missing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (!DrariRoUtil.hasPermissions(this)){
					DrariRoUtil.showPermissionAlert(AuthActivity.this, getLayoutInflater());
				}
			}
			if (_resultCode == Activity.RESULT_OK) {
				final ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					// A multi-item result carries ClipData with one Uri per item, while a single
					// pick has only getData(); each Uri is resolved to a path by
					// FileUtil.convertUriToFilePath.
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
			}
			break;
			default:
			break;
		}
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
}
