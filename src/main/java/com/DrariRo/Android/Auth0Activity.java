/*
 * Sign-in screen. onCreate inflates the layout and runs initialize, which binds views and wires
 * listeners, then runs initializeLogic either directly or once the storage permission result
 * arrives. initializeLogic fades the screen in and shows the permission alert if the shared
 * utility reports permissions missing. signIn posts the email and password through RequestNetwork,
 * and one response listener parses the JSON reply into buffer_req. A "message" key is shown to the
 * user; an "activity" key marks the account logged in, stores the reply and opens ProfileActivity.
 * Text watchers tint the field icons, and a toggle shows or hides the password.
 */
package com.DrariRo.Android;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetwork;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;

public class Auth0Activity extends AppCompatActivity {

    /**
     * Cancelled in onDestroy so that its background thread ends with the activity.
     */
    private final Timer _timer = new Timer();

    private LinearLayout box_buttons_;
    private Button btn_sign_in_;
    private Button btn_sign_up_;
    private TextView text_title_activity_;
    private ImageView img_logo_app_;
    private LinearLayout box_screen_;
    private TextView text_title_gooId;
    private EditText text_area_email_;
    private EditText text_area_password_;
    private ImageView img_edit_email_point;
    private ImageView img_edit_password_point;
    private ImageView img_edit_password_view_point;
    private LinearLayout box_toolbar_;
    private ConstraintLayout background_;

    /**
     * 0 while the password is hidden and 1 while it is shown.
     */
    private int flagPassView = 0;
    /**
     * Used in both directions: signIn fills it with request parameters, and onResponse replaces it
     * with the parsed reply.
     */
    private HashMap<String, Object> buffer_req = new HashMap<>();
    /**
     * Private preferences that receive "login" and "data" after a successful sign-in.
     */
    private SharedPreferences account;
    private RequestNetwork req;
    private RequestNetwork.RequestListener _req_request_listener;


    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_auth0);
        // initialize must come first, because UI_Render animates background_, which stays null
        // until it is bound there.
        initialize(_savedInstanceState);
        // Logic starts here only when both storage
        // permissions are already held; otherwise a request with code 1000 goes out.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            // On API 33 and above the request grants nothing, so initializeLogic runs here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                initializeLogic();
            }
        } else {
            initializeLogic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _timer.cancel();
    }

    private void initialize(Bundle _savedInstanceState) {
        // The request object is made once, and signIn hands it the listener on every call.
        req = new RequestNetwork(this);
        account = getSharedPreferences("a", Activity.MODE_PRIVATE);

        background_ = findViewById(R.id.background_);
        box_toolbar_ = findViewById(R.id.box_toolbar_);
        box_screen_ = findViewById(R.id.box_screen_);
        box_buttons_ = findViewById(R.id.box_buttons_);
        img_logo_app_ = findViewById(R.id.img_icon_app_);
        text_title_gooId = findViewById(R.id.text_title_goodId);
        text_title_activity_ = findViewById(R.id.text_title_activity_);
        img_edit_email_point = findViewById(R.id.img_edit_email_point);
        img_edit_password_point = findViewById(R.id.img_edit_password_point);
        img_edit_password_view_point = findViewById(R.id.img_edit_password_view_point);
        text_area_email_ = findViewById(R.id.edit_area_email_);
        text_area_password_ = findViewById(R.id.edit_area_password_);
        btn_sign_up_ = findViewById(R.id.btn_sign_up_);
        btn_sign_in_ = findViewById(R.id.btn_sign_in_);

        // Clicks go through the static forwarders onPasswordViewClick and onSignInClick to the
        // private handlers.
        img_edit_password_view_point.setOnClickListener(view -> onPasswordViewClick(this, view));
        text_area_email_.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence _charSequence, int _start, int _before, int _count) {
                _charSequence.toString();
                // Runs on every edit. The dot icon is grey while the field is empty and
                // accent-coloured once anything is typed, spaces included.
                if (text_area_email_.getText().toString().equals("")) {
                    img_edit_email_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
                } else {
                    img_edit_email_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence _charSequence, int _start, int _count, int _after) {

            }

            @Override
            public void afterTextChanged(Editable _editable) {

            }
        });

        // The password dot gets the same empty-or-filled tinting.
        text_area_password_.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence _charSequence, int _start, int _before, int _count) {
                _charSequence.toString();
                if (text_area_password_.getText().toString().equals("")) {
                    img_edit_password_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
                } else {
                    img_edit_password_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence _charSequence, int _start, int _count, int _after) {

            }

            @Override
            public void afterTextChanged(Editable _editable) {

            }
        });

        btn_sign_in_.setOnClickListener(view -> onSignInClick(this, view));

        _req_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object>
                    _responseHeaders) {
                try {
                    // ResponseMapType makes Gson build a HashMap<String, Object>. Malformed JSON
                    // throws inside this try and is reported through the error alert.
                    buffer_req = new Gson().fromJson(_response, new ResponseMapType().getType());
                    // "message" wins: a reply with both keys only shows the message, and a reply
                    // with neither key changes nothing.
                    if (buffer_req.containsKey("message")) {
                        DrariRoUtil.showMessage(Auth0Activity.this, getLayoutInflater(), Objects.requireNonNull(buffer_req.get("message")).toString(), "#FFFFFF", R.drawable.ic_logo_app);
                    } else if (buffer_req.containsKey("activity")) {
                        DrariRoUtil.showMessage(Auth0Activity.this, getLayoutInflater(), "Успешный вход", "#FFFFFF", R.drawable.ic_logo_app);
                        // Both values are strings: the flag is the text "true", and data holds the
                        // whole reply JSON.
                        account.edit().putString("login", "true").apply();
                        account.edit().putString("data", _response.toString()).apply();
                        // in is a reused field Intent. finish removes the sign-in screen, so Back
                        // does not return to it.
                        in.setClass(getApplicationContext(), ProfileActivity.class);
                        startActivity(in);
                        finish();
                    }

                } catch (Exception e) {
                    // Any exception while parsing or handling the reply ends here, including one
                    // from starting ProfileActivity.
                    DrariRoUtil.showInternetAlert(Auth0Activity.this, getLayoutInflater(), "Произошла ошибка: " + e.toString());
                }
            }

            @Override
            public void onErrorResponse(String _tag, String _message) {
                // Errors reported by RequestNetwork show the same alert as parse failures, with
                // the same prefix.
                DrariRoUtil.showInternetAlert(Auth0Activity.this, getLayoutInflater(), "Произошла ошибка: " + _message);
            }
        };
    }

    private void initializeLogic() {
        // Fades the screen in, then rechecks permissions.
        UI_Render();
        UI_Render2();
        UI_Render3();
    }


    @Deprecated
    public void showMessage(String _s) {
        // Plain short toast on the application context, unlike the styled messages used elsewhere
        // in this screen.
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }


    @Deprecated
    public int getLocationX(View _v) {
        int _location[] = new int[2];
        // Window coordinates, so offsets are relative to the activity's window and not the whole
        // screen.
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
        // Both ends are inclusive: min 3 and max 5 give nextInt(3), so 0..2 plus 3 yields 3..5. A
        // max below min makes the bound zero or less, and Random throws IllegalArgumentException.
        return random.nextInt(_max - _min + 1) + _min;
    }

    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();

        // Iterates only the entries the sparse array stores and keeps those marked true. Positions
        // come back as doubles in ascending key order.
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {

            if (_arr.valueAt(_iIdx))

                _result.add((double) _arr.keyAt(_iIdx));
        }

        return _result;
    }


    @Deprecated
    public float getDip(int _input) {
        // Converts dp to pixels using the display density: 10 at density 2.0 gives 20.0.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 is shared with the permission callback below.
        switch (requestCode) {
            case PERMISSION_STORAGE:
                // On API 30 and above, the storage permission state is rechecked when another
                // screen returns, and the alert is shown if permission is still missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    if (!DrariRoUtil.hasPermissions(this)) {
                        DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
                    }
                }
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> _filePath = new ArrayList<>();
                    if (data != null) {
                        // A multi-item result arrives as ClipData with one URI per item; a single
                        // pick comes only through data.getData().
                        if (data.getClipData() != null) {
                            for (int index = 0; index < data.getClipData().getItemCount(); index++) {
                                ClipData.Item _item = data.getClipData().getItemAt(index);
                                _filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
                            }
                        } else {
                            _filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), data.getData()));
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000:
                // The start-up request of onCreate: on API 33 and above initializeLogic has already
                // run there and this comes back refused; below that it goes on as code 101.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    break;
                }
            case PERMISSION_STORAGE: {
                // Only the first grant result is read, which for the 1000 request is
                // READ_EXTERNAL_STORAGE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initializeLogic();
                } else {
                    DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
                }
            }
            // Ends both the 101 case and the fall-through from 1000.
            break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Request code shared by onActivityResult and onRequestPermissionsResult.
     */
    private static final int PERMISSION_STORAGE = 101;
    private final Intent in = new Intent();
    /**
     * Configured and started by UI_Render; since one animator is reused, a second call restarts
     * the same fade.
     */
    private final ObjectAnimator obj_anim_logo_alpha = new ObjectAnimator();

    private void signIn(View view) {

        // Both fields must be non-empty. Only the empty string is rejected, so whitespace-only
        // input is still sent.
        if (!text_area_email_.getText().toString().equals("") && !text_area_password_.getText().toString().equals("")) {
            buffer_req = new HashMap<>();
            buffer_req.put("email", text_area_email_.getText().toString());
            buffer_req.put("password", text_area_password_.getText().toString());

            req.setParams(buffer_req, 1);
            // The request carries the tag "userLogin", which the listener receives but does not
            // check.
            req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.userLogin + "1&type_=app", "userLogin", _req_request_listener);

            // The map is emptied right after the request starts; a later reply replaces buffer_req
            // with a new parsed map.
            buffer_req.clear();
        } else {
            DrariRoUtil.showMessage(Auth0Activity.this, getLayoutInflater(), "Пустое поле для ввода", "#FFFFFF", R.drawable.ic_logo_app);
        }
    }

    /**
     * Static entry point for the sign-in button lambda; it forwards to signIn on the given
     * activity.
     */
    public static void onSignInClick(Auth0Activity activity, View view) {
        activity.signIn(view);
    }

    private void togglePasswordView(View view) {
        // flagPassView alternates between 0 and 1. Odd clicks tint the icon accent and show the
        // password (class text, visible-password variation); even clicks restore class text with
        // the password variation and grey.
        flagPassView++;
        if (flagPassView == 1) {
            img_edit_password_view_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
            text_area_password_.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            flagPassView = 0;
            text_area_password_.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            img_edit_password_view_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void onPasswordViewClick(Auth0Activity activity, View view) {
        activity.togglePasswordView(view);
    }

    public void UI_Render() {
        // Fades the whole background from alpha 0 to 1 over 400 ms.
        obj_anim_logo_alpha.setTarget(background_);
        obj_anim_logo_alpha.setPropertyName("alpha");
        obj_anim_logo_alpha.setFloatValues((float) 0, (float) 1);
        obj_anim_logo_alpha.setDuration((long) (400));
        obj_anim_logo_alpha.start();
    }

    public void UI_Render2() {
        // Runs on every initializeLogic call, including the API 33 start-up path.
        if (!DrariRoUtil.hasPermissions(this)) {
            DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
        }
    }

    public void UI_Render3() {

    }
}
