package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.w1_2;

import com.DrariRo.Android.Content.UserModsFragment$LoadingCallback;
import com.DrariRo.Android.PublishActivity;

import java.lang.reflect.Method;

import x.d_2;

import y6.u;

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
                ((ComponentActivity) this.c).invalidateMenu();
                return;
            case 1:
                ((Toolbar) this.c).l();
                return;
            case 2:
                ((w1_2) this.c).c(false);
                return;
            case 3:
                // Recreates the activity; below API 28 the relaunch goes through reflection when it is available,
                // otherwise (or on failure) a plain recreate() is used.
                final Activity activity = (Activity) this.c;
                int recreatorState = x.a_2.b;
                // A finishing activity is not recreated at all.
                if (activity.isFinishing()) {
                    return;
                }
                // From API 28 a plain recreate() is used and the reflection path is never tried.
                if (Build.VERSION.SDK_INT >= 28) {
                    Class<?> recreatorClass = x.f_2.a;
                    activity.recreate();
                    return;
                }
                Class<?> cls = x.f_2.a;
                boolean isApi26Or27 = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                boolean recreated = false;
                // On API 26 and 27 this path needs x.f_2.f. On other levels below 28 it needs
                // x.f_2.d or x.f_2.e. Without them, plain recreate() is used.
                if (!(isApi26Or27 && x.f_2.f == null) && (x.f_2.d != null || x.f_2.e != null)) {
                    try {
                        Object value = x.f_2.c.get(activity);
                        Object receiver = value != null ? x.f_2.b.get(activity) : null;
                        if (receiver != null) {
                            final Application application = activity.getApplication();
                            final x.f_2.a_2 callbacks = new x.f_2.a_2(activity);
                            application.registerActivityLifecycleCallbacks(callbacks);
                            Handler handler = x.f_2.g;
                            // The x.c_2 task is posted before the relaunch call so it is already
                            // queued when the activity restarts.
                            handler.post(new x.c_2(callbacks, value));
                            try {
                                if (isApi26Or27) {
                                    Method method = x.f_2.f;
                                    method.invoke(receiver, value, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                } else {
                                    activity.recreate();
                                }
                            } catch (Throwable th) {
                                // The d_2 task is posted on both the failure and success paths.
                                // The rethrown error is caught just below, leaving recreated
                                // false.
                                x.f_2.g.post(new d_2(application, callbacks));
                                throw th;
                            }
                            handler.post(new d_2(application, callbacks));
                            recreated = true;
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Any failure or null reflected value falls back to a plain recreate().
                if (!recreated) {
                    activity.recreate();
                }
                return;
            case 4:
                View view = (ProgressBar) this.c;
                int loaderState = UserModsFragment$LoadingCallback.state;
                // 8 is View.GONE.
                view.setVisibility(8);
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
                y7.a_2 callback = (y7.a_2) this.c;
                z7.j_2.e(callback, "$tmp0");
                callback.invoke();
                return;
            case 8:
                ((u) this.c).requestLayout();
                return;
        }
    }
}
