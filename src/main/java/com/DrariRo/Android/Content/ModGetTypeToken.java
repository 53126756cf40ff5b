/*
 * Gson type for parsing a single mod's reply into a String-keyed map.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

final class ModGetTypeToken extends TypeToken<HashMap<String, Object>> {
    ModGetTypeToken() {
    }
}
