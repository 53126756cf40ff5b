package y6;

import android.content.Context;
import android.view.View;

// Stand-in for a DivKit view (not served by any registry).
public class t_2 extends View {
    public t_2(Context context) {
        super(context);
    }
}
