/*
 * Gson type token that reads a getMod reply as a String-to-Object map.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ModInfoType extends TypeToken<HashMap<String, Object>> {
}
