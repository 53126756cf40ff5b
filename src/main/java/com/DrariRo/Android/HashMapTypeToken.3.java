package com.DrariRo.Android;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing keeps the generic type at runtime so Gson can build a HashMap<String, Object>.
 * Values arrive as String, Double, Boolean, List or Map.
 */
public final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> { }
