/*
 * Shows the release history as a list, newest version first, with each row's patch notes taken
 * from ContentUtil.getPatchNotes for its version string. On creation it binds the views, wires the
 * back button to finish the screen and checks storage permissions. The list is filled and the
 * permission check run at once when both permissions are granted or on API 33 and up; otherwise
 * this waits for a granted request result. Results of the storage alert return through
 * onActivityResult and onRequestPermissionsResult with code 101, and the timer is cancelled when
 * the activity is destroyed.
 */
package com.DrariRo.Android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.DrariRo.Android.Utils.Content.ContentUtil;
import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class UpdatesActivity extends AppCompatActivity {
	
	/**
	 * Request code of the storage alert's results in onActivityResult and
	 * onRequestPermissionsResult; the start-up request of onCreate uses 1000.
	 */
	private static final int PERMISSION_STORAGE = 101;
	
	/**
	 * Created together with the activity and cancelled in onDestroy, so it schedules nothing after
	 * the activity is gone.
	 */
	private final Timer _timer = new Timer();
	
	private TimerTask time;
	private TimerTask timeCycle;
	
	/**
	 * The adapter keeps this same list; UI_Render fills it.
	 */
	private final ArrayList<HashMap<String, Object>> updates_ = new ArrayList<>();
	private final Intent in = new Intent();
	private SharedPreferences account;
	
	private ConstraintLayout background_;
	private LinearLayout box_toolbar_;
	private LinearLayout box_screen_;
	private ListView list_upd_;
	private TextView text_title_activity_;
	private Button btn_back_;
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_updates);
		initialize(_savedInstanceState);
		// If either permission is missing, both are requested with code 1000, and the result is
		// answered in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				initializeLogic();
			}
		} else {
			// Both permissions are granted, so the list and the permission check run at once.
			initializeLogic();
		}
	}
	
	@Override
	public void onDestroy() {
		_timer.cancel();
		super.onDestroy();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		account = getSharedPreferences("a", Activity.MODE_PRIVATE);
		
		background_ = findViewById(R.id.background_);
		box_toolbar_ = findViewById(R.id.box_toolbar_);
		box_screen_ = findViewById(R.id.box_screen_);
		list_upd_ = findViewById(R.id.list_upd_);
		text_title_activity_ = findViewById(R.id.text_title_activity_);
		btn_back_ = findViewById(R.id.btn_back_);
		
		// The method reference matches View.OnClickListener, so tapping back closes this screen.
		btn_back_.setOnClickListener(this::finishScreen);
	}
	
	/**
	 * Can run more than once: from onCreate and again from a granted result in
	 * onRequestPermissionsResult.
	 */
	private void initializeLogic() {
		UI_Render();
		UI_Render2();
		UI_Render3();
	}
	
	
	private void finishScreen(View _thatView) {
		finish();
	}
	
	/**
	 * Each add(0, ...) puts its entry in front, so the list ends up in reverse order of these
	 * blocks: "0.1.4" at index 0 down to "0.1.0" at index 6. Nothing empties updates_ first, so a
	 * second call puts another seven entries ahead of the first seven.
	 */
	public void UI_Render() {
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("upd", "0.1.0");
			updates_.add(0, _item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("upd", "0.1.1");
			updates_.add(0, _item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("upd", "0.1.2");
			updates_.add(0, _item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("upd", "0.1.2:1");
			updates_.add(0, _item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("upd", "0.1.2:2");
			updates_.add(0, _item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("upd", "0.1.3");
			updates_.add(0, _item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("upd", "0.1.4");
			updates_.add(0, _item);
		}
		
		// A fresh adapter is set each time, so the rows are rebuilt from the whole list.
		list_upd_.setAdapter(new UpdatesAdapter(updates_));
		((BaseAdapter)list_upd_.getAdapter()).notifyDataSetChanged();
	}
	
	
	public void UI_Render2() {
		// Shows the alert whenever DrariRoUtil reports the permissions as missing, and does
		// nothing otherwise.
		if (!DrariRoUtil.hasPermissions(this)) {
			DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
		}
	}
	
	
	public void UI_Render3() {
	}
	
	/**
	 * From API 30 (R) on, the alert is shown again while permissions are still missing, so the
	 * user is asked again after returning from it.
	 */
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		switch (_requestCode) {
			case PERMISSION_STORAGE: {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !DrariRoUtil.hasPermissions(this)) {
					DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
				}
				if (_resultCode == Activity.RESULT_OK) {
					// Picked file paths are collected but not used on this screen
					ArrayList<String> _filePath = new ArrayList<>();
					if (_data != null) {
						// Several results come as ClipData items, and a single one comes through
						// getData().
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
			}
			default:
			break;
		}
		// Every request code still reaches the base class.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		switch (_requestCode) {
			case PERMISSION_STORAGE: {
				// Only the first grant result is checked; an empty array takes the else branch and
				// shows the alert again.
				if ((_grantResults.length > 0) && (_grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					initializeLogic();
				}
				else {
					DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
				}
				break;
			}
			default:
			break;
		}
		// onCreate's start-up request; on API 33 and up onCreate has already run initializeLogic.
		if (_requestCode == 1000 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (_grantResults.length > 0) && (_grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			initializeLogic();
		}
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
	}
	
	/**
	 * Adapter over updates_ whose rows come from the box_updates layout; item ids are simply the
	 * positions.
	 */
	public class UpdatesAdapter extends BaseAdapter {
		public ArrayList<HashMap<String, Object>> _data;
		
		public UpdatesAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		@SuppressLint("InflateParams")
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// box_updates is inflated only when no recycled row is passed in.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.box_updates, null);
			}
			
			final LinearLayout background_ = _view.findViewById(R.id.background_);
			final LinearLayout box_toolbar_ = _view.findViewById(R.id.box_toolbar_);
			final TextView text_title_item_ = _view.findViewById(R.id.text_title_item_);
			final TextView text_des_update_ = _view.findViewById(R.id.text_des_update_);
			
			// Both texts come from the row's "upd" string; requireNonNull throws
			// NullPointerException if an entry lacks that key, so every entry must set it.
			text_title_item_.setText(Objects.requireNonNull(_data.get(_position).get("upd")).toString());
			text_des_update_.setText(ContentUtil.getPatchNotes(Objects.requireNonNull(_data.get(_position).get("upd")).toString()));
			
			return _view;
		}
	}
}
