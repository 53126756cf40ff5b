/*
 * Shows one mod's title, icon and verified mark, taken from the launching intent, and its comment
 * thread, and lets the user post a new comment. onCreate runs initialize, which finds the views
 * and builds the request object and the shared response listener, and only then initializeLogic,
 * which fills the header, checks storage permission and login, and fetches the comments. Every
 * request goes through one listener that branches on the tag passed with the request. Comments are
 * appended to comments_, so a successful post clears that list before fetching the thread again.
 */
package com.DrariRo.Android;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetwork;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ModViewActivity extends AppCompatActivity {
	
	/**
	 * Request code matched in both onRequestPermissionsResult and onActivityResult; the request
	 * made in onCreate uses 1000 instead.
	 */
	private static final int PERMISSION_STORAGE = 101;
	
	/**
	 * Cancelled in onDestroy, which ends the timer's background thread.
	 */
	private final Timer _timer = new Timer();
	
	/**
	 * These header fields are static, so they are shared by every instance of the activity and
	 * keep their values after it finishes; UI_Render sets them from intent extras, and id_mod_ is
	 * placed into both comment URLs.
	 */
	private static String icon_ = "";
	private static String title_ = "";
	private static String verify_ = "";
	private static int id_mod_;
	/**
	 * Each row is a map holding a single entry under "comment", which is itself a map of the
	 * comment fields; the adapter reads that nested map.
	 */
	private final ArrayList<HashMap<String, Object>> comments_ = new ArrayList<>();
	/**
	 * Sent as the token in every request; getCurrentUserToken replaces it when the stored account
	 * JSON parses, and otherwise the last value, or "none", is sent.
	 */
	private static String access_token = "none";
	private HashMap<String, Object> dataBuffer = new HashMap<>();
	
	/**
	 * Reused both as request parameters and as the parsed body of a commentCreate response.
	 */
	private HashMap<String, Object> buffer_req = new HashMap<>();
	private TimerTask time;
	private TimerTask timeCycle;
	
	private ConstraintLayout background_;
	private LinearLayout box_toolbar_;
	private LinearLayout box_screen_;
	private LinearLayout box_navigation_bar_;
	private Button btn_back_;
	private CardView box_logo_mod_;
	private ImageView img_logo_mod_;
	private TextView text_title_activity_;
	private TextView text_no_comment_;
	private ImageView img_checkmark_;
	private ListView box_comments_;
	private EditText edit_area_message_;
	private Button btn_send_;
	
	/**
	 * Preferences file "a", read for a "data" JSON string holding "token" and for a "login" flag.
	 */
	private SharedPreferences account;
	private RequestNetwork req;
	private RequestNetwork.RequestListener _req_request_listener;
	private final Intent in = new Intent();
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_mod_view);
		initialize(_savedInstanceState);
		// If either storage permission is missing, both are requested under code 1000, and below
		// API 33 the logic waits for onRequestPermissionsResult, which starts it only when the
		// first result is granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			// On API 33 and up the request above grants nothing, so the logic runs here.
			if (Build.VERSION.SDK_INT >= 33) {
				initializeLogic();
			}
		} else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, @NonNull String[] _permissions, @NonNull int[] _grantResults) {
		switch (_requestCode) {
			case PERMISSION_STORAGE:
			if (!(_grantResults.length > 0 && _grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
			}
			break;
			case 1000:
			// Only the first result, the read permission, is checked before the logic starts.
			if (_grantResults.length > 0 && _grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initializeLogic();
			}
			break;
			default:
			break;
		}
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		account = getSharedPreferences("a", Activity.MODE_PRIVATE);
		req = new RequestNetwork(this);
		
		background_ = findViewById(R.id.background_);
		box_toolbar_ = findViewById(R.id.box_toolbar_);
		box_screen_ = findViewById(R.id.box_screen_);
		box_navigation_bar_ = findViewById(R.id.box_navigation_bar_);
		btn_back_ = findViewById(R.id.btn_back_);
		box_logo_mod_ = findViewById(R.id.box_logo_mod_);
		img_logo_mod_ = findViewById(R.id.img_logo_mod_);
		text_title_activity_ = findViewById(R.id.text_title_activity_);
		text_no_comment_ = findViewById(R.id.text_no_comment_);
		img_checkmark_ = findViewById(R.id.img_checkmark_);
		box_comments_ = findViewById(R.id.box_comments_);
		edit_area_message_ = findViewById(R.id.edit_area_message_);
		btn_send_ = findViewById(R.id.btn_send_);
		
		// Method references route clicks to finishActivity and sendComment.
		btn_back_.setOnClickListener(v -> finishActivity(v));
		btn_send_.setOnClickListener(v -> sendComment(v));
		
		edit_area_message_.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				// The send button is tinted grey while the field is empty and accent-coloured
				// otherwise; clearing the field after sending fires this again and turns it grey.
				String _charSeq_str = _charSeq.toString();
				if (edit_area_message_.getText().toString().equals("")) {
					btn_send_.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
				}
				else {
					btn_send_.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// _param1 is the tag given to startRequestNetwork and _param2 the response body; only
		// "commentCreate" and "commentsGet" are acted on, and other tags pass through with no
		// effect.
		_req_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					if (_param1.equals("commentCreate")) {
						// The create response is read as a JSON object, and its "message" value,
						// when present, is shown to the user.
						buffer_req = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
						if (buffer_req.containsKey("message")) {
							DrariRoUtil.showMessage(getApplicationContext(), getLayoutInflater(), buffer_req.get("message").toString(), "#FFFFFF", R.drawable.ic_logo_app);
						}
						// The list is fetched again once the comment is stored. It is emptied first,
						// and a new adapter over it tells the list so before the refetch refills it.
						comments_.clear();
						box_comments_.setAdapter(new BoxCommentsAdapter(comments_));
						refreshChatData();
					}
					else {
						if (_param1.equals("commentsGet")) {
							// Gson fills CommentsInfo objects by matching JSON keys to field
							// names, and each one is appended through _add_Comment, so any earlier
							// rows stay in the list.
							ArrayList<CommentsInfo> listcomments = new Gson().fromJson(_param2, new TypeToken<ArrayList<CommentsInfo>>(){}.getType());
							for(int i = 0; i < listcomments.size(); i++) {
								_add_Comment(listcomments.get(i).id, listcomments.get(i).mod_id, listcomments.get(i).user_id, listcomments.get(i).verify, listcomments.get(i).verify_icon, listcomments.get(i).name, listcomments.get(i).message, listcomments.get(i).create_at);
							}
							
							// The "no comments" label is shown only when the list is still empty
							// after the append.
							text_no_comment_.setVisibility(comments_.size() > 0 ? View.GONE : View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or building rows, such as a body that is not the
					// expected JSON, ends up in this alert together with its text.
					DrariRoUtil.showInternetAlert(ModViewActivity.this, getLayoutInflater(), "Произошла ошибка: " + e);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				DrariRoUtil.showInternetAlert(ModViewActivity.this, getLayoutInflater(), "Произошла ошибка: " + _param2);
			}
		};
	}
	
	/**
	 * UI_Render has to run before refreshChatData, because it sets id_mod_, which the fetch URL
	 * uses.
	 */
	private void initializeLogic() {
		UI_Render();
		UI_Render2();
		UI_Render3();
		refreshChatData();
	}
	
	public void UI_Render() {
		// The "id", "name", "icon" and "verify" extras must be present as strings; "id" goes
		// through parseDouble and is truncated, so "42.0" and "42" both give 42.
		id_mod_ = (int) Double.parseDouble(getIntent().getStringExtra("id"));
		title_ = getIntent().getStringExtra("name");
		icon_ = getIntent().getStringExtra("icon");
		verify_ = getIntent().getStringExtra("verify");
		text_title_activity_.setText(title_);
		// The checkmark is shown only when the extra is exactly "true".
		img_checkmark_.setVisibility(verify_.equals("true") ? View.VISIBLE : View.GONE);
		if(img_logo_mod_ != null) {
			Glide.with(getApplicationContext()).load(Uri.parse(icon_)).into(img_logo_mod_);
		}
	}
	
	/**
	 * Reads the stored "data" JSON and takes its "token" value; any exception, such as a missing
	 * key or invalid JSON, is swallowed and access_token keeps its previous value.
	 */
	public void getCurrentUserToken() {
		try {
			if (!account.getString("data", "").equals("") || !account.getString("data", "none").equals("")) {
				dataBuffer = new Gson().fromJson(account.getString("data", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				access_token = dataBuffer.get("token").toString();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Posts the token to the current-user endpoint under the tag "currentUser" and then parses the
	 * stored account data into dataBuffer again.
	 */
	public void refreshUserData() {
		try {
			getCurrentUserToken();
			buffer_req = new HashMap<>();
			
			buffer_req.put("token", access_token);
			
			req.setParams(buffer_req, 1);
			req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.currentUser + "1", "currentUser", _req_request_listener);
			buffer_req.clear();
			if (!account.getString("data", "").equals("")) {
				dataBuffer = new Gson().fromJson(account.getString("data", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
			}
		} catch (Exception e) {
			DrariRoUtil.showInternetAlert(ModViewActivity.this, getLayoutInflater(), e.toString());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PERMISSION_STORAGE) {
			if (Build.VERSION.SDK_INT >= 30) {
				if (!DrariRoUtil.hasPermissions(this)) {
					DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
				}
			}
			if (resultCode == RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (data != null) {
					if (data.getClipData() != null) {
						for (int _index = 0; _index < data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), data.getData()));
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void UI_Render2() {
		// Shows the permission alert whenever DrariRoUtil.hasPermissions reports false.
		if(!DrariRoUtil.hasPermissions(this)) {
			DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
		}
	}
	
	public void UI_Render3() {
		// Only the exact stored string "false" sends the user to AuthActivity and closes this
		// screen; a missing key reads as "" and leaves the user here.
		if(account.getString("login", "").equals("false")) {
			in.setClass(getApplicationContext(), AuthActivity.class);
			startActivity(in);
			finish();
		}
	}
	
	
	/**
	 * Wraps the fields in a comment map stored under "comment", appends the row to comments_, and
	 * sets a new adapter over the same list on every call.
	 */
	public void _add_Comment(final int _id, final int _mod_id, final int _user_id, final String _verify, final String _verify_icon, final String _name, final String _message, final String _create_at) {
		HashMap<String, Object> _item = new HashMap<>();
		HashMap<String, Object> comment = new HashMap<>();
		
		comment.put("id", _id);
		comment.put("mod_id", _mod_id);
		comment.put("user_id", _user_id);
		comment.put("verify", _verify);
		comment.put("verify_icon", _verify_icon);
		comment.put("name", _name);
		comment.put("message", _message);
		comment.put("create_at", _create_at);
		
		_item.put("comment", comment);
		comments_.add(_item);
		
		box_comments_.setAdapter(new BoxCommentsAdapter(comments_));
		((BaseAdapter)box_comments_.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Posts the token to the comments endpoint for id_mod_; the "commentsGet" branch of the
	 * listener appends the reply to comments_.
	 */
	public void refreshChatData() {
		getCurrentUserToken();
		buffer_req = new HashMap<>();

		buffer_req.put("token", access_token);

		req.setParams(buffer_req, 1);
		req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.commentsGet + id_mod_ + "/get?client_id=1", "commentsGet", _req_request_listener);
		buffer_req.clear();
	}
	
	/**
	 * Gson target for one element of the comments array; a key missing from the JSON leaves 0 or
	 * null, and a null string field makes getView raise its alert for that row.
	 */
	public static class CommentsInfo{
		public int id;
		public int mod_id;
		public int user_id;
		public String verify;
		public String verify_icon;
		public String name;
		public String message;
		public String create_at;
	}
	
	private void finishActivity(View v) {
		finish();
	}
	
	private void sendComment(View v) {
		// Accepted lengths run from 3 to 255 characters: "ok" (2) is rejected as too short, while
		// "hey" (3) is sent.
		if(edit_area_message_.getText().toString().equals("")) {
			DrariRoUtil.showMessage(getApplicationContext(), getLayoutInflater(), "Комментарий не может быть пустым", "#FFFFFF", R.drawable.ic_logo_app);
		}
		else {
			if(edit_area_message_.getText().length() > 255) {
				DrariRoUtil.showMessage(getApplicationContext(), getLayoutInflater(), "Комментарий слишком большой", "#FFFFFF", R.drawable.ic_logo_app);
			} else {
				if(edit_area_message_.getText().length() < 3) {
					DrariRoUtil.showMessage(getApplicationContext(), getLayoutInflater(), "Комментарий слишком маленький", "#FFFFFF", R.drawable.ic_logo_app);
				} else {
					getCurrentUserToken();
					buffer_req = new HashMap<>();
					
					buffer_req.put("token", access_token);
					buffer_req.put("message", edit_area_message_.getText().toString());
					
					req.setParams(buffer_req, 1);
					req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.commentCreate + id_mod_ + "/create?client_id=1", "commentCreate", _req_request_listener);
					buffer_req.clear();
					// The field is cleared as soon as the request starts, before any response
					// arrives.
					edit_area_message_.setText("");
				}
			}
		}
	}
	
	/**
	 * Holds the list it is given rather than a copy, so rows added to comments_ are visible to it;
	 * the item id is simply the position.
	 */
	public class BoxCommentsAdapter extends BaseAdapter {
		public ArrayList<HashMap<String, Object>> _data;
		
		public BoxCommentsAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
		
		@SuppressLint({"SetTextI18n", "InflateParams"})
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled row view is reused when the list supplies one, and box_comments is
			// inflated only when it does not.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.box_comments, null);
			}
			
			final LinearLayout background_ = _view.findViewById(R.id.background_);
			final LinearLayout box_toolbar_ = _view.findViewById(R.id.box_toolbar_);
			final LinearLayout box_toolbar_content_ = _view.findViewById(R.id.box_toolbar_content_);
			final LinearLayout box_title_ = _view.findViewById(R.id.box_title_);
			final CircleImageView img_avatar_user_ = _view.findViewById(R.id.img_avatar_user_);
			final TextView text_name = _view.findViewById(R.id.text_name);
			final ImageView img_checkmark_boolean = _view.findViewById(R.id.img_checkmark_boolean);
			final TextView text_des = _view.findViewById(R.id.text_des);
			final TextView text_date = _view.findViewById(R.id.text_date);
			
			try {
				HashMap<String, Object> _info_comment = _data.get(_position);
				
				final HashMap<String, Object> comment = (HashMap<String, Object>) _info_comment.get("comment");
				
				text_name.setText(Objects.requireNonNull(comment.get("name")).toString());
				text_des.setText(Objects.requireNonNull(comment.get("message")).toString());
				text_date.setText(Objects.requireNonNull(comment.get("create_at")).toString());
				// A timestamp that holds a space is cut to the text before the first space, so a
				// date followed by a time shows only the date.
				if(text_date.getText().toString().contains(" ")) {
					text_date.setText(text_date.getText().toString().split(" ")[0]);
				}
				// A "false" verify hides the badge but keeps its space, because INVISIBLE is used;
				// any other value shows it, with the icon chosen by verify_icon, and values other
				// than Star and Blockmark fall back to the checkmark.
				if(Objects.requireNonNull(comment.get("verify")).toString().equals("false")) {
					img_checkmark_boolean.setVisibility(View.INVISIBLE);
				} else {
					img_checkmark_boolean.setVisibility(View.VISIBLE);
					if(Objects.requireNonNull(comment.get("verify_icon")).toString().equals("Checkmark")) {
						img_checkmark_boolean.setImageResource(R.drawable.ic_user_checkmark);
					} else {
						if(Objects.requireNonNull(comment.get("verify_icon")).toString().equals("Star")) {
							img_checkmark_boolean.setImageResource(R.drawable.ic_user_star);
						} else {
							if(Objects.requireNonNull(comment.get("verify_icon")).toString().equals("Blockmark")) {
								img_checkmark_boolean.setImageResource(R.drawable.ic_user_blockmark);
							} else {
								
								img_checkmark_boolean.setImageResource(R.drawable.ic_user_checkmark);
							}
						}
					}
				}
			} catch (Exception e) {
				// A missing field trips requireNonNull, and the alert is then raised once for each
				// row that is drawn.
				DrariRoUtil.showInternetAlert(ModViewActivity.this, getLayoutInflater(), "Произошла ошибка: ".concat(e.toString()));
			}
			
			return _view;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timer after the superclass teardown.
		_timer.cancel();
	}
	
}
