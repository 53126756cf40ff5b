/*
 * Closes the dialog passed to its constructor whenever the view this listener is attached to is
 * clicked, keeping that dialog in a final field.
 */
package com.DrariRo.Android.Content;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    
	public final Dialog dialog;
    
	public DismissClickListener(final Dialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View it) {
        this.dialog.dismiss();
    }
    
}
