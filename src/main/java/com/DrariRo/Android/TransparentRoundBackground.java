/*
 * A GradientDrawable subtype for the hidden search line on narrow screens.
 */
package com.DrariRo.Android;

import android.graphics.drawable.GradientDrawable;

public final class TransparentRoundBackground extends GradientDrawable {}
