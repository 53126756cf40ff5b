package androidx.activity;

public final class j_2 implements g0.a_2 {
    public final OnBackPressedDispatcher a;

    public j_2(OnBackPressedDispatcher dispatcher) {
        this.a = dispatcher;
    }

    @Override // g0.a_2
    public final void accept(Object obj) {
        OnBackPressedDispatcher dispatcher = this.a;
        Boolean bool = (Boolean) obj;
        dispatcher.getClass();
        // dispatcher.c() runs only when d0.a_2.a() returns true.
        if (d0.a_2.a()) {
            dispatcher.c();
        }
    }
}
