/*
 * Builds the Bundle that a SavedStateRegistry stores for one provider. Depending on action, it is
 * either the activity result registry's pending-request state written into a new Bundle, or
 * whatever the SavedStateHandle's own provider returns. target must match the type its case casts
 * to.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleAccess;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateSupplier implements SavedStateRegistry.SavedStateProvider {
    public final int action;
    public final Object target;

    public SavedStateSupplier(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Bundle saveState() {
        // Only action 0 takes the ComponentActivity path. Any other value uses the SavedStateHandle path.
        switch (this.action) {
            case 0:
                // A new Bundle on every call, so each save gets its own container for the registry
                // state.
                Bundle bundle = new Bundle();
                ((ComponentActivity) this.target).getActivityResultRegistry().onSaveInstanceState(bundle);
                return bundle;
            default:
                return SavedStateHandleAccess.savedStateProvider((SavedStateHandle) this.target).saveState();
        }
    }
}
