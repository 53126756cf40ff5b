/*
 * Shows a form for sending a mod update with a name, version, application id, description, a mod
 * file and an icon image. onCreate binds views and listeners through initialize, then runs
 * initializeLogic when storage permission is held, after the permission result, or directly on API
 * 33 and later. initializeLogic warns about missing permissions or connection, sends the user to
 * AuthActivity when the stored login is "false", and loads the stored account JSON into
 * dataBuffer. The two pickers store the first chosen path in file_ and icon_. The send button
 * checks the inputs and runs uploadMod on a background thread, which posts a multipart form with
 * the token from dataBuffer and reports the result on the UI thread.
 */
package com.DrariRo.Android;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.CallbackRunnable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.DrariRo.Android.Utils.Content.Validator;
import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpdateActivity extends AppCompatActivity {
	
	/**
	 * Cancelled in onDestroy so the timer's thread does not outlive the activity.
	 */
	private final Timer _timer = new Timer();
	
	private static final int PERMISSION_STORAGE = 101; // Код разрешения записи на носитель
	/**
	 * Shares the value 101 with PERMISSION_STORAGE, so an image-picker result also enters the
	 * permission branch at the top of onActivityResult.
	 */
	private final int REQ_CD_FILEPICKER = PERMISSION_STORAGE;
	private final int REQ_CD_FILEPICKER_MOD = 102;
	
	private LinearLayout box_title_content_mod_;
	
	/**
	 * Local paths set by the pickers in onActivityResult and null until a pick succeeds; they are
	 * written on the UI thread and read by the upload thread started from the send button.
	 */
	private String file_;
	private String icon_;
	
	private TimerTask time;
	private TimerTask timeCycle;
	
	/**
	 * Both pickers allow multiple selection, so results may arrive as ClipData, but only the first
	 * path is kept.
	 */
	private final Intent filePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private final Intent filePicker_mod = new Intent(Intent.ACTION_GET_CONTENT);
	/**
	 * Empty until UI_Render3 parses the stored "data" JSON; the send button reads "verify_mods"
	 * and uploadMod reads "token" from it.
	 */
	private HashMap<String, Object> dataBuffer = new HashMap<>();
	private HashMap<String, Object> buffer_req = new HashMap<>();
	
	/**
	 * One Intent reused by the publish-info button and the login redirect; each use sets only some
	 * of its fields.
	 */
	private final Intent in = new Intent();
	/**
	 * Preferences file "a", read for the keys "login" and "data".
	 */
	private SharedPreferences account;
	
	private ConstraintLayout background_;
	private LinearLayout box_toolbar_;
	private LinearLayout box_screen_;
	private LinearLayout box_title_mod_;
	private LinearLayout box_area_name_;
	private LinearLayout box_area_version_;
	private LinearLayout box_area_appid_;
	private LinearLayout box_spin_game_;
	private ImageView img_logo_mod_;
	private TextView text_title_activity_;
	private TextView text_link_file_;
	private ImageView img_edit_name_point;
	private ImageView img_edit_version_point;
	private ImageView img_edit_appid_point;
	private ImageView img_edit_spin_point;
	private EditText edit_area_name_;
	private EditText edit_area_version_;
	private EditText edit_area_applicationId_;
	private EditText edit_area_des_;
	private Button btn_back_;
	private Button btn_info_publish_;
	private Button btn_send_;
	
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_update);
		initialize(_savedInstanceState);
		
		// Continues only if neither storage permission is denied; otherwise it asks for both with
		// code 101, and the answer arrives in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(UpdateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(UpdateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(UpdateActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
			// On API 33 and later the request grants nothing, so initializeLogic runs here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				initializeLogic();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		if (_requestCode == PERMISSION_STORAGE) {
			// Only the first grant is checked, which is READ_EXTERNAL_STORAGE given the order of
			// the request array.
			if (_grantResults.length > 0 && _grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initializeLogic();
			} else {
				DrariRoUtil.showPermissionAlert(UpdateActivity.this, getLayoutInflater());
			}
		}
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		account = getSharedPreferences("a", Activity.MODE_PRIVATE);
		filePicker.setType("image/*");
		filePicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		filePicker_mod.setType("*/*");
		filePicker_mod.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		background_ = findViewById(R.id.background_);
		box_toolbar_ = findViewById(R.id.box_toolbar_);
		box_screen_ = findViewById(R.id.box_screen_);
		box_title_mod_ = findViewById(R.id.box_title_mod_);
		box_title_content_mod_ = findViewById(R.id.box_title_content_mod_);
		box_area_name_ = findViewById(R.id.box_area_name_);
		box_area_version_ = findViewById(R.id.box_area_version_);
		box_area_appid_ = findViewById(R.id.box_area_appid_);
		box_spin_game_ = findViewById(R.id.box_spin_game_);
		img_logo_mod_ = findViewById(R.id.img_logo_mod_);
		text_title_activity_ = findViewById(R.id.text_title_activity_);
		text_link_file_ = findViewById(R.id.text_link_file_);
		img_edit_name_point = findViewById(R.id.img_edit_name_point);
		img_edit_version_point = findViewById(R.id.img_edit_version_point);
		img_edit_appid_point = findViewById(R.id.img_edit_appid_point);
		img_edit_spin_point = findViewById(R.id.img_edit_spin_point);
		edit_area_name_ = findViewById(R.id.edit_area_name_);
		edit_area_version_ = findViewById(R.id.edit_area_version_);
		edit_area_applicationId_ = findViewById(R.id.edit_area_applicationId_);
		edit_area_des_ = findViewById(R.id.edit_area_des_);
		btn_back_ = findViewById(R.id.btn_back_);
		btn_info_publish_ = findViewById(R.id.btn_info_publish_);
		btn_send_ = findViewById(R.id.btn_send_);
		
		// Each click handler depends on the views found just above, so these bindings must follow
		// the findViewById calls.
		btn_back_.setOnClickListener(_view -> finish());
		
		text_link_file_.setOnClickListener(_view -> startActivityForResult(filePicker_mod, REQ_CD_FILEPICKER_MOD));
		
		img_logo_mod_.setOnClickListener(_view -> startActivityForResult(filePicker, REQ_CD_FILEPICKER));

		// Turns the name dot to the accent colour at three or more characters and grey below, so
		// "ab" is grey and "abc" is accent; the send button itself only requires a non-empty name.
		edit_area_name_.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _text = _charSeq.toString();
				if(edit_area_name_.getText().length() < 3){
					img_edit_name_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
				}else{
					img_edit_name_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// Same three-character rule for the version, so "1.0" turns accent and "1." stays grey.
		edit_area_version_.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _text = _charSeq.toString();
				if(edit_area_version_.getText().length() < 3){
					img_edit_version_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
				}else{
					img_edit_version_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// The dot follows Validator.isValidPackage, the same check the send button enforces before
		// uploading.
		edit_area_applicationId_.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _text = _charSeq.toString();
				if(!(Validator.isValidPackage(edit_area_applicationId_.getText().toString()))){
					img_edit_appid_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
				}else{
					img_edit_appid_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		btn_info_publish_.setOnClickListener(_view -> {
			in.setAction(Intent.ACTION_VIEW);
			// Opens the publishing article address from ConnectionUtils in whatever app handles
			// ACTION_VIEW.
			in.setData(Uri.parse(ConnectionUtils.articlePublishMod));
			startActivity(in);
		});
		
		btn_send_.setOnClickListener(_view -> {
			// verify_mods is in dataBuffer only when UI_Render3 parsed
			// non-empty stored data; a missing key reads as "null" here. Gson
			// reads a JSON boolean as Boolean, so toString gives "false". A string "false" matches
			// as well.
			if (String.valueOf(dataBuffer.get("verify_mods")).equals("false")) {
				DrariRoUtil.showInternetAlert(UpdateActivity.this, getLayoutInflater(), "У вас нет доступа");
			} else {
				// All four fields must be non-empty; text made only of spaces counts as filled.
				if (!edit_area_name_.getText().toString().equals("") && !edit_area_version_.getText().toString().equals("") && !edit_area_des_.getText().toString().equals("") && !edit_area_applicationId_.getText().toString().equals("")) {
					if (Validator.isValidPackage(edit_area_applicationId_.getText().toString())) {
						// Загрузка выполняется в отдельном потоке
						new Thread(() -> {
							// The network call runs off the main thread, so every alert from here
							// is posted back through runOnUiThread.
							try {
								// The file is checked before the icon, so when both are missing
								// only the missing-file alert appears.
								if (file_ != null) {
									if (icon_ != null) {
										uploadMod(new File(file_), new File(icon_));
									} else {
										runOnUiThread(() -> DrariRoUtil.showInternetAlert(UpdateActivity.this, getLayoutInflater(), "Не найдено изображение"));
									}
								} else {
									runOnUiThread(() -> DrariRoUtil.showInternetAlert(UpdateActivity.this, getLayoutInflater(), "Не найден файл"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Shows the exception text, for example a NullPointerException
								// when dataBuffer has no "token" or an IOException from the
								// request.
								runOnUiThread(() -> DrariRoUtil.showInternetAlert(UpdateActivity.this, getLayoutInflater(), "Произошла ошибка: " + e));
							}
						}).start();
					} else {
						DrariRoUtil.showMessage(UpdateActivity.this, getLayoutInflater(), "Не корректный ApplicationId", "#FFFFFF", R.drawable.ic_logo_app);
					}
				} else {
					DrariRoUtil.showMessage(UpdateActivity.this, getLayoutInflater(), "Пустое поле ввода", "#FFFFFF", R.drawable.ic_logo_app);
				}
			}
		});
	}
	
	/**
	 * The order matters: UI_Render2 raises its alerts first, then UI_Render3 may redirect and
	 * loads dataBuffer for later clicks.
	 */
	private void initializeLogic() {
		UI_Render();
		UI_Render2();
		UI_Render3();
	}
	
	// Отрисовка
	public void UI_Render() {
	
	}
	public void UI_Render2() {
		// These checks only show alerts; they do not stop UI_Render3 from running.
		if (!(DrariRoUtil.hasPermissions(UpdateActivity.this))) {
			DrariRoUtil.showPermissionAlert(UpdateActivity.this, getLayoutInflater());
		}
		if (!(DrariRoUtil.isConnected(getApplicationContext()))) {
			DrariRoUtil.showInternetAlert(UpdateActivity.this, getLayoutInflater(), "Упс... Отсутствует соединение");
		}
	}
	public void UI_Render3() {
		// Only an exact "false" redirects; a missing key reads as "" and stays here. After
		// finish() the method keeps going and still parses the stored data.
		if (account.getString("login", "").equals("false")) {
			in.setClass(getApplicationContext(), AuthActivity.class);
			startActivity(in);
			finish();
		}
		try {
			// Missing or empty data leaves dataBuffer as the initial empty map; a parse failure
			// shows the exception and keeps the previous map.
			if (!account.getString("data", "").equals("")) {
				dataBuffer = new Gson().fromJson(account.getString("data", ""), new HashMapTypeToken().getType());
			}
		} catch (Exception ex) {
			DrariRoUtil.showInternetAlert(UpdateActivity.this, getLayoutInflater(), ex.toString());
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// On API 30 and later a result with code 101 re-checks permissions through
		// DrariRoUtil.hasPermissions.
		if (_requestCode == PERMISSION_STORAGE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (!(DrariRoUtil.hasPermissions(UpdateActivity.this))) {
					DrariRoUtil.showPermissionAlert(UpdateActivity.this, getLayoutInflater());
				}
			}
		}
		switch (_requestCode) {
			case REQ_CD_FILEPICKER:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					// With multiple selection the items come in ClipData and each is converted to
					// a path; a single pick comes through getData.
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
				// Only the first path is used, so picking three images keeps the first. Its
				// preview is decoded with 1024 by 1024 bounds before being stored as icon_.
				img_logo_mod_.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get((int)(0)), 1024, 1024));
				icon_ = _filePath.get((int)(0));
			}
			break;
			
			case REQ_CD_FILEPICKER_MOD:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _uriFile = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_uriFile.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_uriFile.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// Shows the first chosen path as the link text and keeps it as the mod file for
				// upload.
				text_link_file_.setText(_uriFile.get((int)(0)));
				
				file_ = _uriFile.get((int)(0));
			}
			break;
			default:
			break;
		}
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	// Загрузка модификации
	public void uploadMod(File mod_, File icon_) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
		// Uses a new client per call and a blocking execute, so this must be called off the main
		// thread, as the send button does.
		OkHttpClient mClient = new OkHttpClient();
		MultipartBody.Builder mBody = new MultipartBody.Builder();
		mBody.setType(MultipartBody.FORM);
		
		// Добавить файл модификации
		Objects.requireNonNull(mod_);
		String filename_mod = mod_.getName();
		MediaType smod = null;
		// MediaType.get throws IllegalArgumentException on a malformed type; the catch leaves the
		// type null, and the part is then built with no declared type.
		try {
			smod = MediaType.get("text/plain");
		}
		catch (IllegalArgumentException e) {
		}
		// The mod file is always labelled text/plain, whatever it contains.
		mBody.addFormDataPart("file_", filename_mod, RequestBody.create(mod_, smod));
		
		// Добавить файл иконки
		Objects.requireNonNull(icon_);
		String filename_icon = icon_.getName();
		MediaType sIcon = null;
		try {
			sIcon = MediaType.get("image/png");
		}
		catch (IllegalArgumentException e) {
		}
		// The icon is always labelled image/png, even if the picked image has another format.
		mBody.addFormDataPart("icon_", filename_icon, RequestBody.create(icon_, sIcon));
		
		// Добавить данные имени
		mBody.addFormDataPart("title", edit_area_name_.getText().toString());
		
		// Добавить данные описания модификации
		mBody.addFormDataPart("description", edit_area_des_.getText().toString());
		
		// Добавить данные версии модификации
		mBody.addFormDataPart("version", edit_area_version_.getText().toString());
		
		// Добавить applicationId
		mBody.addFormDataPart("applicationId", edit_area_applicationId_.getText().toString());
		
		// The parts go in this order: file_, icon_, title, description, version, applicationId.
		MultipartBody mReqBody = mBody.build();
		Request.Builder mReq = new Request.Builder();
		// The URL is path + modUpdate + "1&access_token=" + token; a missing token makes
		// requireNonNull throw, and the send thread's catch reports it.
		mReq.url(ConnectionUtils.path + ConnectionUtils.modUpdate + "1&access_token=" + Objects.requireNonNull(dataBuffer.get("token")));
		mReq.method("POST", mReqBody);
		Request requestPostMod = mReq.build();
		Response response = mClient.newCall(requestPostMod).execute();
		if (!response.isSuccessful()) {
			Gson json = new Gson();
			Objects.requireNonNull(response.body());
			String err_text = String.valueOf(response.body().string());
			// Takes the text from the first "{" to the first "}" inclusive, so a body like error
			// {"message":"Bad"} end gives {"message":"Bad"} and then "Bad". This works only for a
			// flat object; with no braces, substring throws to the caller.
			err_text = err_text.substring(err_text.indexOf("{"), err_text.indexOf("}") + 1);
			Map<String, String> json_c = json.fromJson(err_text, new StringMapTypeToken().getType());
			String err = json_c.get("message");
			runOnUiThread(() -> DrariRoUtil.showMessage(UpdateActivity.this, getLayoutInflater(), err, "#FFFFFF", R.drawable.ic_logo_app));
		} else {
			// The body is not read here, so the response is closed to free its connection.
			response.close();
			// Case 5 of CallbackRunnable runs on the UI thread once the server has accepted the
			// upload.
			runOnUiThread(new CallbackRunnable(5, this));
		}
	}
	
	/**
	 * The message for an accepted upload; uploadMod posts it to the UI thread as CallbackRunnable case 5.
	 */
	public static void showModInModerationMessage(UpdateActivity activity) {
		DrariRoUtil.showMessage(activity, activity.getLayoutInflater(), "Ваш мод на модерации", "#FFFFFF", R.drawable.ic_logo_app);
	}
	
	/**
	 * These subclasses capture the full generic types so Gson can build HashMap<String, Object>
	 * and Map<String, String>, which plain class literals cannot express because of erasure.
	 */
	public static final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {}
	
	public static final class StringMapTypeToken extends TypeToken<Map<String,String>> {}
}
