/*
 * A GradientDrawable subtype that UI_Render uses for the search line on wide screens.
 */
package com.DrariRo.Android;

import android.graphics.drawable.GradientDrawable;

public final class RoundedLightBackground extends GradientDrawable {}
