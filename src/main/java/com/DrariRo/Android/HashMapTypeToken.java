package com.DrariRo.Android;

import java.util.HashMap;

import reflect.TypeHolder;

/**
 * Concrete subclass passed to the JSON mapper as the HashMap<String, Object> target type.
 */
public final class HashMapTypeToken extends TypeHolder<HashMap<String, Object>> {}
