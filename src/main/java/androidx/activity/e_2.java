package androidx.activity;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public final class e_2 implements Runnable {
    public final ActivityResultRegistry d;
    public final int b;
    public final ActivityResultContract.SynchronousResult c;

    public e_2(ActivityResultRegistry registry, int requestCode, ActivityResultContract.SynchronousResult result) {
        this.d = registry;
        this.b = requestCode;
        this.c = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ActivityResultRegistry registry = this.d;
        int requestCode = this.b;
        Object resultValue = this.c.getValue();
        // A request code no longer mapped to a key drops the result; with no live callback the
        // result is kept under its key for later pickup.
        registry.dispatchResult(requestCode, resultValue);
    }
}
