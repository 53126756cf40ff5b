package com.DrariRo.Android;

import java.util.HashMap;

import q4.a_2;

/**
 * Used in MainActivity when the startup response is parsed into a string-keyed map.
 */
public final class HashMapTypeToken extends a_2<HashMap<String, Object>> {
}
