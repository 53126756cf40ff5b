package com.DrariRo.Android;

import java.util.HashMap;

import reflect.TypeReference;

/**
 * Captures HashMap<String, Object> as the parse target for stored user data.
 */
public final class UserMapType extends TypeReference<HashMap<String, Object>> {}
