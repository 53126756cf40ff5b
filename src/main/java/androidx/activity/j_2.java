package androidx.activity;

import androidx.core.util.Consumer;

public final class j_2 implements Consumer<Boolean> {
    public final OnBackPressedDispatcher a;

    public j_2(OnBackPressedDispatcher dispatcher) {
        this.a = dispatcher;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Boolean bool) {
        OnBackPressedDispatcher dispatcher = this.a;
        dispatcher.getClass();
        // activity 1.2.4's dispatcher has no platform back-invoked callback (API 33) to update.
    }
}
