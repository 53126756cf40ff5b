package t5;

import android.content.Context;
import android.view.View;

// Stand-in for a DivKit view (not served by any registry).
public class n_2 extends View {
    public n_2(Context context) {
        super(context);
    }
}
