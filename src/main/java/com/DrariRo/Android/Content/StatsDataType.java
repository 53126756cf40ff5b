/*
 * Gson type token that reads stored user data as a String-to-Object map, for the count fields.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class StatsDataType extends TypeToken<HashMap<String, Object>> {
}
