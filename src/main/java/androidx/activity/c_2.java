package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.y_2;

public final class c_2 implements v0.b_2.b_3 {
    public final int a;
    public final Object b;

    public c_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Bundle a() {
        // Only a == 0 takes the ComponentActivity path. Any other value uses the y_2 path.
        switch (this.a) {
            case 0:
                return ComponentActivity.b((ComponentActivity) this.b);
            default:
                return y_2.a((y_2) this.b);
        }
    }
}
