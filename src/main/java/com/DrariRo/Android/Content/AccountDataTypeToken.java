/*
 * Gson type for parsing stored account JSON into a String-keyed map.
 */
package com.DrariRo.Android.Content;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

final class AccountDataTypeToken extends TypeToken<HashMap<String, Object>> {
    AccountDataTypeToken() {
    }
}
