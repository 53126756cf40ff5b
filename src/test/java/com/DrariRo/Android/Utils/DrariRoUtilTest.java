/*
 * Exercises DrariRoUtil's dialog, toast, crop and keyboard helpers on a bare Activity. The alert
 * test shows a fresh dialog for each button and checks that button closes it. The second test
 * shows a custom toast, then asks for a crop of a file in shared storage and reads the intent it
 * starts. It ends by hiding the keyboard.
 */
package com.DrariRo.Android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.DrariRo.Android.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrariRoUtilTest {

    @Test
    public void android11AlertCancelAndNegativeDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new alert is shown on each pass, so each button is checked on a dialog of its own.
        for (int button : new int[] {R.id.btn_cancel_, R.id.btn_negative_}) {
            DrariRoUtil.showAndroid11Alert(activity, activity.getLayoutInflater(), "com.mojang.minecraftpe");
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void customToastCropAndHiddenKeyboard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrariRoUtil.CustomToast(activity, "Готово", Color.WHITE, 14, Color.BLACK, 20, DrariRoUtil.TOP);
        Toast toast = ShadowToast.getLatestToast();
        // The toast's view is itself the text view, and the gravity passed as DrariRoUtil.TOP
        // becomes Gravity.TOP.
        assertEquals("Готово", ((TextView) toast.getView()).getText().toString());
        assertEquals(Gravity.TOP, toast.getGravity());

        // FileProvider keeps the roots of the first test that used it, and each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File image = new File(Environment.getExternalStorageDirectory(), "icon.png");
        Files.write(image.toPath(), new byte[] {1});
        DrariRoUtil.CropImage(activity, image.getPath(), 7);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // A file at the root of shared storage maps to the provider's content URI under its
        // "external" root.
        assertEquals(Uri.parse("content://com.DrariRo.Android.provider/external/icon.png"), crop.getData());
        // The crop intent grants read access to that URI, so the activity it starts can open the
        // file.
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        DrariRoUtil.hideKeyboard(activity);
        // After hideKeyboard, the input method reports no soft keyboard shown.
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }
}
