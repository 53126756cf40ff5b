package androidx.activity;

public final class e_2 implements Runnable {
    public final ComponentActivity$b d;
    public final int b;
    public final b.a_2.a_3 c;

    public e_2(ComponentActivity$b registry, int requestCode, b.a_2.a_3 result) {
        this.d = registry;
        this.b = requestCode;
        this.c = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        androidx.activity.result.e_2 registry = this.d;
        int requestCode = this.b;
        Object resultValue = this.c.a;
        String key = (String) registry.b.get(requestCode);
        // The request code is no longer mapped to a key, so the result is dropped.
        if (key == null) {
            return;
        }
        androidx.activity.result.e_2.a_2 callback = (androidx.activity.result.e_2.a_2) registry.f.get(key);
        if (callback != null && callback.a != null) {
            // It is delivered only if the key was in e. Removing it ensures a single delivery.
            if (registry.e.remove(key)) {
                callback.a.a(resultValue);
            }
        } else {
            // With no live callback, the result is kept in g under its key for later pickup.
            registry.h.remove(key);
            registry.g.put(key, resultValue);
        }
    }
}
