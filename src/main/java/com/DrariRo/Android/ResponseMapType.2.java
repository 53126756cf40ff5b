package com.DrariRo.Android;

import java.util.HashMap;

import reflect.TypeReference;

/**
 * Captures HashMap<String, Object> as the parse target for network responses.
 */
public final class ResponseMapType extends TypeReference<HashMap<String, Object>> {}
