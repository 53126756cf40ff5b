/*
 * Detail screen for one app: it shows the name, description and icon passed in the launching
 * Intent. It also hosts a two-page ViewPager, with page 0 as OfficialModsFragment and page 1 as
 * UserModsFragment, kept in sync with a bottom navigation bar. onCreate binds views through
 * initialize, then runs initializeLogic at once or, below Android 13 with storage permission
 * missing, after onRequestPermissionsResult reports a grant. The pager, the info button and the
 * app name are static fields, so getMore, getName and goToModAdapter reach them without an
 * activity reference. These fields hold the values of the most recently initialized instance.
 */
package com.DrariRo.Android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.DrariRo.Android.Content.OfficialModsFragment;
import com.DrariRo.Android.Content.UserModsFragment;
import com.DrariRo.Android.Utils.Content.ContentUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Timer;
import java.util.TimerTask;

public class ContentActivity extends AppCompatActivity {
    
    /**
     * Cancelled in onDestroy so its thread ends with the activity.
     */
    private final Timer _timer = new Timer();
    private TimerTask time;
    private TimerTask timeCycle;

    private ConstraintLayout background_;
    private ConstraintLayout box_toolbar_;
    private LinearLayout box_screen_;
    private LinearLayout box_navigation_bar_;
    private BottomNavigationView box_navigation_;
    private LinearLayout box_toolbar_up_;
    private Button btn_back_;
    private TextView text_title_activity_;
    private ImageView img_icon_app_;
    private TextView text_name_app_;
    private TextView text_description_app_;
    private static Button btn_info_app_;
    private static ViewPager box_pager_;
    /**
     * Static so getName can return it; UI_Render overwrites it from the launching Intent.
     */
    private static String name_app = "";
    private String des_app = "";
    private String package_app = "";
    private String url_icon = "";

    private FragmentFragmentAdapter fragment;
    /**
     * Builds a new fragment each time the pager asks for a position: 0 gives OfficialModsFragment,
     * 1 gives UserModsFragment, and any other position gives null. getCount reports tabCount,
     * which stays 0 until setTabCount is called, so it has to be set before the adapter is
     * attached; UI_Render sets it to 2.
     */
    public static class FragmentFragmentAdapter extends FragmentPagerAdapter {
        public int tabCount;
        public Context context;

        public FragmentFragmentAdapter(final Context context, final FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(final int position) {
            if (position == 0) {
                return new OfficialModsFragment();

            } else if (position == 1) {
                return new UserModsFragment();

            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // No page titles; the pages are labelled by the bottom navigation menu.
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        public void setTabCount(final int tabCount) {
            this.tabCount = tabCount;
        }
    }

    private final Intent in = new Intent();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        initialize(savedInstanceState);
        // Runs setup immediately when both storage permissions are already granted.
        if (ContextCompat.checkSelfPermission(ContentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(ContentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(ContentActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
            // On Android 13 and later the request above grants nothing, so setup runs here without
            // waiting for the permission result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                initializeLogic();
            }
        }
        else {
            initializeLogic();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_STORAGE:
            {
                // From Android 13 onCreate has already run setup and the answer is always a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Below Android 13, this is where the setup that onCreate deferred finally
                    // runs.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        initializeLogic();
                    }
                }
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    DrariRoUtil.showPermissionAlert(ContentActivity.this, getLayoutInflater());
                }
                break;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initialize(final Bundle savedInstanceState) {
        background_ = (ConstraintLayout) findViewById(R.id.background_);
        box_toolbar_ = (ConstraintLayout) findViewById(R.id.box_toolbar_);
        box_toolbar_up_ = (LinearLayout) findViewById(R.id.box_toolbar_up_);
        box_pager_ = (ViewPager) findViewById(R.id.box_pager_);
        box_screen_ = (LinearLayout) findViewById(R.id.box_screen_);
        box_navigation_bar_ = (LinearLayout) findViewById(R.id.box_navigation_bar_);
        box_navigation_ = (BottomNavigationView) findViewById(R.id.box_navigation_);
        btn_back_ = (Button) findViewById(R.id.btn_back_);
        btn_info_app_ = (Button) findViewById(R.id.btn_download_);
        text_title_activity_ = (TextView) findViewById(R.id.text_title_activity_);
        text_name_app_ = (TextView) findViewById(R.id.text_name_app_);
        text_description_app_ = (TextView) findViewById(R.id.text_description_app_);
        img_icon_app_ = (ImageView) findViewById(R.id.img_icon_app_);
        fragment = new FragmentFragmentAdapter(getApplicationContext(), getSupportFragmentManager());

        box_pager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            // Keeps the bottom navigation in sync with the selected page
            @Override
            public void onPageSelected(final int position) {
                // The menu index equals the page index because UI_Render adds the two items in
                // page order.
                box_navigation_.getMenu().getItem(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        btn_back_.setOnClickListener(this::finishActivity);
        // The info sheet uses the fields UI_Render filled, so it reflects the launch Intent's
        // extras.
        btn_info_app_.setOnClickListener(this::showInfoSheet);
        box_navigation_.setOnNavigationItemSelectedListener(ContentActivity::onNavItemSelected);
    }

    private void initializeLogic() {
        UI_Render();
        UI_Render2();
        UI_Render3();

    }
    private void finishActivity(final View _view) {
        finish();
    }

    private void showInfoSheet(final View _view) {
        // Adds the installed version, looked up by package_app through DrariRoUtil.getVersion, and
        // extra text from ContentUtil.getDesApp keyed by the app name.
        DrariRoUtil.sheetInfoApp(
            ContentActivity.this, getLayoutInflater(),
            url_icon,
            name_app,
            des_app,
            ContentUtil.getDesApp(name_app),
            package_app,
            DrariRoUtil.getVersion(ContentActivity.this, package_app)
        );
    }
    
    /**
     * Static access to the info button of the most recently initialized instance.
     */
    public static Button getMore(){
        return btn_info_app_;
    }

    public static String getName(){
        return name_app;
    }

    // Opens the mods catalog tab and asks for the mod, whose "modGet" reply opens its sheet there.
    // Sent once the pager has made that page, so its request and listener are the current ones.
    public static void goToModAdapter(final int id) {
        box_pager_.setCurrentItem(1);
        // For example, id 42 requests ConnectionUtils.path + ConnectionUtils.modGet +
        // "42?client_id=1" under the tag "modGet".
        box_pager_.post(() -> UserModsFragment.req.startRequestNetwork("GET",
                ConnectionUtils.path + ConnectionUtils.modGet + id + "?client_id=1", "modGet", UserModsFragment._req_request_listener));
    }
    private static boolean onNavItemSelected(final MenuItem item) {
        // Menu item ids double as page indices, since UI_Render gives the first item id 0 and the
        // second id 1. The id therefore selects the page directly, and returning true marks the
        // item as selected.
        final int _id = item.getItemId();

        box_pager_.setCurrentItem(_id);
        return true;
    }

    public void UI_Render() {
        // Reads the four extras from the launching Intent. The package is passed to both fragment
        // classes before the adapter is set, ahead of the pager creating any page.
        name_app = getIntent().getStringExtra("name");
        des_app = getIntent().getStringExtra("des");
        url_icon = getIntent().getStringExtra("url");
        package_app = getIntent().getStringExtra("package");

        UserModsFragment.setPackage(package_app);
        OfficialModsFragment.setPackage(package_app);
        text_name_app_.setText(name_app);
        text_description_app_.setText(des_app);
        // Glide loads the icon from the URL extra into the ImageView.
        Glide.with(getApplicationContext()).load(Uri.parse(url_icon)).into(img_icon_app_);
        box_navigation_.getMenu().add(0, 0, 0, "Старт каталог").setIcon(R.drawable.ic_display_black);
        box_navigation_.getMenu().add(0, 1, 0, "Каталог модов").setIcon(R.drawable.ic_users_black);
        // Two tabs, matching the two menu items and the adapter's two positions.
        fragment.setTabCount(2);
        box_pager_.setAdapter(fragment);
        // Every launch Intent is expected to carry type_launch; only the value "getMod" jumps to a
        // mod.
        if (getIntent().getStringExtra("type_launch").equals("getMod")) {
            // launch_mod_id is parsed as a decimal string and truncated to int; for example,
            // "42.0" becomes 42.
            goToModAdapter((int)(Double.parseDouble(getIntent().getStringExtra("launch_mod_id"))));
        }
    }

    public void UI_Render2() {
        // Shown whenever DrariRoUtil.hasPermissions reports false, regardless of how the onCreate
        // request was answered.
        if (!DrariRoUtil.hasPermissions(this)){
            DrariRoUtil.showPermissionAlert(ContentActivity.this, getLayoutInflater());
        }
    }


    /**
     * Called last by initializeLogic; it has no body.
     */
    public void UI_Render3() {

    }
    
    private static final int PERMISSION_STORAGE = 101;
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case PERMISSION_STORAGE:
                // From Android 11 the permission state is read again on return, and the alert is
                // shown again while it is still missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!DrariRoUtil.hasPermissions(this)){
                        DrariRoUtil.showPermissionAlert(ContentActivity.this, getLayoutInflater());
                    }
                }
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.getData();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread when the activity is destroyed.
        _timer.cancel();
    }
    
}
