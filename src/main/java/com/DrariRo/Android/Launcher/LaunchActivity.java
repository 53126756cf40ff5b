/*
 * Splash screen that receives a game package, a file path, a type and a package id as Intent
 * extras and, after a short delay, hands them to the matching GameLaunch method. onCreate binds
 * the views, asks for unknown-app installs on API 26 and up, and checks storage permissions;
 * initializeLogic then starts the logo animation, reads the extras and arms a single Timer. That
 * timer runs the delayed dispatch once and a frame counter repeatedly, and onDestroy cancels both
 * along with the animator. Exceptions from GameLaunch are turned into alerts by codeErrorModule.
 */
package com.DrariRo.Android.Launcher;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.DrariRo.Android.R;
import com.DrariRo.Android.Utils.DrariRoUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends AppCompatActivity {
    /**
     * Shared by the one-shot dispatch task and the 250 ms counter task; cancelling it in onDestroy
     * stops both, and a cancelled Timer cannot schedule again.
     */
    private final Timer _timer = new Timer();
    /**
     * Filled from Intent extras in UI_Render2; empty strings only until then.
     */
    public String package_ = "";
    public String filePath_ = "";
    public String type_ = "";
    public String applicationId_ = "";
    public double FrameLogo = 0;
    private final Intent in = new Intent();
    private final ObjectAnimator obj_anim_logo_ = new ObjectAnimator();
    private ConstraintLayout background_;
    private LinearLayout box_title_;
    public ImageView img_logo_gif_;
    private Button btn_back_;
    public TextView text_splash_;
    private TextView text_title_app_;
    private TextView text_name_launch_;
    private TimerTask time;
    private TimerTask timeCycle;

    /**
     * Picks an alert from markers in the exception message: "(Code 1)" is thrown by
     * GameLaunch.TheoTown and "(Code 2)" by GameLaunch.SimpleCarCrash on API 30 and up; any other
     * message, e.g. "File not found: /sdcard/x.zip", is shown as text.
     */
    public final void codeErrorModule(String text) {
        if (text.contains("(Code 1)")) {
            DrariRoUtil.showTheoTownAlert(this, getLayoutInflater(), package_);
        } else if (text.contains("(Code 2)")) {
            DrariRoUtil.showAndroid11Alert(this, getLayoutInflater(), package_);
        } else {
            DrariRoUtil.showInternetAlert(this, getLayoutInflater(), text);
        }
    }

    /**
     * Maps a package name to the display name used in the splash text; an unknown package yields
     * "", leaving only the prefix. A null argument throws NullPointerException.
     */
    public static String getGame(String package_) {
        if (package_.equals("com.mkarpenko.worldbox")) {
            return "Super WorldBox";
        }
        if (package_.equals("com.mojang.minecraftpe")) {
            return "Minecraft";
        }
        if (package_.equals("com.corrodinggames.rts")) {
            return "Rusted Warfare";
        }
        if (package_.equals("info.flowersoft.theotown.theotown")) {
            return "Theo Town";
        }
        if (package_.equals("com.nikita4ever.sccpsd")) {
            return "Simple Car Crash";
        }
        return "";
    }

    private void initialize(Bundle _savedInstanceState) {
        Window w = getWindow();
        // Lets the layout draw under the system bars, with the activity drawing their background
        // itself.
        w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        background_ = (ConstraintLayout) findViewById(R.id.background_);
        box_title_ = (LinearLayout) findViewById(R.id.box_title_);
        img_logo_gif_ = (ImageView) findViewById(R.id.img_logo_gif_);
        btn_back_ = (Button) findViewById(R.id.btn_back_);
        text_splash_ = (TextView) findViewById(R.id.text_splash_);
        text_title_app_ = (TextView) findViewById(R.id.text_title_app_);
        text_name_launch_ = (TextView) findViewById(R.id.text_name_launch_);
        // The back button just finishes the activity; onDestroy then cancels any pending timer
        // tasks.
        btn_back_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                finish();
            }
        });
    }

    /**
     * Called from onCreate or onRequestPermissionsResult, never from both on the same API level,
     * so the timer tasks are scheduled once.
     */
    private void initializeLogic() {
        UI_Render();
        UI_Render2();
        UI_Render3();
    }

    /**
     * Moves the logo between -10 and 10 px vertically; REVERSE with INFINITE repeats makes it bob
     * up and down, each pass taking 800 ms, until onDestroy cancels it.
     */
    public void UI_Render() {
        obj_anim_logo_.setTarget(img_logo_gif_);
        obj_anim_logo_.setPropertyName("translationY");
        obj_anim_logo_.setFloatValues(-10, 10);
        obj_anim_logo_.setDuration(800);
        obj_anim_logo_.setRepeatMode(ObjectAnimator.REVERSE);
        obj_anim_logo_.setRepeatCount(ObjectAnimator.INFINITE);
        obj_anim_logo_.start();

    }

    public void UI_Render2() {
        // Extras absent from the Intent come back null; package_ must be present because getGame
        // and the dispatch call equals on it.
        package_ = getIntent().getStringExtra("_package");
        filePath_ = getIntent().getStringExtra("_file");
        type_ = getIntent().getStringExtra("_type");
        applicationId_ = getIntent().getStringExtra("_applicationId");
        text_splash_.setText("Запуск лаунчера");

        text_splash_.setText("Подготовка ".concat(getGame(package_)));

        // Runs once 1500 ms after scheduling on the Timer's own thread, so the work is posted with
        // runOnUiThread; GameLaunch starts activities and shows dialogs, which need the main
        // thread.
        time = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hand the downloaded file over to the launcher of the selected game
                        GameLaunch gameLaunch = new GameLaunch(LaunchActivity.this, package_);
                        try {
                            // Only these five packages are dispatched; any other value does
                            // nothing, leaving the splash on screen.
                            if (package_.equals("com.mkarpenko.worldbox")) {
                                gameLaunch.WorldBox(filePath_, type_, applicationId_);
                            } else if (package_.equals("com.mojang.minecraftpe")) {
                                gameLaunch.Minecraft(filePath_, type_, applicationId_);
                            } else if (package_.equals("com.corrodinggames.rts")) {
                                gameLaunch.RustedWarfare(filePath_, type_);
                            } else if (package_.equals("info.flowersoft.theotown.theotown")) {
                                gameLaunch.TheoTown(filePath_, type_);
                            } else if (package_.equals("com.nikita4ever.sccpsd")) {
                                gameLaunch.SimpleCarCrash(filePath_, type_, applicationId_);
                            }
                        } catch (Exception e) {
                            // String.valueOf turns a null message into "null", so codeErrorModule
                            // can call contains without a NullPointerException; the checked
                            // InterruptedException from the .zip branches lands here too.
                            codeErrorModule(String.valueOf(e.getMessage()));
                        }
                    }
                });
            }
        };
        _timer.schedule(time, (int) (1500));

    }

    public void UI_Render3() {
        // With zero delay and a 250 ms period the counter grows about four times a second, e.g.
        // roughly 8 after two seconds; each increment is posted to the main thread, so FrameLogo
        // is only changed there.
        timeCycle = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advance the logo frame counter
                        FrameLogo++;
                    }
                });
            }

        };
        _timer.scheduleAtFixedRate(timeCycle, (int) (0), (int) (250));

    }

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_launch);
        initialize(_savedInstanceState);


        //TODO: не трогать
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 installing an .apk needs the per-app unknown sources permission; if it
            // is missing, the settings page for this package is opened. startActivityForResult
            // returns at once, so onCreate goes on to the permission checks without waiting.
            if (!getPackageManager().canRequestPackageInstalls()) {
                Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse(String.format("package:%s", getPackageName())));
                startActivityForResult(intent1, 1234);

            }


        }


        // Comparing against PERMISSION_DENIED means that when read and write are both granted the
        // logic starts straight away; otherwise both are requested with code 1000, answered in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(LaunchActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            if (ContextCompat.checkSelfPermission(LaunchActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                initializeLogic();

            } else {
                ActivityCompat.requestPermissions(LaunchActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1000);
                // On API 33 and up the request above grants nothing, so initializeLogic runs here.
                if (Build.VERSION.SDK_INT >= 33) {
                    initializeLogic();
                }
            }
        } else {
            ActivityCompat.requestPermissions(LaunchActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1000);
            // On API 33 and up the request above grants nothing, so initializeLogic runs here.
            if (Build.VERSION.SDK_INT >= 33) {
                initializeLogic();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int _requestCode, String[] _permissions,
                                           int[] _grantResults) {
        super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
        // Below API 33, initializeLogic runs for code 1000 whatever _grantResults contain, so the
        // launcher proceeds even after a denial.
        switch (_requestCode) {
            case 1000: {
                // on API 33+ onCreate has already run initializeLogic()
                if (Build.VERSION.SDK_INT < 33) {
                    initializeLogic();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer drops the dispatch if its task has not fired yet, so leaving the
        // screen within 1500 ms launches nothing.
        _timer.cancel();
        obj_anim_logo_.cancel();
        super.onDestroy();
    }
}
