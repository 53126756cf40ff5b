/*
 * Shows the signed-in user's profile: a name, avatar and verification badge taken from a JSON
 * record saved in the preferences file "a", plus a two-page pager of statistics and posts driven
 * by a bottom navigation bar. onCreate binds views and listeners in initialize, then runs
 * initializeLogic either at once or after the storage permission answer. initializeLogic builds
 * the menu and pager and sends a logged-out user to AuthActivity. Otherwise it posts the stored
 * token to the current-user endpoint and fills the header from the stored record. The response
 * listener writes a successful reply back as that record, so the preferences entries "login" and
 * "data" are the state shared by refresh, logout and the action sheet that the floating button
 * opens.
 */
package com.DrariRo.Android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.DrariRo.Android.Content.PostsUserFragment;
import com.DrariRo.Android.Content.StatsUserFragment;
import com.DrariRo.Android.Utils.Content.ContentUtil;
import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetwork;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileActivity extends AppCompatActivity {
    
/**
 * Request code for the storage permission flow. Both onActivityResult and
 * onRequestPermissionsResult accept it, while onCreate's own request uses 1000.
 */
private static final int PERMISSION_STORAGE = 101;
/**
 * onDestroy cancels this Timer so its worker thread does not outlive the screen.
 */
private final Timer _timer = new Timer();
    
private ConstraintLayout background_;
private LinearLayout box_toolbar_;
private ConstraintLayout box_up_profile_;
private LinearLayout box_username_;
private LinearLayout box_screen_;
private LinearLayout box_navigation_bar_;
private TextView text_title_activity_;
private TextView text_username_;
private Button btn_back_;
private Button btn_logout_;
private CircleImageView img_avatar_user_;
private ImageView img_checkmark_;
private ViewPager box_pager_;
private BottomNavigationView box_navigation_;
private FloatingActionButton _fab;
private RequestNetwork req;
private SharedPreferences account;
private FragmentFragmentAdapter fragment;

private TimerTask time;
private TimerTask timeCycle;
private RequestNetwork.RequestListener _req_request_listener;
/**
 * Holds the last record parsed from the "data" preference. The action sheet reads "verify" and
 * "verify_mods" from it, so the sheet reflects whichever parse ran last.
 */
private HashMap<String, Object> dataBuffer = new HashMap<>();
/**
 * Static, so a token read by one instance stays visible to later ones. It stays "none" until a
 * stored record with a "token" key is parsed.
 */
private static String access_token = "none";
private HashMap<String, Object> buffer_req = new HashMap<>();
/**
 * One Intent is reused for every navigation, and each use sets its target class before starting
 * it.
 */
private final Intent navIntent = new Intent();

public void getCurrentUserToken() {
    try {
        if (!account.getString("data", "").equals("") || !account.getString("data", "none").equals("")) {

            dataBuffer = new Gson().fromJson(
                    account.getString("data", ""), 
                    new UserTokenType().getType()
                    );

            // If "token" is missing, toString on null throws. The empty catch swallows that and
            // access_token keeps its previous value.
            access_token = dataBuffer.get("token").toString();
        }
    } catch (Exception e) {
    }
}

public void refreshUserData() {
    try {
        getCurrentUserToken();

        buffer_req = new HashMap<>();
        buffer_req.put("token", access_token);
        req.setParams(buffer_req, 1);
        // The reply arrives in _req_request_listener under the "currentUser" tag, and that
        // listener may overwrite the stored record.
        req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.currentUser + "1", "currentUser", _req_request_listener);
        buffer_req.clear();

        // The header is filled from whatever "data" holds at this moment, not from this request's
        // reply. The listener replaces that entry only when a reply carries "activity".
        if (!account.getString("data", "").equals("")) {

            dataBuffer = new Gson().fromJson(
                    account.getString("data", ""), 
                    new UserMapType().getType()
                    );

            text_username_.setText(dataBuffer.get("name").toString());

            Glide.with(getApplicationContext())
            .load(ConnectionUtils.path+ConnectionUtils.BucketIconUser+Uri.parse(dataBuffer.get("avatar").toString()).getLastPathSegment())
            .into(img_avatar_user_);

            // Any "verify" value other than the string "false" shows the badge, and an
            // unrecognised verify_icon falls back to the checkmark drawable.
            if (dataBuffer.get("verify").toString().equals("false")) {
                img_checkmark_.setVisibility(View.GONE);
            } else {
                img_checkmark_.setVisibility(View.VISIBLE);

                if (dataBuffer.get("verify_icon").toString().equals("Checkmark")) {
                    img_checkmark_.setImageResource(R.drawable.ic_user_checkmark);
                } else if (dataBuffer.get("verify_icon").toString().equals("Star")) {
                    img_checkmark_.setImageResource(R.drawable.ic_user_star);
                } else if (dataBuffer.get("verify_icon").toString().equals("Blockmark")) {
                    img_checkmark_.setImageResource(R.drawable.ic_user_blockmark);
                } else {
                    img_checkmark_.setImageResource(R.drawable.ic_user_checkmark);
                }

            }

        }

    } catch (Exception e) {
        // A key missing from the record makes toString on null throw and lands here, so this alert
        // also shows non-network exceptions as text.
        DrariRoUtil.showInternetAlert(
                this, 
                getLayoutInflater(), 
                e.toString()
                );
    }
}


@Override
public void onCreate(Bundle _savedInstanceState) {
    super.onCreate(_savedInstanceState);
    setContentView(R.layout.activity_profile);
    initialize(_savedInstanceState);
    // The logic runs at once only when both read and write storage are granted. Otherwise request
    // 1000 goes out, and below API 33 initializeLogic waits for onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        // From API 33 the request grants nothing, so the logic runs here without waiting for it.
        if (Build.VERSION.SDK_INT >= 33) {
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

private void initialize(Bundle _savedInstanceState) {
    // Preferences file "a" holds "login" ("true" or "false") and "data" (the user record as raw
    // JSON). The response listener and logout both write these entries.
    account = getSharedPreferences("a", Activity.MODE_PRIVATE);
    req = new RequestNetwork(this);

    background_ = findViewById(R.id.background_);
    box_toolbar_ = findViewById(R.id.box_toolbar_);
    box_up_profile_ = findViewById(R.id.box_up_profile_);
    box_username_ = findViewById(R.id.box_username_);
    box_screen_ = findViewById(R.id.box_screen_);
    box_navigation_bar_ = findViewById(R.id.box_navigation_bar_);
    text_title_activity_ = findViewById(R.id.text_title_activity_);
    text_username_ = findViewById(R.id.text_username_);
    btn_back_ = findViewById(R.id.btn_back_);
    btn_logout_ = findViewById(R.id.btn_logout_);
    img_avatar_user_ = findViewById(R.id.img_avatar_user_);
    img_checkmark_ = findViewById(R.id.img_checkmark_);
    box_pager_ = findViewById(R.id.box_pager_);
    box_navigation_ = findViewById(R.id.box_navigation_);
    _fab = findViewById(R.id._fab);
    // The tab count stays 0 until UI_Render sets it and attaches this adapter to the pager.
    fragment = new FragmentFragmentAdapter(getApplicationContext(), getSupportFragmentManager());

    btn_back_.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
            finish();
        }
    });

    btn_logout_.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
            // Logout writes "login" as "false", the exact value UI_Render3 checks, and replaces
            // "data" with "none".
            account.edit().putString("login", "false").apply();
            account.edit().putString("data", "none").apply();
            navIntent.setClass(getApplicationContext(), AuthActivity.class);
            startActivity(navIntent);
            finish();
        }
    });

    _fab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
            sheetActionPlaceholder();
        }
    });

    _req_request_listener = new RequestNetwork.RequestListener() {
        @Override
        public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
            final String _response = _param2;

            try {
                // A reply with "message" is only shown to the user. A reply with "activity" is
                // treated as a user record, saved whole as "data", and sets login to "true". Any
                // other reply changes nothing.
                buffer_req = new Gson().fromJson(_response, new ResponseMapType().getType());

                if (buffer_req.containsKey("message")) {
                    DrariRoUtil.showMessage(
                            ProfileActivity.this, 
                            getLayoutInflater(),
                            buffer_req.get("message").toString(),
                            "#FFFFFF",
                            R.drawable.ic_logo_app
                            );
                } else if (buffer_req.containsKey("activity")) {
                    account.edit().putString("login", "true").apply();
                    account.edit().putString("data", _response.toString()).apply();
                }

            } catch (Exception e) {
                // A reply that is not a JSON object fails to parse here and is reported with the
                // exception text.
                DrariRoUtil.showInternetAlert(
                        ProfileActivity.this, 
                        getLayoutInflater(),
                        "Произошла ошибка: " + e.toString()
                        );
            }
        }
        @Override
        public void onErrorResponse(String _param1, String _param2) {
            final String _message = _param2;
            DrariRoUtil.showInternetAlert(
                    ProfileActivity.this, 
                    getLayoutInflater(),
                    "Произошла ошибка: " + _message
                    );
        }
    };

    box_pager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Menu order matches page order because UI_Render adds items 0 then 1, so the page
            // position indexes the menu directly.
            box_navigation_.getMenu().getItem(position).setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionHelper, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    });

    // Menu item ids double as page indexes, as selectPage relies on.
    box_navigation_.setOnNavigationItemSelectedListener(this::selectPage);

}

/**
 * Order matters: menu and adapter first, then the permission notice, then the login redirect, then
 * the network refresh, which a screen that the redirect finished skips.
 */
private void initializeLogic() {
    UI_Render();
    UI_Render2();
    UI_Render3();

    if (!isFinishing()) {
        refreshUserData();
    }
}

@Override
public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
    if (_requestCode == PERMISSION_STORAGE) {
        // On API 30+, returning from the permission screen still without storage access shows the
        // alert again.
        if (Build.VERSION.SDK_INT >= 30 && !DrariRoUtil.hasPermissions(this)) {
            DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
        }
        if (_resultCode == Activity.RESULT_OK) {
            ArrayList<String> _filePath = new ArrayList<>();
            if (_data != null) {
                // A multi-select pick arrives as ClipData with one URI per item, while a single
                // pick comes through getData.
                if (_data.getClipData() != null) {
                    for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
                        ClipData.Item _item = _data.getClipData().getItemAt(_index);
                        _filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
                    }
                } else {
                    _filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
                }
            }
        }
    }
    super.onActivityResult(_requestCode, _resultCode, _data);
}

@Override
public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
    // && binds tighter than ||, so code 101 is handled on every API level and code 1000 only below
    // 33. An empty result array counts as a refusal.
    if (_requestCode == PERMISSION_STORAGE || _requestCode == 1000 && Build.VERSION.SDK_INT < 33) {
        if (_grantResults.length == 0 || _grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
        }
    }
    // on API 33+ onCreate has already run initializeLogic(); below it, a refusal shows the alert,
    // whose own request (101) sets the screen up once granted
    if ((_requestCode == 1000 && Build.VERSION.SDK_INT < 33 || _requestCode == PERMISSION_STORAGE)
            && _grantResults.length > 0 && _grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        initializeLogic();
    }
    super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
}

/**
 * The menu item's id is used as the page index: tapping "Записи" (id 1) moves the pager to page 1,
 * which is PostsUserFragment. Returning true marks the item as selected.
 */
private boolean selectPage(MenuItem _menuItem) {
    int id = _menuItem.getItemId();
    box_pager_.setCurrentItem(id);

    return true;
}
private void openPublishScreen(View _view) {
    navIntent.setClass(getApplicationContext(), PublishActivity.class);
    startActivity(navIntent);
}
private void openUpdateScreen(View _view) {
    navIntent.setClass(getApplicationContext(), UpdateActivity.class);
    startActivity(navIntent);
}
public void UI_Render() {
    // Ids 0 and 1 match the positions getItem handles. The count is set to 2 before the adapter is
    // attached, so the pager asks for exactly those two pages.
    box_navigation_.getMenu().add(0, 0, 0, "Статистика").setIcon(R.drawable.ic_stats_black);
    box_navigation_.getMenu().add(0, 1, 0, "Записи").setIcon(R.drawable.ic_list_black);
    fragment.setTabCount(2);
    box_pager_.setAdapter(fragment);
}
public void UI_Render2() {
    // Only shows the alert while DrariRoUtil.hasPermissions reports missing access. It does not
    // stop the rest of initializeLogic.
    if (!DrariRoUtil.hasPermissions(this)) {
        DrariRoUtil.showPermissionAlert(this, getLayoutInflater());
    }
}
public void UI_Render3() {
    // Only the exact string "false" redirects. A missing "login" reads as "", so the user stays on
    // the profile.
    if (account.getString("login", "").equals("false")) {
        navIntent.setClass(getApplicationContext(), AuthActivity.class);
        startActivity(navIntent);
        finish();
    }
}

/**
 * Pager adapter whose page count is set from outside. Positions 0 and 1 create the stats and posts
 * fragments, and pages carry no titles because the bottom bar labels them.
 */
public static class FragmentFragmentAdapter extends FragmentPagerAdapter {
    public int tabCount;
    public Context context;

    public FragmentFragmentAdapter(Context context, FragmentManager fm) {
        super(fm); 
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new StatsUserFragment();
            case 1:
                return new PostsUserFragment();
        }
        return null;
    }
    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }
}


@SuppressLint("InflateParams")
public void sheetActionPlaceholder() {
    BottomSheetDialog bottomSheet = new BottomSheetDialog(ProfileActivity.this);

    View bottomSheetView = getLayoutInflater().inflate(R.layout.sheet_placeholder_post, null);
    bottomSheet.setContentView(bottomSheetView);

    // Makes the sheet container's default background transparent, so the inflated layout's own
    // background shows.
    bottomSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

    // These locals shadow the activity fields of the same names and point to views inside the
    // sheet.
    LinearLayout background_ = bottomSheetView.findViewById(R.id.background_);
    TextView text_title_activity_ = bottomSheetView.findViewById(R.id.text_title_activity_);
    LinearLayout box_placeholder_item_0 = bottomSheetView.findViewById(R.id.box_placeholder_item_0);
    LinearLayout box_placeholder_item_1 = bottomSheetView.findViewById(R.id.box_placeholder_item_1);
    LinearLayout box_placeholder_item_2 = bottomSheetView.findViewById(R.id.box_placeholder_item_2);


    // Publish and update entries appear together, and both hide only when "verify_mods" is the
    // string "false"; a missing key reads as "null".
    if (String.valueOf(dataBuffer.get("verify_mods")).equals("false")) {
        box_placeholder_item_0.setVisibility(View.GONE);
        box_placeholder_item_1.setVisibility(View.GONE);
    } else {
        box_placeholder_item_0.setVisibility(View.VISIBLE);
        box_placeholder_item_1.setVisibility(View.VISIBLE);
    } 


    // A "verify" value other than "false" reveals the third entry with a fixed title. Otherwise
    // the title is a random text from ContentUtil.
    if (String.valueOf(dataBuffer.get("verify")).equals("false")) {
        box_placeholder_item_2.setVisibility(View.GONE);
        text_title_activity_.setText(ContentUtil.getRandNoPremium());
    } else {
        box_placeholder_item_2.setVisibility(View.VISIBLE);
        text_title_activity_.setText("Выберите действие");
    } 

    // Neither handler dismisses the sheet, so it stays open behind the screen it starts.
    box_placeholder_item_0.setOnClickListener(this::openPublishScreen);

    box_placeholder_item_1.setOnClickListener(this::openUpdateScreen);

    bottomSheet.setCancelable(true);
    bottomSheet.show();

}

}
