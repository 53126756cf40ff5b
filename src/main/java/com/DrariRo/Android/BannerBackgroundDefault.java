/*
 * GamesFragment uses this plain GradientDrawable as the banner's starting background in
 * _UI_Render.
 */
package com.DrariRo.Android;

import android.graphics.drawable.GradientDrawable;

public final class BannerBackgroundDefault extends GradientDrawable {}
