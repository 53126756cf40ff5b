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
 * One Runnable class whose action is picked by b. c must have the type that case casts to;
 * otherwise run() throws ClassCastException.
 */
public final class b_2 implements Runnable {
    public final int b;
    public final Object c;

    public b_2(int i, Object obj) {
        this.b = i;
        this.c = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                ((ComponentActivity) this.c).invalidateOptionsMenu();
                return;
            case 1:
                // appcompat 1.3.1's Toolbar has no menu invalidation; only the cast is kept.
                Toolbar toolbar = (Toolbar) this.c;
                return;
            case 2:
                ((w1_2) this.c).c(false);
                return;
            case 3:
                // Recreates the activity; below API 28 the relaunch goes through reflection when it is available,
                // otherwise (or on failure) a plain recreate() is used.
                final Activity activity = (Activity) this.c;
                // A finishing activity is not recreated at all.
                if (activity.isFinishing()) {
                    return;
                }
                ActivityCompat.recreate(activity);
                return;
            case 4:
                ((ProgressBar) this.c).setVisibility(View.GONE);
                return;
            case 5:
                PublishActivity.showUnderReviewDialog((PublishActivity) this.c);
                return;
            // Case 6 also serves as default, so any unlisted b runs this action.
            case 6:
            default:
                com.yandex.mobile.ads.banner.d_2.a((com.yandex.mobile.ads.banner.d_2) this.c);
                return;
            case 7:
                Function0 callback = (Function0) this.c;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke();
                return;
            case 8:
                ((View) this.c).requestLayout();
                return;
        }
    }
}
