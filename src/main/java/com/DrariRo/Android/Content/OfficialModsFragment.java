/*
 * Shows a list whose one entry lets the user launch a mod file of their own choice. Creating the
 * view binds the widgets, checks storage permissions and then fills the list. Tapping the entry
 * opens a warning dialog whose confirm button starts a file picker with request code 101. The
 * picker's result returns to onActivityResult, which turns the chosen URIs into file paths and
 * starts LaunchActivity with the first path and the package name held in the static field. The
 * list, the launch intent and the picker intent are fields reused across these steps.
 */
package com.DrariRo.Android.Content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.DrariRo.Android.Launcher.LaunchActivity;
import com.DrariRo.Android.R;
import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class OfficialModsFragment extends Fragment {
	
	/**
	 * Request code under which the warning dialog starts the file picker and onActivityResult
	 * matches its result; the permission request in onCreateView uses 1000 instead.
	 */
	private static final int PERMISSION_STORAGE = 101;
	
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so one value is shared by every instance; whatever setPackage last stored is read
     * when the launch intent is built.
     */
    private static String _package = "";

    private String mParam1;
    private String mParam2;
	
	/**
	 * Backing list of the adapter, which holds this same list rather than a copy, so changes here
	 * show in the ListView after notifyDataSetChanged.
	 */
	private final ArrayList<HashMap<String, Object>> mods_ = new ArrayList<>();
	private final Intent in = new Intent();
	private final Intent filePicker = new Intent(Intent.ACTION_GET_CONTENT);
	
	private ConstraintLayout background_;
	private TextView text_no_mods_;
	private ListView box_mods_;

    public OfficialModsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle under the two ARG keys, which the framework
     * keeps when it re-creates the fragment.
     */
    public static OfficialModsFragment newInstance(String param1, String param2) {
        OfficialModsFragment fragment = new OfficialModsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		
		background_ = _view.findViewById(R.id.background_);
		text_no_mods_ = _view.findViewById(R.id.text_no_mods_);
		box_mods_ = _view.findViewById(R.id.box_mods_);
		
		// Any MIME type is accepted, and because several files may be picked, the result can
		// arrive as ClipData rather than a single data URI; onActivityResult handles both forms.
		filePicker.setType("*/*");
		filePicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
	}
	
	/**
	 * _UI_Render first runs against whatever mods_ still holds, then _UI_Render2 refills the list
	 * and calls _UI_Render again, so the no-mods text ends up hidden.
	 */
	private void initializeLogic() {
		_UI_Render();
		_UI_Render2();
		_UI_Render3();
	}
	
	
	public static void setPackage(final String package_) {
		_package = package_;
	}
	
	public void _UI_Render() {
		// Shows the no-mods text only when the list is empty; after _UI_Render2 the list holds one
		// entry, so the text is hidden.
		if (mods_.size() > 0) {
			text_no_mods_.setVisibility(View.GONE);
		}
		else {
			text_no_mods_.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * This entry must stay at index 0: getView and its click handler treat position 0 as the
	 * custom-mod entry. mods_ outlives the view, so it is emptied before the entry is added again.
	 */
	public void _UI_Render2() {
		mods_.clear();
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("mod", "Запустить свой мод");
			mods_.add(_item);
		}
		
		// A new adapter is set on every call, so the ListView rebuilds its rows from the current
		// list.
		box_mods_.setAdapter(new BoxModsAdapter(mods_));
		((BaseAdapter)box_mods_.getAdapter()).notifyDataSetChanged();
		_UI_Render();
	}
	
	
	public void _UI_Render3() {
	}
	
	/**
	 * Handles the picker result of request code 101. From API 30 (R) on, it first shows the
	 * permission alert again if DrariRoUtil still reports missing permissions; then, only on
	 * RESULT_OK, it converts each returned URI to a path and launches.
	 */
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		switch (_requestCode) {
			case PERMISSION_STORAGE: {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !DrariRoUtil.hasPermissions(getContext())) {
					DrariRoUtil.showPermissionAlert(getContext(), getLayoutInflater());
				}
				if (_resultCode == Activity.RESULT_OK) {
					ArrayList<String> _filePath = new ArrayList<>();
					if (_data != null) {
						// Several picked files arrive as ClipData items and a single one through
						// getData(); for example, three picks give three paths in pick order, and
						// only the first is used below.
						if (_data.getClipData() != null) {
							for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
								ClipData.Item _item = _data.getClipData().getItemAt(_index);
								_filePath.add(FileUtil.convertUriToFilePath(getContext(), _item.getUri()));
							}
						}
						else {
							_filePath.add(FileUtil.convertUriToFilePath(getContext(), _data.getData()));
						}
					}
					// Launch the first picked file as a custom mod
					try {
						// When _data is null no path is added, so get(0) throws
						// IndexOutOfBoundsException and the catch below shows an error message
						// instead of launching.
						in.setClass(getContext(), LaunchActivity.class);
						in.putExtra("_package", _package);
						in.putExtra("_file", _filePath.get((int)(0)));
						in.putExtra("_applicationId", "applicationId_");
						in.putExtra("_type", "default");
						startActivity(in);
					} catch (Throwable e) {
						e.printStackTrace();
						// Any Throwable from building or starting the intent ends here and is
						// shown to the user with its text appended.
						DrariRoUtil.showMessage(getContext(), getLayoutInflater(), "Произошла ошибка: " + e, "#FFFFFF", R.drawable.ic_logo_app);
					}
				}
				break;
			}
			default:
			break;
		}
		// Every request code, handled or not, is passed on to the base Fragment.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View _view = inflater.inflate(R.layout.fragment_official_mods, container, false);
		initialize(savedInstanceState, _view);
		// If either permission is missing, both are requested through the host activity with code
		// 1000, so the result goes to that activity's callback rather than to this fragment.
		if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			// On API 33 and up the request above grants nothing, so the logic runs here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				initializeLogic();
			}
		} else {
			// Both permissions are already granted, so the list is filled at once.
			initializeLogic();
		}
        return _view;
    }
	/**
	 * Builds the warning shown before a custom mod is picked, using the dialog_alert layout with
	 * the app's dialog style and rounded background. Confirming starts the picker from this
	 * fragment, so the result comes back to this fragment's onActivityResult with code 101;
	 * declining only closes the dialog.
	 */
	public void showUnknownModAlert(final Context _ctx, final LayoutInflater _lInflater) {
		View v = _lInflater.inflate(R.layout.dialog_alert, null);
		
		Dialog dialog = new Dialog(_ctx, R.style.Dialog_DrariRo);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.box_white_round);
		dialog.setContentView(v);
		
		final LinearLayout box_screen_ = v.findViewById(R.id.box_screen_);
		final ImageView img_logo_dialog = v.findViewById(R.id.img_logo_dialog);
		final TextView text_title_dialog = v.findViewById(R.id.text_title_dialog);
		final TextView text_message_dialog = v.findViewById(R.id.text_message_dialog);
		final TextView btn_positive_ = v.findViewById(R.id.btn_positive_);
		final TextView btn_neutral_ = v.findViewById(R.id.btn_neutral_);
		final TextView btn_negative_ = v.findViewById(R.id.btn_negative_);
		
		text_message_dialog.setText("Мы настоятельно не рекомендуем запускать модификации от неизвестных авторов. Вы можете продолжить, если доверяете автору");
		btn_positive_.setText("Я доверяю автору");
		btn_negative_.setText("Я не доверяю автору");
		
		btn_positive_.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View _view) {
				// The picker request is already sent when the dialog closes, so dismissing does
				// not affect the pending result.
				startActivityForResult(filePicker, PERMISSION_STORAGE);
				dialog.dismiss();
			}
		});
		
		btn_negative_.setOnClickListener(new DismissClickListener(dialog));
		
		// Only two choices are offered, so the neutral button is hidden.
		btn_neutral_.setVisibility(View.GONE);
		
		
		// Cancelable, so the back key also closes the dialog without starting the picker.
		dialog.setCancelable(true);
		dialog.show();
	}
	/**
	 * Adapter over mods_ for the ListView; each row is built from the box_mods layout, and row 0
	 * is the custom-mod entry.
	 */
	public class BoxModsAdapter extends BaseAdapter {
		public ArrayList<HashMap<String, Object>> _data;
		
		public BoxModsAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// A recycled row passed in as _v is reused; box_mods is inflated only when none is
			// given, and with no parent, so the root's layout params from XML are not applied.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.box_mods, null);
			}
			
			final LinearLayout background_ = _view.findViewById(R.id.background_);
			final LinearLayout box_toolbar_ = _view.findViewById(R.id.box_toolbar_);
			final ImageView img_icon = _view.findViewById(R.id.img_icon);
			final ImageView img_checkmark_boolean = _view.findViewById(R.id.img_checkmark_boolean);
			final TextView text_name = _view.findViewById(R.id.text_name);
			final TextView text_des = _view.findViewById(R.id.text_des);
			final Button btn_play = _view.findViewById(R.id.btn_play);
			final Button btn_download = _view.findViewById(R.id.btn_download);
			final Button btn_info = _view.findViewById(R.id.btn_info);
			
			// requireNonNull throws NullPointerException if an entry has no "mod" key, so every
			// entry must set it.
			text_name.setText(Objects.requireNonNull(_data.get((int)_position).get("mod")).toString());
			// Only row 0 hides the checkmark and gets the fixed description.
			if (_position == 0) {
				img_checkmark_boolean.setVisibility(View.GONE);
				text_des.setText("Выберите и играйте");
			}
			background_.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View _view) {
					// Only row 0 reacts to a tap by opening the warning dialog; taps on other rows
					// do nothing.
					if (_position == 0) {
						showUnknownModAlert(getContext(), getLayoutInflater());
					}
				}
			});
			btn_info.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View _view) {
					// The info button shows the same message on every row.
					DrariRoUtil.showMessage(getContext(), getLayoutInflater(), "Запустите собственную модификацию", "#FFFFFF", R.drawable.ic_logo_app);
				}
			});
			
			return _view;
		}
	}
}
