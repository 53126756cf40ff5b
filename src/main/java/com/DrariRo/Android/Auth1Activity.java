/*
 * Drives a sign-up screen. onCreate inflates the layout, initialize binds the views, click
 * handlers, text watchers and the network callback, and UI_Render fades the screen in. Tapping
 * sign-up runs signUp, which validates the fields and posts them through RequestNetwork. The reply
 * arrives at _req_request_listener, which either shows the server's message or saves the login to
 * preferences and opens the profile. buffer_req is shared between building the request and reading
 * the reply.
 */
package com.DrariRo.Android;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.DrariRo.Android.Utils.DrariRoUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetwork;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Objects;

/**
 * Sign-up screen: posts username, email and password, and on a response carrying "activity"
 * stores the login and opens ProfileActivity, as Auth0Activity does after a sign-in.
 */
public class Auth1Activity extends AppCompatActivity {

    private ConstraintLayout background_;
    private EditText text_area_username_;
    private EditText text_area_email_;
    private EditText text_area_password_;
    private EditText text_area_password_2;
    private ImageView img_edit_username_point;
    private ImageView img_edit_email_point;
    private ImageView img_edit_password_point;
    private ImageView img_edit_password_view_point;
    private Button btn_sign_up_;

    /**
     * Moves between 0 and 1 only; togglePasswordView resets it to 0 on every second click.
     */
    private int flagPassView = 0;
    /**
     * Shared scratch map: signUp fills it for the request and clears it, and onResponse replaces
     * it with the parsed reply.
     */
    private HashMap<String, Object> buffer_req = new HashMap<>();
    private SharedPreferences account;
    private RequestNetwork req;
    private RequestNetwork.RequestListener _req_request_listener;
    /**
     * Reused for every navigation; only its target class is set before startActivity.
     */
    private final Intent in = new Intent();
    private final ObjectAnimator obj_anim_logo_alpha = new ObjectAnimator();


    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_auth1);
        // initialize must run first, because UI_Render animates background_, which is looked up
        // there.
        initialize(_savedInstanceState);
        UI_Render();
    }

    private void initialize(Bundle _savedInstanceState) {
        req = new RequestNetwork(this);
        // The same preferences file "a" that Auth0Activity and AuthActivity read the login from.
        account = getSharedPreferences("a", Activity.MODE_PRIVATE);

        background_ = findViewById(R.id.background_);
        img_edit_username_point = findViewById(R.id.img_edit_username_point);
        img_edit_email_point = findViewById(R.id.img_edit_email_point);
        img_edit_password_point = findViewById(R.id.img_edit_password_point);
        img_edit_password_view_point = findViewById(R.id.img_edit_password_view_point);
        text_area_username_ = findViewById(R.id.edit_area_username_);
        text_area_email_ = findViewById(R.id.edit_area_email_);
        text_area_password_ = findViewById(R.id.edit_area_password_);
        text_area_password_2 = findViewById(R.id.edit_area_password_2);
        btn_sign_up_ = findViewById(R.id.btn_sign_up_);

        img_edit_password_view_point.setOnClickListener(view -> togglePasswordView(view));
        // Only the first password field gets a marker; the repeat field has none.
        watchPoint(text_area_username_, img_edit_username_point);
        watchPoint(text_area_email_, img_edit_email_point);
        watchPoint(text_area_password_, img_edit_password_point);
        btn_sign_up_.setOnClickListener(view -> signUp(view));

        _req_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
                // Read as Auth0Activity reads the sign-in answer: "message" wins over "activity".
                try {
                    // Replaces buffer_req with the parsed reply. A reply that cannot be parsed
                    // throws and is handled by the catch below, and a reply with neither key
                    // changes nothing on screen.
                    buffer_req = new Gson().fromJson(_response, new ResponseMapType().getType());
                    if (buffer_req.containsKey("message")) {
                        // A "message" key holding JSON null makes requireNonNull throw, which the
                        // catch also reports.
                        DrariRoUtil.showMessage(Auth1Activity.this, getLayoutInflater(), Objects.requireNonNull(buffer_req.get("message")).toString(), "#FFFFFF", R.drawable.ic_logo_app);
                    } else if (buffer_req.containsKey("activity")) {
                        DrariRoUtil.showMessage(Auth1Activity.this, getLayoutInflater(), "Успешная регистрация", "#FFFFFF", R.drawable.ic_logo_app);
                        // Two separate edits: login is written before the raw reply, which is
                        // stored whole under "data".
                        account.edit().putString("login", "true").apply();
                        account.edit().putString("data", _response).apply();
                        in.setClass(getApplicationContext(), ProfileActivity.class);
                        startActivity(in);
                        // Finishing removes the sign-up screen, so Back from the profile does not
                        // return to it.
                        finish();
                    }

                } catch (Exception e) {
                    // Any failure while reading or acting on the reply, including starting
                    // ProfileActivity, is shown as an alert with the exception text.
                    DrariRoUtil.showInternetAlert(Auth1Activity.this, getLayoutInflater(), "Произошла ошибка: " + e.toString());
                }
            }

            @Override
            public void onErrorResponse(String _tag, String _message) {
                // Network-level failures get the same alert, carrying the message supplied by the
                // request layer.
                DrariRoUtil.showInternetAlert(Auth1Activity.this, getLayoutInflater(), "Произошла ошибка: " + _message);
            }
        };
    }

    /**
     * The marker is grey while its field is empty and takes the accent colour once it has text.
     */
    private void watchPoint(final EditText field, final ImageView point) {
        field.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence _charSequence, int _start, int _before, int _count) {
                // Checked on each change, so clearing the field turns the marker back to grey.
                if (field.getText().toString().equals("")) {
                    point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
                } else {
                    point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence _charSequence, int _start, int _count, int _after) {

            }

            @Override
            public void afterTextChanged(Editable _editable) {

            }
        });
    }

    /**
     * All four fields must be non-empty and both passwords equal before anything is sent. The tag
     * "userCreate" comes back to the listener as _tag.
     */
    private void signUp(View view) {
        // Only exactly empty text is rejected; a field holding only spaces counts as filled.
        if (text_area_username_.getText().toString().equals("") || text_area_email_.getText().toString().equals("") || text_area_password_.getText().toString().equals("") || text_area_password_2.getText().toString().equals("")) {
            DrariRoUtil.showMessage(Auth1Activity.this, getLayoutInflater(), "Пустое поле для ввода", "#FFFFFF", R.drawable.ic_logo_app);
        } else if (!text_area_password_.getText().toString().equals(text_area_password_2.getText().toString())) {
            DrariRoUtil.showMessage(Auth1Activity.this, getLayoutInflater(), "Пароли не совпадают", "#FFFFFF", R.drawable.ic_logo_app);
        } else {
            // A fresh map, so no keys from an earlier parsed reply go into the request; the repeat
            // password is not sent.
            buffer_req = new HashMap<>();
            buffer_req.put("username", text_area_username_.getText().toString());
            buffer_req.put("email", text_area_email_.getText().toString());
            buffer_req.put("password", text_area_password_.getText().toString());

            req.setParams(buffer_req, 1);
            req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.userCreate + "1&type_=app", "userCreate", _req_request_listener);

            // setParams kept its own copy, so clearing here leaves the pending request's
            // parameters intact.
            buffer_req.clear();
        }
    }

    private void togglePasswordView(View view) {
        // As in Auth0Activity, for both password fields: odd clicks tint the icon accent, even
        // clicks restore the text class and grey.
        flagPassView++;
        // Trace: starting at 0, the first click makes it 1 and takes this branch; the second makes
        // it 2, falls to else and resets to 0.
        if (flagPassView == 1) {
            img_edit_password_view_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.BodyColorAccent), PorterDuff.Mode.SRC_IN);
            text_area_password_.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            text_area_password_2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            flagPassView = 0;
            text_area_password_.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            text_area_password_2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            img_edit_password_view_point.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_2), PorterDuff.Mode.SRC_IN);
        }
    }

    public void UI_Render() {
        // Fades the background in over 400 ms, as on the other auth screens.
        obj_anim_logo_alpha.setTarget(background_);
        obj_anim_logo_alpha.setPropertyName("alpha");
        // Alpha runs from fully transparent (0) to opaque (1).
        obj_anim_logo_alpha.setFloatValues((float) 0, (float) 1);
        obj_anim_logo_alpha.setDuration((long) (400));
        obj_anim_logo_alpha.start();
    }
}
