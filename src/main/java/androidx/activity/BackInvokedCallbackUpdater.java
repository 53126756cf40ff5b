package androidx.activity;

import androidx.core.util.Consumer;

public final class BackInvokedCallbackUpdater implements Consumer<Boolean> {
    public final OnBackPressedDispatcher dispatcher;

    public BackInvokedCallbackUpdater(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Boolean bool) {
        this.dispatcher.getClass();
        // activity 1.2.4's dispatcher has no platform back-invoked callback (API 33) to update.
    }
}
