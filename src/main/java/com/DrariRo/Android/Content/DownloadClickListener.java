/*
 * Click listener placed on each mod row's download button in the list.
 */
package com.DrariRo.Android.Content;

import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
