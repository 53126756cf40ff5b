/*
 * Gson type for the likes count reply; a bare number fails it.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

final class LikesCountTypeToken extends TypeToken<HashMap<String, Object>> {
    LikesCountTypeToken() {
    }
}
