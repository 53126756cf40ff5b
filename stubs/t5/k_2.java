package t5;

import android.content.Context;
import android.view.View;

// Stand-in for a DivKit view (not served by any registry).
public class k_2 extends View {
    public k_2(Context context) {
        super(context);
    }
}
