/*
 * GamesFragment uses this plain GradientDrawable as the banner background when its random pick is
 * 1.
 */
package com.DrariRo.Android;

import android.graphics.drawable.GradientDrawable;

public final class BannerBackgroundSlate extends GradientDrawable {}
