package com.DrariRo.Android;

import androidx.activity.g_2;

import java.util.TimerTask;

/**
 * Scheduled by SplashActivity: opens MainActivity and closes the splash on the UI thread (g_2
 * case 4).
 */
public final class SplashActivity$StartMainTask extends TimerTask {
    public final SplashActivity this$0;

    public SplashActivity$StartMainTask(SplashActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void run() {
        this$0.runOnUiThread(new g_2(4, this));
    }
}
