/*
 * Collects a mod's title, version, description, application id, target game, icon and mod file,
 * and posts them to the server as a multipart form. onCreate binds views and listeners in
 * initialize, then runs initializeLogic either at once or after the storage permission result. The
 * picker results store local paths in icon_ and file_. The send button checks the access flag and
 * the inputs on the UI thread, then runs doUpload on a new thread, which calls uploadMod
 * synchronously and posts every outcome back through runOnUiThread. dataBuffer, parsed from the
 * "data" preference, supplies the author name and the access token.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.ActionRunnable;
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
import okhttp3.ResponseBody;

public class PublishActivity extends AppCompatActivity {

	/**
	 * Cancelled in onDestroy so its thread does not outlive the activity.
	 */
	private final Timer _timer = new Timer();

	/**
	 * Request code of the icon picker, matched in onActivityResult.
	 */
	private final int REQ_CD_FILEPICKER = 101;

	private Intent filePicker = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent filePicker_mod = new Intent(Intent.ACTION_GET_CONTENT);
	private SharedPreferences account;
	/**
	 * Local paths set in onActivityResult; both stay null until a pick succeeds, and doUpload
	 * refuses to upload while either is null.
	 */
	private String icon_;
	private String file_;
	private TimerTask time;
	/**
	 * Replaced by the parsed account JSON in UI_Render3; the keys read are verify_mods, name and
	 * token.
	 */
	private HashMap<String, Object> dataBuffer = new HashMap<>();

	private ConstraintLayout background_;
	private LinearLayout box_toolbar_, box_screen_, box_title_mod_, box_title_content_mod_;
	private LinearLayout box_area_name_, box_area_version_, box_area_appid_, box_spin_game_;
	private ImageView img_logo_mod_, img_edit_name_point, img_edit_appid_point;
	private ImageView img_edit_version_point, img_edit_spin_point;
	private TextView text_title_activity_, text_link_file_;
	private EditText edit_area_name_, edit_area_version_, edit_area_applicationId_, edit_area_des_;
	private Spinner spin_game_;
	private Button btn_back_, btn_info_publish_, btn_send_;

	/**
	 * Request code of the mod file picker, matched in onActivityResult.
	 */
	private final int REQ_CD_FILEPICKER_MOD = 102;
	/**
	 * Shares the value 101 with REQ_CD_FILEPICKER, so onActivityResult's PERMISSION_STORAGE check also
	 * fires when the icon picker returns.
	 */
	private static final int PERMISSION_STORAGE = 101;
	private HashMap<String, Object> buffer_req = new HashMap();
	/**
	 * Backs the spinner, and uploadMod indexes it by the selected position, so its order must
	 * match the adapter's.
	 */
	private ArrayList<String> gamesModify = new ArrayList<>();
	/**
	 * One Intent reused for the article link and for the login redirect; its action or class is
	 * set right before each use.
	 */
	private final Intent in = new Intent();
	private TimerTask timeCycle;

	private void  initialize(Bundle _savedInstanceState) {

		// Holds the "login" flag and the "data" JSON that UI_Render3 reads.
		account = getSharedPreferences("a", Activity.MODE_PRIVATE);

		filePicker.setType("image/*");
		// Several items may be picked, but onActivityResult keeps only the first path.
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

		spin_game_ = findViewById(R.id.spin_game_);

		btn_back_ = findViewById(R.id.btn_back_);
		btn_info_publish_ = findViewById(R.id.btn_info_publish_);
		btn_send_ = findViewById(R.id.btn_send_);
		
		btn_back_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				goBack(_view);
			}
		});
		
		text_link_file_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				pickModFile(_view);
			}
		});
		
		img_logo_mod_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				pickIcon(_view);
			}
		});
		
		// The spinner always has an item selected, so its marker starts in the accent colour.
		img_edit_spin_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
		
		edit_area_name_.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSeqStr = _charSeq.toString();
				
				// Accent once the name has at least 3 characters: "ab" stays grey, "abc" turns
				// accent.
				if (edit_area_name_.getText().length() < 3) {
					img_edit_name_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
				} else {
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
		
		edit_area_version_.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSeqStr = _charSeq.toString();
				
				// Same 3-character threshold for the version, so "1.0" counts and "1" does not.
				if (edit_area_version_.getText().length() < 3) {
					img_edit_version_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
				} else {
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
		
		edit_area_applicationId_.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				String _charSeqStr = _charSeq.toString();
				
				// Uses the same Validator.isValidPackage check that checkAndStartUpload applies
				// before uploading.
				if (!Validator.isValidPackage(edit_area_applicationId_.getText().toString())) {
					img_edit_appid_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
				} else {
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

		btn_info_publish_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				openArticlePage(_view);
			}
		});

		btn_send_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				checkAndStartUpload(_view);
			}
		});
	}
	
	private void  initializeLogic() {

		// UI_Render fills the spinner, UI_Render2 only warns about permissions and connectivity,
		// and UI_Render3 loads the account or redirects to login.
		UI_Render();
		UI_Render2();
		UI_Render3();
	}

	private void goBack(View _view) {
		finish();
	}

	private void pickModFile(View _view) {
		startActivityForResult(filePicker_mod, REQ_CD_FILEPICKER_MOD);
	}
	
	private void pickIcon(View _view) {
		startActivityForResult(filePicker, REQ_CD_FILEPICKER);
	}

	private void notifyFileNotFound() {
		DrariRoUtil.showInternetAlert(this, getLayoutInflater(), "Не найден файл");
	}

	/**
	 * Run on the UI thread as CallbackRunnable case 3 when no mod file was picked.
	 */
	public static void showFileNotFound(PublishActivity activity) {
		activity.notifyFileNotFound();
	}

	private void notifyImageNotFound() {
		DrariRoUtil.showInternetAlert(this, getLayoutInflater(), "Не найдено изображение");
	}

	/**
	 * Checks run in order: the access flag, then the four text fields being non-empty (the
	 * description included), then the package format; only when all pass does the upload start.
	 * The spinner is not checked because it always has a selection.
	 */
	private void checkAndStartUpload(final View _view) {
		// The flag is compared as text, so both a JSON boolean false and the string "false" block
		// upload; a missing flag reads as "null".
		if (String.valueOf(dataBuffer.get("verify_mods")).equals("false")) {

			DrariRoUtil.showInternetAlert(this, getLayoutInflater(), "У вас нет доступа");

		} else {
			if (!edit_area_name_.getText().toString().equals("") && !edit_area_version_.getText().toString().equals("") && !edit_area_des_.getText().toString().equals("") && !edit_area_applicationId_.getText().toString().equals("")) {

				if (Validator.isValidPackage(edit_area_applicationId_.getText().toString())) {

					// uploadMod blocks on the HTTP call, and Android rejects network calls on the
					// main thread, so it runs on a fresh thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							doUpload();
						}
					}).start();

				} else {
					DrariRoUtil.showMessage(this, getLayoutInflater(), "Не корректный ApplicationId", "#FFFFFF", R.drawable.ic_logo_app);
				}

			} else {
				DrariRoUtil.showMessage(this, getLayoutInflater(), "Пустое поле ввода", "#FFFFFF", R.drawable.ic_logo_app);

			}
		}
	}

	private void openArticlePage(View _view) {
		in.setAction(Intent.ACTION_VIEW);
		// Opens the publishing article URL from ConnectionUtils in whatever app handles
		// ACTION_VIEW.
		in.setData(Uri.parse(ConnectionUtils.articlePublishMod));
		startActivity(in);
	}

	/**
	 * Runs on the worker thread. The mod file is checked before the icon, so with neither picked
	 * only the file message appears.
	 */
	private void doUpload() {
		try {
			if (file_ != null) {
				if (icon_ != null) {
					uploadMod(new File(file_), new File(icon_));
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyImageNotFound();
						}
					});
				}
			} else {
				runOnUiThread(new CallbackRunnable(3, this));
			}
		} catch (final Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyUnexpectedError(e);
				}
			});
		}
	}
	@SuppressWarnings({"all"})
	private void notifyUnexpectedError(final Exception e) {
		DrariRoUtil.showInternetAlert(this, getLayoutInflater(), "Произошла ошибка: " + e);
	}

	private void notifyUnderReview() {
		DrariRoUtil.showMessage(this, getLayoutInflater(), "Ваш мод на модерации", "#FFFFFF", R.drawable.ic_logo_app);
	}

	/**
	 * Run on the UI thread as ActionRunnable case 5 when the upload is accepted.
	 */
	public static void showUnderReviewDialog(PublishActivity activity) {
		activity.notifyUnderReview();
	}

	private void notifyUploadResult(String message) {
		DrariRoUtil.showMessage(this, getLayoutInflater(), message, "#FFFFFF", R.drawable.ic_logo_app);
	}
	
	@SuppressWarnings({"all"})
	public void UI_Render() {
		
		// The chosen name is sent verbatim as the game_modify field, so these strings are what the
		// server receives.
		gamesModify.add("Super WorldBox");
		gamesModify.add("Minecraft");
		gamesModify.add("Rusted Warfare");
		gamesModify.add("Theo Town");
		gamesModify.add("Simple Car Crash");

		spin_game_.setAdapter(new ArrayAdapter<String>(this.getBaseContext(), android.R.layout.simple_spinner_dropdown_item, gamesModify));
		((ArrayAdapter<?>)spin_game_.getAdapter()).notifyDataSetChanged();
	}
	
	
	public void UI_Render2() {
		// Both checks only show an alert; setup continues either way.
		if (!DrariRoUtil.hasPermissions(this)) {
			DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
		}
		if (!DrariRoUtil.isConnected(getApplicationContext())) {
			DrariRoUtil.showInternetAlert(this, getLayoutInflater(), "Упс... Отсутствует соединение");
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only acts on API 30 and above, and only when permissions are still missing.
		if ((_requestCode == PERMISSION_STORAGE) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && (!DrariRoUtil.hasPermissions(this))) {
			DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
		}

		if (_requestCode == REQ_CD_FILEPICKER) {
			if (_resultCode == Activity.RESULT_OK) {
				// Uses ClipData when the picker returned several items, otherwise the single
				// getData Uri; each Uri is converted to a file path.
				ArrayList<String> _filePath = new ArrayList<>();

				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else
					{
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// The first path both fills the preview, decoded with a 1024×1024 bound, and
				// becomes icon_.
				img_logo_mod_.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get((int)(0)), 1024, 1024));
				icon_ = _filePath.get((int)(0));
			}
		}
		else if (_requestCode == REQ_CD_FILEPICKER_MOD) {
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();

				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else
					{
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// The first path is shown as the link text and kept in file_ for the upload.
				text_link_file_.setText(_filePath.get((int)(0)));
				file_ = _filePath.get((int)(0));
			}
		}
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_publish);
		initialize(_savedInstanceState);
		// Requests both permissions with code 1000 if either one is missing.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			// From API 33 the legacy storage permissions are not granted, so setup runs here
			// without waiting for the result.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				initializeLogic();
			}
		}
		else {
			// Both permissions are already granted, so setup runs immediately.
			initializeLogic();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		switch (_requestCode) {
			// Below API 33 this case has no break and falls through to the PERMISSION_STORAGE
			// handling.
			case 1000:
			// The start-up request of onCreate: from API 33 setup has already run there and this
			// comes back refused; below that it goes on as the storage request.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				break;
			}
			case PERMISSION_STORAGE:
			// Only the first result is checked, which for the code 1000 request is
			// READ_EXTERNAL_STORAGE.
			if (_grantResults.length > 0 && _grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initializeLogic();
			}
			else {
				DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
			}
			break;
			default:
			break;
		}
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
	}

	public void UI_Render3() {
		// Only the exact string "false" redirects; a missing login reads as "" and stays. The
		// parse below still runs after finish().
		if (account.getString("login", "").equals("false")) {
			in.setClass(getApplicationContext(), AuthActivity.class);
			startActivity(in);
			finish();
		}
		try {
			// With no saved data, dataBuffer stays empty. verify_mods then reads "null", which
			// does not block upload, but uploadMod's null check on name throws, and doUpload
			// reports it.
			if (!account.getString("data", "").equals("")) {
				dataBuffer = new Gson().fromJson(account.getString("data", ""), new HashMapTypeToken().getType());
			}
		} catch (Exception e) {
			// A parse failure is shown as an alert and leaves dataBuffer unchanged.
			DrariRoUtil.showInternetAlert(this, getLayoutInflater(), e.toString());
		}
	}

	


	/**
	 * Blocks until the server answers, so it is called only from doUpload's worker thread. It
	 * sends the parts file_, icon_, author, title, description, version, game_modify and
	 * applicationId.
	 */
	public void uploadMod(File file, File icon) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
		OkHttpClient client = new OkHttpClient();
		MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

		// File part
		Objects.requireNonNull(file);
		String fileName = file.getName();
		MediaType mediaType = null;
		try {
			 // The mod file is always labelled text/plain, whatever it contains.
			 mediaType = MediaType.get("text/plain");
		} catch (IllegalArgumentException e) {
			// sent without a content type
		}
		requestBodyBuilder.addFormDataPart("file_", fileName, RequestBody.create(file, mediaType));

		// Icon part
		Objects.requireNonNull(icon);
		String iconFileName = icon.getName();
		MediaType iconMediaType = null;
		try {
			 // The icon is always labelled image/png, whatever image format was picked.
			 iconMediaType = MediaType.get("image/png");
		} catch (IllegalArgumentException e) {
			// sent without a content type
		}
		requestBodyBuilder.addFormDataPart("icon_", iconFileName, RequestBody.create(icon, iconMediaType));

		// Added fields
		Object author = dataBuffer.get("name");
		Objects.requireNonNull(author);
		requestBodyBuilder.addFormDataPart("author", author.toString());
		requestBodyBuilder.addFormDataPart("title", edit_area_name_.getText().toString());
		requestBodyBuilder.addFormDataPart("description", edit_area_des_.getText().toString());
		requestBodyBuilder.addFormDataPart("version", edit_area_version_.getText().toString());
		// The selected position indexes gamesModify, so position 1 sends "Minecraft".
		requestBodyBuilder.addFormDataPart("game_modify", gamesModify.get((int)(spin_game_.getSelectedItemPosition())));
		requestBodyBuilder.addFormDataPart("applicationId", edit_area_applicationId_.getText().toString());

		MultipartBody requestBody = requestBodyBuilder.build();

		// Building request
		Request.Builder requestBuilder = new Request.Builder();
		String path = ConnectionUtils.path;
		String upload = ConnectionUtils.modUpload;
		Object token = dataBuffer.get("token");
		Objects.requireNonNull(token);
		// The URL is path + modUpload + "1&access_token=" + token's text; a token of abc ends the
		// URL with "1&access_token=abc".
		requestBuilder.url(path + upload + "1&" + "access_token=" + token);
		requestBuilder.method("POST", requestBody);
		Request request = requestBuilder.build();

		Response response = client.newCall(request).execute();
		// Any 2xx code counts as success: 201 succeeds, while 400 or 500 goes to the error branch.
		boolean isError = !(response.code() >= 200 && response.code() < 300);
		if (!isError) {
			// The body is not read here, so the response is closed to free its connection.
			response.close();
			runOnUiThread(new ActionRunnable(5, this));
		} else {
		Gson parser = new Gson();
		ResponseBody errorBody = response.body();
		Objects.requireNonNull(errorBody);
		String errorBodyString = String.valueOf(errorBody.string());
		// Cuts from the first '{' through the first '}', so only a flat object parses: a body of
		// err {"message":"x"} yields {"message":"x"}.
		String jsonPart = errorBodyString.substring(
				errorBodyString.indexOf("{"),
				errorBodyString.indexOf("}") + 1
		);
			Map<String, String> parsedJson = parser.fromJson(jsonPart, new StringMapTypeToken().getType());
			// Null when the error object has no "message" key; that null is passed on to the
			// dialog.
			final String message = parsedJson.get("message");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyUploadResult(message);
				}
			});
		}
	}

}
