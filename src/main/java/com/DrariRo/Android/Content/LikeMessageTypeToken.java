/*
 * Gson type for parsing a like reply into a String-keyed map.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

final class LikeMessageTypeToken extends TypeToken<HashMap<String, Object>> {
    LikeMessageTypeToken() {
    }
}
