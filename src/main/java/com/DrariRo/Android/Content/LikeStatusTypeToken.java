/*
 * Gson type for parsing the like status reply into a map.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

final class LikeStatusTypeToken extends TypeToken<HashMap<String, Object>> {
    LikeStatusTypeToken() {
    }
}
