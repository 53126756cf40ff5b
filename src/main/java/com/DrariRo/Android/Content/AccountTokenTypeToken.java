/*
 * Gson type for parsing stored account JSON, to read its token.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

final class AccountTokenTypeToken extends TypeToken<HashMap<String, Object>> {
    AccountTokenTypeToken() {
    }
}
