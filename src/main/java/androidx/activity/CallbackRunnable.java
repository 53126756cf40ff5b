/*
 * Posted work for several screens and widgets, kept in one Runnable class. The constructor stores
 * an action code and a target, and run() switches on the code, casts the target and acts on it.
 * Some cases only forward to a static helper on the target's class. Others change fields the
 * target shares with its owner, such as a frame counter, a popup flag or a tracking flag.
 * ComponentDialog builds action 0 as its back-press fallback.
 */
package androidx.activity;

import android.view.View;

import androidx.core.view.ViewGroupKt;

import com.DrariRo.Android.MainActivity;
import com.DrariRo.Android.PublishActivity;
import com.DrariRo.Android.R;
import com.DrariRo.Android.SplashActivity;
import com.DrariRo.Android.UpdateActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yandex.mobile.ads.rewarded.RewardedAd;

import java.util.Iterator;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import n5.r0_2;
import n5.s0_2;

/**
 * One Runnable class whose action is picked by action. target must match the type each case casts to.
 */
public final class CallbackRunnable implements Runnable {
    public final int action;
    public final Object target;

    public CallbackRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        Iterator viewIterator;
        switch (this.action) {
            case 0:
                ComponentDialog.onBackPressedFallback((ComponentDialog) this.target);
                return;
            case 1:
                ((BottomSheetDialog) this.target).dismiss();
                return;
            case 2:
                // Each run advances the logo by one frame. Starting from FrameLogo 0, runs one to
                // three show frames 1, 2 and 3. The fourth run pushes the counter to 4, which
                // shows frame 0 and resets it to 0, so the cycle repeats every four runs.
                MainActivity activity = ((MainActivity.LogoAnimationTask) this.target).activity;
                activity.FrameLogo++;
                if (activity.FrameLogo == 1.0d) {
                    activity.img_logo_app_.setImageResource(R.drawable.ic_anim_logo_1);
                }
                if (activity.FrameLogo == 2.0d) {
                    activity.img_logo_app_.setImageResource(R.drawable.ic_anim_logo_2);
                }
                if (activity.FrameLogo == 3.0d) {
                    activity.img_logo_app_.setImageResource(R.drawable.ic_anim_logo_3);
                }
                if (activity.FrameLogo > 3.0d) {
                    activity.img_logo_app_.setImageResource(R.drawable.ic_anim_logo_0);
                    activity.FrameLogo = 0.0d;
                    return;
                }
                return;
            case 3:
                PublishActivity.showFileNotFound((PublishActivity) this.target);
                return;
            case 4:
                SplashActivity splashActivity = ((SplashActivity.StartMainTask) this.target).activity;
                // The activity's own Intent field is reused and pointed at MainActivity before it
                // is started. finish() then removes the splash screen, so Back from the new screen
                // does not return to it.
                splashActivity.in.setClass(splashActivity.getApplicationContext(), MainActivity.class);
                splashActivity.startActivity(splashActivity.in);
                splashActivity.finish();
                return;
            case 5:
                UpdateActivity.showModInModerationMessage((UpdateActivity) this.target);
                return;
            case 6:
                com.google.android.material.textfield.n_2 dropdownHelper = (com.google.android.material.textfield.n_2) this.target;
                // The value read from h is both passed to t and kept in m, so m holds the popup
                // state seen on the last run.
                boolean isPopupShowing = dropdownHelper.h.isPopupShowing();
                dropdownHelper.t(isPopupShowing);
                dropdownHelper.m = isPopupShowing;
                return;
            case 7:
                n5.j_2 layout = (n5.j_2) this.target;
                Intrinsics.checkNotNullParameter(layout, "this$0");
                // Each child is handed, with the layout's release visitor, to y2.a_2.b0 before
                // removeAllViews() runs. Reversing the order would leave no children to visit.
                Iterator it = ViewGroupKt.getChildren(layout).iterator();
                while (true) {
                    viewIterator = it;
                    if (!viewIterator.hasNext()) {
                        break;
                    }
                    y2.a_2.b0(layout.getReleaseViewVisitor$div_release(), (View) viewIterator.next());
                }
                layout.removeAllViews();
                return;
            case 8:
                s0_2 tracker = (s0_2) this.target;
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                r0_2 listener = tracker.b;
                WeakHashMap<View, d7.g_2> visibleViews = tracker.e;
                // getClass() here only throws if listener is null. The visible-views map is
                // checked the same way but not passed on. After listener.b.a() the tracker's f
                // flag is cleared.
                listener.getClass();
                Intrinsics.checkNotNullParameter(visibleViews, "visibleViews");
                listener.b.a();
                tracker.f = false;
                return;
            case 9:
                Function0 action = (Function0) this.target;
                Intrinsics.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            // Covers action 10 and any other unlisted value.
            default:
                RewardedAd.a((RewardedAd) this.target);
                return;
        }
    }
}
