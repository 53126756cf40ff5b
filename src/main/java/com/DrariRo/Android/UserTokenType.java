/*
 * Gson type token that parses a JSON object into a HashMap.
 */
package com.DrariRo.Android;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class UserTokenType extends TypeToken<HashMap<String, Object>> {}
