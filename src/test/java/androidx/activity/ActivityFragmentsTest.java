/*
 * Checks helpers of this package through the effects they have on real components under
 * Robolectric. ActionRunnable and CallbackRunnable are built with an int that picks their action.
 * Each case is seen through a side effect: a counter, a recreated activity, a layout request or a
 * dismissed dialog. Other tests cover a result delivered while launch is still running, the
 * bundles SavedStateSupplier builds, and a ComponentDialog's lifecycle on back press.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.SavedStateHandle;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentsTest {
    /**
     * Counts calls instead of rebuilding a menu, so the effect of kind 0 shows up in
     * invalidations.
     */
    public static class MenuActivity extends ComponentActivity {
        int invalidations;

        @Override
        public void invalidateOptionsMenu() {
            invalidations++;
        }
    }

    @Test
    public void runnablesReachTheirTargets() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity activity = controller.get();
        // Kind 0 must invalidate the options menu exactly once.
        new ActionRunnable(0, activity).run();
        assertEquals(1, activity.invalidations);

        new ActionRunnable(3, activity).run();
        // The recreation runs on the main looper, so the looper is idled before the controller is
        // asked for the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        MenuActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        recreated.finish();
        // A finishing activity must not be recreated: after kind 3 the controller still holds the
        // same instance.
        new ActionRunnable(3, recreated).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(recreated, controller.get());

        View view = new View(recreated);
        // layout() clears the pending layout flag a new view starts with, so isLayoutRequested can
        // only turn true again through kind 8.
        view.layout(0, 0, 1, 1);
        new ActionRunnable(8, view).run();
        assertTrue(view.isLayoutRequested());

        int[] calls = new int[1];
        // A one-element array lets the lambda raise a count it could not reassign; kind 7 and kind
        // 9 each call it once, giving 2.
        Function0<Object> callback = () -> calls[0]++;
        new ActionRunnable(7, callback).run();
        new CallbackRunnable(9, callback).run();
        assertEquals(2, calls[0]);

        BottomSheetDialog sheet = new BottomSheetDialog(recreated, com.google.android.material.R.style.Theme_MaterialComponents_BottomSheetDialog);
        sheet.show();
        // Kind 1 of CallbackRunnable must dismiss the sheet that is showing.
        new CallbackRunnable(1, sheet).run();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void synchronousResultIsDelivered() {
        Boolean[] got = new Boolean[1];
        // onLaunch answers at once with a SynchronousResult, so the callback has already run when
        // launch returns and got[0] can be checked on the next line.
        ActivityResultRegistry registry = new ActivityResultRegistry() {
            @Override
            public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
                new ResultDispatcher(this, requestCode, new ActivityResultContract.SynchronousResult<>(true)).run();
            }
        };
        registry.register("k", new ActivityResultContracts.RequestPermission(), result -> got[0] = result).launch("p");
        assertEquals(Boolean.TRUE, got[0]);
    }

    @Test
    public void savedStateProvidersSaveRegistryAndHandle() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        activity.getActivityResultRegistry().register("k", new ActivityResultContracts.RequestPermission(), result -> { });
        // Kind 0 saves the activity's result registry, and the key registered just above must be
        // listed.
        Bundle saved = new SavedStateSupplier(0, activity).saveState();
        assertTrue(saved.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS").contains("k"));

        SavedStateHandle handle = new SavedStateHandle();
        handle.set("a", 1);
        // Kind 1 saves a SavedStateHandle, whose bundle lists its keys under "keys".
        assertTrue(((List<?>) new SavedStateSupplier(1, handle).saveState().get("keys")).contains("a"));
    }

    @Test
    public void dialogLifecycleAndBackPress() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ComponentDialog dialog = new ComponentDialog(activity, 0);
        Lifecycle lifecycle = dialog.getLifecycle();
        dialog.show();
        // Showing the dialog moves it to RESUMED; a back press with no callback registered
        // dismisses it and destroys its lifecycle.
        assertEquals(Lifecycle.State.RESUMED, lifecycle.getCurrentState());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(Lifecycle.State.DESTROYED, lifecycle.getCurrentState());
    }
}
