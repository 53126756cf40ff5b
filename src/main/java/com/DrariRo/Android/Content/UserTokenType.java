/*
 * Gson type token that reads stored user data as a String-to-Object map to get the token.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class UserTokenType extends TypeToken<HashMap<String, Object>> {
}
