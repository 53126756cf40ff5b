package androidx.activity;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public final class ResultDispatcher implements Runnable {
    public final ActivityResultRegistry registry;
    public final int requestCode;
    public final ActivityResultContract.SynchronousResult result;

    public ResultDispatcher(ActivityResultRegistry registry, int requestCode, ActivityResultContract.SynchronousResult result) {
        this.registry = registry;
        this.requestCode = requestCode;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A request code no longer mapped to a key drops the result; with no live callback the
        // result is kept under its key for later pickup.
        this.registry.dispatchResult(this.requestCode, this.result.getValue());
    }
}
