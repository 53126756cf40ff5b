package androidx.lifecycle;

import androidx.savedstate.SavedStateRegistry;

/** Reaches SavedStateHandle's saved-state provider, package-private in lifecycle 2.3.1. */
public final class SavedStateHandleAccess {
    public static SavedStateRegistry.SavedStateProvider savedStateProvider(SavedStateHandle handle) {
        return handle.savedStateProvider();
    }
}
