/*
 * Gson type token that reads a default-tagged reply as a String-to-Object map.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class DefaultResponseType extends TypeToken<HashMap<String, Object>> {
}
