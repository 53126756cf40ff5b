package com.DrariRo.Android;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures HashMap<String, Object> as the parse target for network responses.
 * Subclassing keeps the HashMap<String, Object> type argument so Gson can read it at runtime.
 */
public final class ResponseMapType extends TypeToken<HashMap<String, Object>> {
}
