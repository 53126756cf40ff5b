/*
 * Captures Map<String, String> as a generic type so Gson can parse error objects.
 */
package com.DrariRo.Android;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class StringMapTypeToken extends TypeToken<Map<String, String>> { }
