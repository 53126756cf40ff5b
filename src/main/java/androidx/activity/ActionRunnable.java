package androidx.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.w1_2;
import androidx.core.app.ActivityCompat;

import com.DrariRo.Android.PublishActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * One Runnable class whose action is picked by action. target must have the type that case casts to;
 * otherwise run() throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            case 1:
                // appcompat 1.3.1's Toolbar has no menu invalidation; only the cast is kept.
                Toolbar toolbar = (Toolbar) this.target;
                return;
            case 2:
                ((w1_2) this.target).c(false);
                return;
            case 3:
                // Recreates the activity; below API 28 the relaunch goes through reflection when it is available,
                // otherwise (or on failure) a plain recreate() is used.
                final Activity activity = (Activity) this.target;
                // A finishing activity is not recreated at all.
                if (activity.isFinishing()) {
                    return;
                }
                ActivityCompat.recreate(activity);
                return;
            case 4:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                return;
            case 5:
                PublishActivity.showUnderReviewDialog((PublishActivity) this.target);
                return;
            // Case 6 also serves as default, so any unlisted action runs this action.
            case 6:
            default:
                com.yandex.mobile.ads.banner.d_2.a((com.yandex.mobile.ads.banner.d_2) this.target);
                return;
            case 7:
                Function0 callback = (Function0) this.target;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke();
                return;
            case 8:
                ((View) this.target).requestLayout();
                return;
        }
    }
}
