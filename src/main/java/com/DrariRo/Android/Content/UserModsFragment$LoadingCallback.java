package com.DrariRo.Android.Content;

import android.widget.ProgressBar;

import androidx.activity.b_2;

import java.util.TimerTask;

/**
 * Scheduled by initDownload: hides the download's progress bar on the UI thread (b_2 case 4).
 */
public final class UserModsFragment$LoadingCallback extends TimerTask {
    /**
     * Read by b_2 case 4; nothing sets it.
     */
    public static int state;

    public final UserModsFragment this$0;
    public final ProgressBar progress;

    public UserModsFragment$LoadingCallback(UserModsFragment fragment, ProgressBar progress) {
        this.this$0 = fragment;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this$0.requireActivity().runOnUiThread(new b_2(4, progress));
    }
}
