package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleAccess;
import androidx.savedstate.SavedStateRegistry;

public final class c_2 implements SavedStateRegistry.SavedStateProvider {
    public final int a;
    public final Object b;

    public c_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Bundle saveState() {
        // Only a == 0 takes the ComponentActivity path. Any other value uses the SavedStateHandle path.
        switch (this.a) {
            case 0:
                Bundle bundle = new Bundle();
                ((ComponentActivity) this.b).getActivityResultRegistry().onSaveInstanceState(bundle);
                return bundle;
            default:
                return SavedStateHandleAccess.savedStateProvider((SavedStateHandle) this.b).saveState();
        }
    }
}
