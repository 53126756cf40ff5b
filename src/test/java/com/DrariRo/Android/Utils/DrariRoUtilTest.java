package com.DrariRo.Android.Utils;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.DrariRo.Android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrariRoUtilTest {

    @Test
    public void android11AlertCancelAndNegativeDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int button : new int[] {R.id.btn_cancel_, R.id.btn_negative_}) {
            DrariRoUtil.showAndroid11Alert(activity, activity.getLayoutInflater(), "com.mojang.minecraftpe");
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
