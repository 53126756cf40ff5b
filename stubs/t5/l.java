package t5;

import android.content.Context;
import android.view.View;

// Stand-in for a DivKit view (not served by any registry).
public class l extends View {
    public l(Context context) {
        super(context);
    }
}
