/*
 * GamesFragment uses this plain GradientDrawable as each game row's rounded background.
 */
package com.DrariRo.Android;

import android.graphics.drawable.GradientDrawable;

public final class ItemBackgroundDrawable extends GradientDrawable {}
