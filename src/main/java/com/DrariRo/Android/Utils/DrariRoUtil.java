/*
 * Static helpers for an Android app's UI and device access: a bottom info sheet, several dialogs,
 * custom toasts, storage permission checks and requests, keyboard control, screen metrics and
 * small list and map utilities. Each dialog helper inflates a layout, wraps it in a Dialog with
 * the Dialog_DrariRo style and a rounded white window background, fills in texts, hides the
 * buttons it does not use and shows it. The storage flow ties three members together:
 * showPermissionAlert calls hasPermissions and, while that is false, requestPermissions with
 * PERMISSION_STORAGE. Two alerts hand control to GameLaunch.Setup with the game path they were
 * given.
 */
package com.DrariRo.Android.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.DrariRo.Android.Content.DismissClickListener;
import com.DrariRo.Android.Launcher.GameLaunch;
import com.DrariRo.Android.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DrariRoUtil {
	
	/**
	 * Request code that showPermissionAlert passes to requestPermissions; the activity's result
	 * callback receives the same value.
	 */
	private static final int PERMISSION_STORAGE = 101;
	
	private static Intent link = new Intent();
	/**
	 * The values 1, 2 and 3 match the position cases handled in CustomToast.
	 */
	public static int TOP = 1;
	public static int CENTER = 2;
	public static int BOTTOM = 3;
	
	
	/**
	 * Builds and shows a bottom sheet describing an app: the logo comes from srclogo parsed as a
	 * Uri, the five strings fill their text views, and the download button only closes the sheet.
	 */
	public static void sheetInfoApp(Context activity, LayoutInflater layoutInflater, String srclogo, String title, String text, String description, String authors, String version) {
		// CREATE THE dialog
		BottomSheetDialog sheet = new BottomSheetDialog(activity);
		View sheetView = layoutInflater.inflate(R.layout.sheet_info_app, null);

		sheet.setContentView(sheetView);
		// Making the Material sheet container transparent lets the inflated layout's own
		// background show; the container exists only after setContentView, so this call must
		// follow it.
		sheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

		// INITIALIZE widgets
		ImageView imglogo = (ImageView) sheet.findViewById(R.id.img_logo_mod_);
		TextView title_activity = (TextView) sheetView.findViewById(R.id.text_title_activity_);
		TextView text_info = (TextView) sheetView.findViewById(R.id.text_info_app_);
		TextView text_description = (TextView) sheetView.findViewById(R.id.text_des_mod_);
		TextView text_author = (TextView) sheetView.findViewById(R.id.text_info_author_);
		TextView text_version = (TextView) sheetView.findViewById(R.id.text_info_version_);
		Button btndownload = (Button) sheetView.findViewById(R.id.btn_download_);

		LinearLayout background = (LinearLayout) sheetView.findViewById(R.id.background_);

		// LOAD logo
		Glide.with(activity).load(Uri.parse(srclogo)).into(imglogo);

		title_activity.setText(title);
		text_info.setText(text);
		text_description.setText(description);
		text_author.setText(authors);
		text_version.setText(version);
		
		// CLOSE sheet info app
			btndownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    sheet.dismiss();
				}
			});

		sheet.setCancelable(true);
		sheet.show();
	}
	
	  /**
	   * Starts the system crop action for the image at path and delivers the result to the
	   * activity under requestCode. It asks for a square 1:1 crop scaled to 280 by 280 pixels,
	   * with return-data false so no bitmap is returned in the result extras.
	   */
	  public static void CropImage(final Activity activity, 
								   final String path, 
								   final int requestCode){
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			// A GameLaunch with an empty path is built only to turn the file into a content Uri;
			// the read and write grant flags on the next line let the crop app open it.
			intent.setDataAndType(new GameLaunch(activity, "").uriFromFile(activity, new File(path)), "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 280);
			intent.putExtra("outputY", 280);
			intent.putExtra("return-data", false);
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Shows a toast whose view is a plain TextView on a rounded solid-color background. position 1
	 * places it at the top with a 150 px offset, 2 in the center, 3 at the bottom with a 150 px
	 * offset; any other value keeps the system default placement.
	 */
	public static void CustomToast(Context context,
									String massage,
                                    int colorTextmassagesage,
									int sizeTextmassagesage,
									int backgroundcolorToast,
									int corner,
									int position) {

		 Toast toast = new Toast(context);
			// getView returns the TextView set here, which is why the cast below holds.
			toast.setView(new TextView(context));
			View v = toast.getView();

		   TextView tv = (TextView) v;
			tv.setText(massage);
			tv.setTextSize(sizeTextmassagesage);
			tv.setTextColor(colorTextmassagesage);
			tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
			
			GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(backgroundcolorToast);
            // corner is a radius in raw pixels, not dp.
            gradientDrawable.setCornerRadius(corner);

            v.setBackgroundDrawable(gradientDrawable);
            // Padding is in pixels, so the toast looks smaller on denser screens.
            v.setPadding(15, 10, 15, 10);
            v.setElevation(10);

		switch(position) {
			case 1 :
				toast.setGravity(Gravity.TOP, 0, 150);
			break;
			case 2 :
				toast.setGravity(Gravity.CENTER, 0, 0);
			break;
			case 3 :
				toast.setGravity(Gravity.BOTTOM, 0, 150);
			break;
		}
		toast.show();
	}

		
	/**
	 * dismissDialog and hideDialog behave the same: both only dismiss the dialog.
	 */
	public static void dismissDialog(Dialog dialog, View view){
		dialog.dismiss();
	}
	
	public static void hideDialog(Dialog dialog, View view){
		dialog.dismiss();
	}
	

	/**
	 * Reads the stream to its end in 1 KB chunks and decodes the bytes with the platform default
	 * charset. The input is closed by try-with-resources; on an IOException the text read so far
	 * is returned, and an empty stream gives an empty string.
	 */
	public static String copyFromInputStream(InputStream fis){
	  ByteArrayOutputStream baos = new ByteArrayOutputStream();
	  byte[] buffer = new byte[1024];
	  
	  try (InputStream in = fis) {
	    while(true){
		  int byteRead = in.read( buffer );
		  if(byteRead == -1) break;
		  baos.write(buffer, 0, byteRead);
	    }
	    baos.close();
		}catch (IOException e){e.printStackTrace();}
	  
	  return baos.toString();
	}
	
	/**
	 * Fills keyList with the map's keys in the map's iteration order. A null keyList returns at
	 * once; otherwise the list is cleared first, so a null or empty map leaves it empty rather
	 * than holding old keys.
	 */
	public static void getAllKeysFromMap(Map<String, Object> map, ArrayList<String> keyList){
		if(keyList == null) return;
		keyList.clear();
		if(map == null || map.size() < 1) return;
		for(Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			keyList.add(key);
		}
	}
	
	/**
	 * Returns the checked positions of a multi-choice list as Doubles. The sparse array can hold
	 * false entries for rows that were checked and then unchecked, so only true values are kept;
	 * for example entries {2:true, 5:false} give [2.0].
	 */
	public static ArrayList<Double> getCheckedItemPositionsToArray(ListView listView){
		ArrayList<Double> result = new ArrayList<Double>();
		SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
		for(int i=0;i<sparseBooleanArray.size();i++){
			if(sparseBooleanArray.valueAt(i))
				result.add(Double.valueOf(sparseBooleanArray.keyAt(i)));
		
		}
		return result;
	}
	
	/**
	 * Converts dp to pixels with the display density; at density 2.0, 16 dp gives 32.0.
	 */
	public static float getDip(Context context,int input){
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, input,
				context.getResources().getDisplayMetrics());
	}
	
	public static int getDisplayHeightPixels(Context context){
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	public static int getDisplayWidthPixels(Context context){
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * The coordinates are relative to the view's window, not to the whole screen.
	 */
	public static int getLocationX(View input){
		int[] location = new int[2];
		input.getLocationInWindow(location);
		return location[0];
	}
	
	
	public static int getLocationY(View input){
		int[] location = new int[2];
		input.getLocationInWindow(location);
		return location[1];
	}
	
	/**
	 * Both bounds are inclusive: min 3 and max 5 give nextInt(3), that is 0 to 2, plus 3, so 3 to
	 * 5. If max is less than min the bound is zero or negative and nextInt throws
	 * IllegalArgumentException.
	 */
	public static int getRandom(int min, int max){
		return new Random().nextInt(max - min + 1) + min;
	}
	
	/**
	 * Returns the versionName of an installed package, or a fixed fallback string when that
	 * package is not installed.
	 */
	public static String getVersion(Context context, String packageName) {
	    try {
	        return context.getPackageManager()
	            .getPackageInfo(packageName, 0).versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        return "Неизвестно";        
	    }
	}


	/**
	 * On Android 11 and above only all-files access counts. From 6.0 up to 10 the runtime
	 * WRITE_EXTERNAL_STORAGE grant is checked, and below 6.0 it is granted at install, so true is
	 * returned.
	 */
	public static boolean hasPermissions(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return Environment.isExternalStorageManager();
		} else {
			return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					|| ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		}
	}
	
	/**
	 * The context must be an Activity, because the cast is needed to reach the window token of its
	 * decor view.
	 */
	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
	}
	
	/**
	 * True only when an active network exists and reports itself as connected; no network at all
	 * gives false.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * On Android 11 and above it opens the settings page for this package's all-files access,
	 * falling back to the general list when that page cannot be started. Settings returns no grant
	 * result, so callers must check hasPermissions again afterwards. Below Android 11 it shows the
	 * runtime permission prompt, whose answer arrives in onRequestPermissionsResult.
	 */
	public static void requestPermissions(Activity activity, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			try {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
				activity.startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
				activity.startActivityForResult(intent, requestCode);
			}
		} else {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
		}
	}
	
@SuppressLint("SetTextI18n")
	public static void showAndroid11Alert(Context context, LayoutInflater 	layoutInflater, String gamePath) {
		View dialog_v = layoutInflater.inflate(R.layout.dialog_slider, null);
		
		Dialog dialog = new Dialog(context, R.style.Dialog_DrariRo);
		
		// The style and rounded background are applied to the window before the content is set.
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.box_white_round);
		dialog.setContentView(dialog_v);
		
		LinearLayout 
		BoxScreen = (LinearLayout) dialog_v.findViewById(R.id.box_screen_);
		ImageView cancel = (ImageView) dialog_v.findViewById(R.id.btn_cancel_);
		ImageView logo = (ImageView) dialog_v.findViewById(R.id.img_logo_dialog);
		TextView title = (TextView) dialog_v.findViewById(R.id.text_title_dialog);
		TextView massage = (TextView) dialog_v.findViewById(R.id.text_message_dialog);

		
		TextView positive = (TextView) dialog_v.findViewById(R.id.btn_positive_);
		TextView neutral = (TextView) dialog_v.findViewById(R.id.btn_neutral_);
		TextView negative = (TextView) dialog_v.findViewById(R.id.btn_negative_);
		
		
		massage.setText("К сожалению, на Android 11 и выше ограничен доступ к файлам.\n Модификация уже попала в кэш, вам нужно импортировать папку мода самостоятельно с пути:\n /Download/DrariRo/Cache/Название/");
		title.setText("Упс... Android...");
		positive.setText("Понятно, приступим");
		
		positive.setOnClickListener(v -> new GameLaunch(context, gamePath).Setup());
		negative.setOnClickListener(new DismissClickListener(dialog));
		cancel.setOnClickListener(new DismissClickListener(dialog));
		
		neutral.setVisibility(View.GONE);
		negative.setVisibility(View.GONE);
		
		dialog.setCancelable(false);
		dialog.show();
		
	}	public static void showInternetAlert(Context context, LayoutInflater 	layoutInflater, String massage) {
	
		// Shows the given message in the default dialog with only a cancel icon; title and
		// positive button are hidden, and back press or an outside touch also closes it.
		View dialog_v = layoutInflater.inflate(R.layout.dialog_default, null);
		
		Dialog dialog = new Dialog(context, R.style.Dialog_DrariRo);
		
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.box_white_round);
		dialog.setContentView(dialog_v);
		
		LinearLayout 
		BoxScreen = (LinearLayout) dialog_v.findViewById(R.id.box_screen_);
		ImageView logo = (ImageView) dialog_v.findViewById(R.id.img_logo_dialog);
		ImageView cancel = (ImageView) dialog_v.findViewById(R.id.btn_cancel_);
		TextView title = (TextView) dialog_v.findViewById(R.id.text_title_dialog);
		TextView text = (TextView) dialog_v.findViewById(R.id.text_message_dialog);
		TextView positive = (TextView) dialog_v.findViewById(R.id.btn_positive_);
		
		text.setText(massage);
		cancel.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		positive.setVisibility(View.GONE);
		
		cancel.setOnClickListener(v -> {
		  // The icon is tinted with the accent color just before the dialog is dismissed.
		  cancel.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
		  dialog.dismiss();
		});
		
		dialog.setCancelable(true);
		dialog.show();
		
	}
	
	/**
	 * toggleSoftInput switches the keyboard state, so if it is already visible this call hides it.
	 */
	public static void showKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * Shows a long toast built from the box_toast layout with an icon resource and message.
	 * colorBg goes through Color.parseColor, so a value like "#FF0000" works and an unparsable one
	 * throws IllegalArgumentException; the 200 px radius rounds the ends into a pill shape.
	 */
	public static void showMessage(Context context, LayoutInflater 	layoutInflater, String massage, String colorBg, int src) {
		View view = layoutInflater.inflate(R.layout.box_toast, null);
		
		GradientDrawable 
		gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor(colorBg));
		gradientDrawable.setCornerRadius(200);
		
		ImageView 
		icon = (ImageView) view.findViewById(R.id.img_icon);
		TextView 
		text = (TextView) view.findViewById(R.id.text_toast);
		LinearLayout  
		BoxToast = (LinearLayout) view.findViewById(R.id.background_);
		
		text.setText(massage);
		icon.setImageResource(src);
		
		BoxToast.setBackground(gradientDrawable);
		
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * Shows only the message: cancel icon, title and positive button are hidden and the dialog is
	 * not cancelable, so back press and outside touches do not close it.
	 */
	public static void showModifyAlert(Context context, LayoutInflater 	layoutInflater, String massage) {
	
		View dialog_v = layoutInflater.inflate(R.layout.dialog_default, null);
		
		Dialog dialog = new Dialog(context, R.style.Dialog_DrariRo);
		
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.box_white_round);
		dialog.setContentView(dialog_v);
		
		LinearLayout 
		BoxScreen = (LinearLayout) dialog_v.findViewById(R.id.box_screen_);
		ImageView logo = (ImageView) dialog_v.findViewById(R.id.img_logo_dialog);
		ImageView cancel = (ImageView) dialog_v.findViewById(R.id.btn_cancel_);
		TextView title = (TextView) dialog_v.findViewById(R.id.text_title_dialog);
		TextView text = (TextView) dialog_v.findViewById(R.id.text_message_dialog);
		TextView positive = (TextView) dialog_v.findViewById(R.id.btn_positive_);
		
		text.setText(massage);
		cancel.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		positive.setVisibility(View.GONE);

		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Shows a non-cancelable storage permission prompt. Each tap on the positive button checks
	 * hasPermissions: when granted it dismisses, otherwise it starts requestPermissions and
	 * relabels the button so the user taps it again after returning. The context must be an
	 * Activity for that cast.
	 */
	public static void showPermissionAlert(Context context, LayoutInflater layoutInflater) {
		View dialog_v = layoutInflater.inflate(R.layout.dialog_alert, null);
		
		Dialog dialog = new Dialog(context, R.style.Dialog_DrariRo);
		
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.box_white_round);
		dialog.setContentView(dialog_v);
		
		LinearLayout 
		BoxScreen = (LinearLayout) dialog_v.findViewById(R.id.box_screen_);
		ImageView logo = (ImageView) dialog_v.findViewById(R.id.img_logo_dialog);
		TextView title = (TextView) dialog_v.findViewById(R.id.text_title_dialog);
		TextView massage = (TextView) dialog_v.findViewById(R.id.text_message_dialog);
		
		TextView positive = (TextView) dialog_v.findViewById(R.id.btn_positive_);
		TextView neutral = (TextView) dialog_v.findViewById(R.id.btn_neutral_);
		TextView negative = (TextView) dialog_v.findViewById(R.id.btn_negative_);
		
		massage.setText("Спасибо за установку нашего приложения! Для корректной работы приложению необходим доступ к файловой системе, выдайте разрешения");
		
		positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasPermissions(context)) {
                    dialog.dismiss();
                } else {
                    requestPermissions((Activity) context, PERMISSION_STORAGE);
                    positive.setText("Проверить разрешения");
                }
            }
        });

		neutral.setVisibility(View.GONE);
		negative.setVisibility(View.GONE);
		
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
@SuppressLint("SetTextI18n")
	public static void showTheoTownAlert(Context context, LayoutInflater 	layoutInflater, String gamePath) {
		View dialog_v = layoutInflater.inflate(R.layout.dialog_slider, null);
		
		Dialog dialog = new Dialog(context, R.style.Dialog_DrariRo);
		
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.box_white_round);
		dialog.setContentView(dialog_v);
		
		LinearLayout 
		BoxScreen = (LinearLayout) dialog_v.findViewById(R.id.box_screen_);
		ImageView cancel = (ImageView) dialog_v.findViewById(R.id.btn_cancel_);
		ImageView logo = (ImageView) dialog_v.findViewById(R.id.img_logo_dialog);
		TextView title = (TextView) dialog_v.findViewById(R.id.text_title_dialog);
		TextView massage = (TextView) dialog_v.findViewById(R.id.text_message_dialog);

		
		TextView positive = (TextView) dialog_v.findViewById(R.id.btn_positive_);
		TextView neutral = (TextView) dialog_v.findViewById(R.id.btn_neutral_);
		TextView negative = (TextView) dialog_v.findViewById(R.id.btn_negative_);
		
		
		massage.setText("К сожалению, на Android 11 и выше ограничен доступ к файлам.\n Модификация уже попала в кэш, вам нужно импортировать папку мода самостоятельно с пути:\n /Download/DrariRo/Cache/Название/");
		title.setText("Упс... Android...");
		positive.setText("Понятно, приступим");
		
		// try-with-resources closes the asset stream once the drawable has been decoded from it.
		try (InputStream tutorial = context.getAssets().open("ic_tutorial_0_tt.jpg")) {
			Drawable d = Drawable.createFromStream(tutorial, null);
			logo.setImageDrawable(d);
		} catch(IOException ex) {
			return;
}
		
		positive.setOnClickListener(new View.OnClickListener() {
 @Override
 public void onClick(View v) {
	 new GameLaunch(context, gamePath).Setup();
 }
});
		
		
		negative.setOnClickListener(new View.OnClickListener() {
 @Override
 public void onClick(View v) {
	 dialog.dismiss();
 }
});
		cancel.setOnClickListener(new View.OnClickListener() {
 @Override
 public void onClick(View v) {
	 dialog.dismiss();
 }
});
		
		neutral.setVisibility(View.GONE);
		negative.setVisibility(View.GONE);
		
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	/**
	 * Sorts the list in place by the value under key. With isTwoDigitSort each value's text is
	 * parsed as an int, so non-integer text throws NumberFormatException; otherwise strings
	 * compare lexicographically, where "10" sorts before "9". A map lacking key throws
	 * NullPointerException, and a false isAscendingOrder reverses the order.
	 */
	public static void sortListMap(final ArrayList<HashMap<String, Object>> lists, 
								   final String key, 
								   final boolean isTwoDigitSort,
								   final boolean isAscendingOrder){
		
		Collections.sort(lists, new Comparator<Object>(){
					@Override
					public int compare(Object lhs, Object rhs){
						if(isTwoDigitSort){
							int valLeft = Integer.valueOf(((HashMap<String, Object>) lhs).get(key).toString());
							int valRight = Integer.valueOf(((HashMap<String, Object>) rhs).get(key).toString());
							if(isAscendingOrder){
								// Explicit comparisons instead of subtraction avoid int overflow
								// for values of large opposite sign.
								return valLeft < valRight ? -1 : (valLeft > valRight ? 1 : 0);
							} else {
								return valLeft > valRight ? -1 : (valLeft < valRight ? 1 : 0);
							}} else {
								return isAscendingOrder ? ((HashMap<String, Object>) lhs).get(key).toString()
								.compareTo(((HashMap<String, Object>) rhs).get(key).toString())
								: ((HashMap<String, Object>) rhs).get(key).toString()
								.compareTo(((HashMap<String, Object>) lhs).get(key).toString());
							}
						}});
	}
	
}
