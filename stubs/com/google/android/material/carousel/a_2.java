package com.google.android.material.carousel;

// Stand-in for a material carousel internal (material 1.4.0 has no carousel).
public class a_2 {
}
