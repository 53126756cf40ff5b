package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

// Stand-in for material's package-private dropdown menu end-icon delegate (not public API).
public class n_2 {
    public AutoCompleteTextView h;
    public boolean m;

    public void t(boolean isPopupShowing) {
    }
}
