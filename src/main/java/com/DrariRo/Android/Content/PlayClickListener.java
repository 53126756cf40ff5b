/*
 * Click listener placed on each mod row's play button in the list.
 */
package com.DrariRo.Android.Content;

import android.view.View;

public final class PlayClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
