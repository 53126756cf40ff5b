package y2;

import android.view.View;

// Stand-in for DivKit's release-view visitor (not served by any registry).
public class a_2 {
    public static void b0(a_2 visitor, View view) {
    }
}
