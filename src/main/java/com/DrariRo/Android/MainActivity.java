/*
 * Runs the main screen: a three-page pager tied to a bottom navigation bar, a search field that
 * narrows the games list held by GamesFragment, a banner ad, a start-up server check and a
 * repeating logo animation. onCreate first calls initialize, which binds views, wires listeners
 * and loads the banner. initializeLogic then runs UI_Render, UI_Render2 and UI_Render3 in that
 * order, once storage access is granted or at once on API 33 and up. hasPermissions checks storage
 * access and requestPermissions asks for it; the answers come back through
 * onRequestPermissionsResult or onActivityResult.
 */
package com.DrariRo.Android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.CallbackRunnable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetwork;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * Both result callbacks handle the storage alert's results under this code; the start-up
	 * request of onCreate uses 1000.
	 */
	private static final int PERMISSION_STORAGE = 101;
	
	/**
	 * There is one timer per screen: UI_Render3 schedules the logo task on it and onDestroy
	 * cancels it.
	 */
	private final Timer _timer = new Timer();
	
	private ConstraintLayout background_;
	private LinearLayout box_toolbar_;
	private LinearLayout box_screen_;
	private LinearLayout box_navigation_bar_;
	private Button btn_menu_;
	private TextView text_title_app_;
	public ImageView img_logo_app_;
	private LinearLayout line_search_;
	private EditText edittext_search_;
	private Button btn_search_;
	private ViewPager box_pager_;
	private BottomNavigationView box_navigation_;
	private FragmentFragmentAdapter fragment;
	private ArrayList<HashMap<String, Object>> applications = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> applicationsOriginal = new ArrayList<>();
	public double FrameLogo = 0;
	/**
	 * Holds the last server reply parsed by the request listener; each new reply replaces it.
	 */
	private HashMap<String, Object> buffer_req = new HashMap<>();
	private BannerAdView banner_ad_view;
	
	private RequestNetwork req;
	private RequestNetwork.RequestListener _req_request_listener;
	private final Intent in = new Intent();

	private TimerTask time;
	private TimerTask timeCycle;
	
	public MainActivity() {	}
	
	/**
	 * Pager adapter that builds a new GamesFragment, ModsFragment or MenuFragment for positions 0,
	 * 1 and 2.
	 */
	public static class FragmentFragmentAdapter extends FragmentPagerAdapter {
		
		public Context context;
		/**
		 * getCount reports this value, which stays 0 until setTabCount is called, so UI_Render
		 * sets it before giving the adapter to the pager.
		 */
		public int tabCount;
		
		public FragmentFragmentAdapter(Context context, FragmentManager fm) {
			super(fm);
			this.context = context;
		}
		
		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new GamesFragment();   
			}
			if (position == 1) {
				return new ModsFragment();   
			}
			if (position == 2) {
				return new MenuFragment();   
			}
			// Positions past 2 yield null, so tabCount must not exceed 3.
			return null;
		}
		
		@Override
		public int getCount() {
			return tabCount;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// No page has a title; the bottom navigation labels the pages instead.
			return null;
		}
		
		public void setTabCount(int tabCount) {
			this.tabCount = tabCount;
		}
		
	}
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_main);
		initialize(_savedInstanceState);
		// Start-up goes on here only when neither storage permission is denied; otherwise the
		// answer arrives in onRequestPermissionsResult under code 1000.
		if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		} else {
			ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
			// On API 33 and up the request above grants nothing, so initializeLogic runs here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				initializeLogic();
			}
		}
		
		// The ads SDK is initialized after initialize has already called loadAd on the banner;
		// SdkInitListener logs when it completes.
		MobileAds.initialize(this, new SdkInitListener());
	}
	
	@Override
	public void onDestroy() {
		// Stops the logo task and ends the timer's thread with the screen.
		_timer.cancel();
		super.onDestroy();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		// The request helper must exist before UI_Render2 sends the server check.
		req = new RequestNetwork(this);
		background_ = findViewById(R.id.background_);
		box_toolbar_ = findViewById(R.id.box_toolbar_);
		box_screen_ = findViewById(R.id.box_screen_);
		box_navigation_bar_ = findViewById(R.id.box_navigation_bar_);
		btn_menu_ = findViewById(R.id.btn_back_);
		text_title_app_ = findViewById(R.id.text_title_activity_);
		img_logo_app_ = findViewById(R.id.img_logo_mod_);
		line_search_ = findViewById(R.id.line_search_);
		edittext_search_ = findViewById(R.id.edittext_search_);
		btn_search_ = findViewById(R.id.btn_search_);
		box_pager_ = findViewById(R.id.box_pager_);
		box_navigation_ = findViewById(R.id.box_navigation_);
		fragment = new FragmentFragmentAdapter(getApplicationContext(), getSupportFragmentManager());
		
		_req_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				
				// The body is parsed as a JSON object into a map; a reply without a message key
				// makes requireNonNull throw NullPointerException.
				buffer_req = new Gson().fromJson(_response, new HashMapTypeToken().getType());
				// Only this one fixed message opens the modification alert; any other reply just
				// stays in buffer_req.
				if (Objects.requireNonNull(buffer_req.get("message")).toString().equals("Не авторизован")) {
					DrariRoUtil.showModifyAlert(MainActivity.this, getLayoutInflater(), "Обнаружена модификация. Вы пытались изменить код приложения");
				}
			}
			
			// Failed requests are ignored.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		btn_menu_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		edittext_search_.addTextChangedListener(new TextWatcher() {
			
			@SuppressLint("NotifyDataSetChanged")
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSequence = _charSeq.toString();
				// Each keystroke calls RefreshRootRecycle before matching, the same step the
				// cleared-query branch uses to show every app.
				if (!edittext_search_.getText().toString().equals("")) {
					GamesFragment.RefreshRootRecycle();
					Objects.requireNonNull(GamesFragment.getRootRecycle().getAdapter()).notifyDataSetChanged();
					int index = 0;
					while (index < GamesFragment.getApplications().size()) {
						final HashMap<String, Object> app = GamesFragment.getApplications().get(index);
						// containsValue needs a map value equal to the whole typed text, so typing
						// "Mine" does not match a value "Minecraft". With no match the loop ends
						// and the refreshed list stays as it is.
						if (app.containsValue(edittext_search_.getText().toString())) {
							// The match moves to position 0, then the loop deletes every row from
							// the end down to 1, so only the match stays: [a,b,m,c,d] ends as [m].
							GamesFragment.getApplications().remove(index);
							GamesFragment.getApplications().add(0, app);
							for (int _remove = GamesFragment.getApplications().size() - 1; _remove > 0; _remove--) {
								GamesFragment.getApplications().remove(_remove);
							}
							Objects.requireNonNull(GamesFragment.getRootRecycle().getAdapter()).notifyDataSetChanged();
							break;
						}
						else {
							index++;
						}
					}
					// The button is tinted with the accent colour while a query is present and
					// grey once the field is empty.
					btn_search_.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
				} else {
					// A cleared query shows every app again.
					GamesFragment.RefreshRootRecycle();
					Objects.requireNonNull(GamesFragment.getRootRecycle().getAdapter()).notifyDataSetChanged();
					btn_search_.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});

		btn_search_.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NotifyDataSetChanged")
			@Override
			public void onClick(View _view) {
				// On narrow screens UI_Render hides the field, so the first tap only reveals it on
				// a light rounded background. Later taps run the same exact-match search as the
				// text watcher.
				if(edittext_search_.getVisibility() != View.INVISIBLE) {
					GamesFragment.RefreshRootRecycle();
					Objects.requireNonNull(GamesFragment.getRootRecycle().getAdapter()).notifyDataSetChanged();
					int index = 0;

					while (index < GamesFragment.getApplications().size()) {
						final HashMap<String, Object> app = GamesFragment.getApplications().get(index);
						if (app.containsValue(edittext_search_.getText().toString())) {
							GamesFragment.getApplications().remove(index);
							GamesFragment.getApplications().add(0, app);
							for (int _remove = GamesFragment.getApplications().size() - 1; _remove > 0; _remove--) {
								GamesFragment.getApplications().remove(_remove);
							}
							Objects.requireNonNull(GamesFragment.getRootRecycle().getAdapter()).notifyDataSetChanged();
							break;
						} else {
							index++;
						}
					}
				} else {
					edittext_search_.setEnabled(true);
					edittext_search_.setVisibility(View.VISIBLE);
					GradientDrawable gd = new SearchLineBackground();
					gd.setCornerRadius(35);
					gd.setColor(0xFFFAFAFA);
					line_search_.setBackground(gd);
				}
			}
		});
		
		box_pager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int _param1) {
				
			}

			@Override
			public void onPageScrolled(int _param1, float _param2, int _param3) {
				
			}

			@Override
			public void onPageSelected(int _param1) {
				// Keeps the bottom bar in step when the user swipes, using the page index as the
				// menu item position.
				box_navigation_.getMenu().getItem(_param1).setChecked(true);
			}

		});
		
		box_navigation_.setOnNavigationItemSelectedListener(this::pageItemSelected);

		// Banner init
		banner_ad_view = findViewById(R.id.banner_ad_view);
		banner_ad_view.setAdUnitId("YOUR_AD_UNIT_ID");
		// The sticky banner is sized from the display width that DrariRoUtil reports.
		AdSize adSize = AdSize.stickySize(DrariRoUtil.getDisplayWidthPixels(getApplicationContext()));

		banner_ad_view.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();

		// BannerEventLogger receives the banner's events and logs only impressions.
		banner_ad_view.setBannerAdEventListener(new BannerEventLogger());

		banner_ad_view.loadAd(adRequest);
	}
	
	private void initializeLogic() {
		// Runs in order: layout and pager, then alerts and the server check, then the logo timer.
		UI_Render();
		UI_Render2();
		UI_Render3();
	}

	private boolean pageItemSelected(final MenuItem item) {
		// The menu item's id, set in UI_Render, is used directly as the page index.
		final int page = item.getItemId();
		box_pager_.setCurrentItem(page);
		return true;
	}

	public void UI_Render() {
		// Screens narrower than 800 pixels start with the search field hidden and disabled on a
		// transparent line; wider screens show it at once on a light background.
		if(DrariRoUtil.getDisplayWidthPixels(getApplicationContext()) < 800) {
			edittext_search_.setEnabled(false);
			edittext_search_.setVisibility(View.INVISIBLE);
			GradientDrawable softnice = new TransparentRoundBackground();
			softnice.setCornerRadius(25);
			softnice.setColor(0x00000000);
			line_search_.setBackground(softnice);
		} else {
			edittext_search_.setEnabled(true);
			edittext_search_.setVisibility(View.VISIBLE);
			GradientDrawable softnice = new RoundedLightBackground();
			softnice.setCornerRadius(25);
			softnice.setColor(0xFFFAFAFA);
			line_search_.setBackground(softnice);
		}

		// From API 23 the status bar turns white with dark icons; the light-status-bar flag is
		// added to the flags already set.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = getWindow().getDecorView();
			if(decor != null) {
				decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				getWindow().setStatusBarColor(Color.WHITE);
			}
		}
		
		// The second argument is the item id, which pageItemSelected passes to the pager as the
		// page.
		box_navigation_.getMenu().add(0, 0, 0, "Игры").setIcon(R.drawable.ic_block_black);
		
		box_navigation_.getMenu().add(0, 1, 0, "Установки").setIcon(R.drawable.ic_download_black);
		
		box_navigation_.getMenu().add(0, 3, 0, "Меню").setIcon(R.drawable.ic_burger_black);
		
		// The count is set before setAdapter because the pager reads getCount when the adapter is
		// attached.
		fragment.setTabCount(3);
		box_pager_.setAdapter(fragment);
	}
	
	
	public void UI_Render2() {
		// The alerts only inform the user; the server request below is sent in every case,
		// connected or not.
		if (!hasPermissions(MainActivity.this)) {
			DrariRoUtil.showPermissionAlert(MainActivity.this, getLayoutInflater());
		}
		if (!DrariRoUtil.isConnected(getApplicationContext())) {
			DrariRoUtil.showInternetAlert(MainActivity.this, getLayoutInflater(), "Упс... Отсутствует соединение");
		}
		// The URL is ConnectionUtils.path, then ConnectionUtils.GoodGuard, then this app's package
		// name. The reply reaches the listener built in initialize.
		req.startRequestNetwork("GET", ConnectionUtils.path + ConnectionUtils.GoodGuard + getPackageName(), "GoodGuard_req", _req_request_listener);
	}
	
	
	public void UI_Render3() {
		// Posts a task to the UI thread every 250 ms
		timeCycle = new LogoAnimationTask(this);
		// With zero delay the first frame runs at once, and the fixed rate keeps ticks on the 250
		// ms grid even if one runs late.
		_timer.scheduleAtFixedRate(timeCycle, 0, 250);
	}
	
	/// basic tools
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// The coordinates are relative to the window, not the screen.
		_v.getLocationInWindow(_location);
		return _location[0]; /// View Horizontal location
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1]; /// View Vertical location
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends are included: min 1 and max 6 gives nextInt(6) + 1, from 1 to 6. A max below
		// min makes the bound non-positive, and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold unchecked positions as false, so only true entries are kept:
		// {2: true, 5: false} gives [2.0].
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the screen density: at density 2.0, 16 dp gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
		// onCreate's start-up request; on API 33 and up onCreate has already run initializeLogic.
		if (requestCode == 1000 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			initializeLogic();
		}
		// The PERMISSION_STORAGE case has no break, so it falls into default, and the parent
		// handler is called for every code.
		switch (requestCode) {
			case PERMISSION_STORAGE:
				// Only the first result is checked, which is the single permission that
				// requestPermissions asks for below API 30.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					initializeLogic();
				} else {
					DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
				}
			default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		switch (_requestCode) {
			case PERMISSION_STORAGE:
				// From API 30 access is granted on a settings screen rather than in a dialog, so
				// the grant is checked again here on return.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
					if (!hasPermissions(this)) {
						DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
					} else {
						if (_requestCode == 1000) {
							initializeLogic();
						}
					}
				} 
				// A successful pick becomes file paths: one per item when several Uris come back
				// as clip data, otherwise one from the single data Uri.
				if (_resultCode == RESULT_OK) {
					final ArrayList<String> _filePathArray = new ArrayList<String>();
					
					if (_data != null) {
						if (_data.getClipData() != null) {
							for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
								ClipData.Item _item = _data.getClipData().getItemAt(_index);
								_filePathArray.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							}
						}  else {
							_filePathArray.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
						}
					}
					
					
				}
			default:
			break;
		}
		// The parent handler runs after the switch for every request code.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	// Проверка доступа
	public static boolean hasPermissions(Context context) {
		// API 30 and up needs all-files access, API 23 to 29 needs WRITE_EXTERNAL_STORAGE granted,
		// and older versions grant it at install, so they return true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return Environment.isExternalStorageManager();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
			return false;
		}
		return true;
	}
	
	// Запрос доступа
	public static void requestPermissions(Activity activity, int code) {
		// Either branch answers under the given code: the settings screen through
		// onActivityResult, the dialog through onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			try {
				Intent dataIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				dataIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// For example, "package:com.DrariRo.Android".
				dataIntent.setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
				activity.startActivityForResult(dataIntent, code);
			} catch (Exception e) {
				Intent dataIntent = new Intent();
				dataIntent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
				activity.startActivityForResult(dataIntent, code);
			}
		} else {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
		}
	}

	/**
	 * Scheduled by UI_Render3: steps the logo to its next frame on the UI thread (CallbackRunnable case 2).
	 */
	public static final class LogoAnimationTask extends TimerTask {
		public final MainActivity activity;

		public LogoAnimationTask(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			// run executes on the timer's background thread, so the view work is handed to this
			// activity's UI thread.
			activity.runOnUiThread(new CallbackRunnable(2, this));
		}
	}
}
