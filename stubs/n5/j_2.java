package n5;

import android.content.Context;
import android.widget.FrameLayout;

// Stand-in for a DivKit container view (not served by any registry).
public class j_2 extends FrameLayout {
    public y2.a_2 releaseViewVisitor;

    public j_2(Context context) {
        super(context);
    }

    public y2.a_2 getReleaseViewVisitor$div_release() {
        return releaseViewVisitor;
    }
}
