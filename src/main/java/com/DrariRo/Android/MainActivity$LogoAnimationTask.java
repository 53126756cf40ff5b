package com.DrariRo.Android;

import androidx.activity.g_2;

import java.util.TimerTask;

/**
 * Scheduled by UI_Render3: steps the logo to its next frame on the UI thread (g_2 case 2).
 */
public final class MainActivity$LogoAnimationTask extends TimerTask {
    public final MainActivity this$0;

    public MainActivity$LogoAnimationTask(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void run() {
        this$0.runOnUiThread(new g_2(2, this));
    }
}
