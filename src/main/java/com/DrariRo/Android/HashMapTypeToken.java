package com.DrariRo.Android;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Concrete subclass passed to the JSON mapper as the HashMap<String, Object> target type.
 * Used in MainActivity when the startup response is parsed into a string-keyed map.
 * Subclassing keeps the generic type at runtime so Gson can build a HashMap<String, Object>.
 * Values arrive as String, Double, Boolean, List or Map.
 */
public final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {}
