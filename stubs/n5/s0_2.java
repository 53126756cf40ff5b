package n5;

import android.view.View;

import java.util.WeakHashMap;

// Stand-in for DivKit's visibility view tracker (not served by any registry).
public class s0_2 {
    public r0_2 b;
    public WeakHashMap<View, d7.g_2> e = new WeakHashMap<>();
    public boolean f;
}
