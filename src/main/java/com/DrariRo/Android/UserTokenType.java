package com.DrariRo.Android;

import java.util.HashMap;

import reflect.TypeReference;

/**
 * Captures HashMap<String, Object> as the parse target for the stored token.
 */
public final class UserTokenType extends TypeReference<HashMap<String, Object>> {}
