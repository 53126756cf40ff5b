/*
 * A GradientDrawable subtype used when a search tap reveals the hidden field.
 */
package com.DrariRo.Android;

import android.graphics.drawable.GradientDrawable;

public final class SearchLineBackground extends GradientDrawable {}
