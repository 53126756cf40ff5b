package com.DrariRo.Android.Content;

import java.util.HashMap;

import typeref.TypeReference;

/**
 * Type token for parsing a login reply into a string-keyed map.
 */
public final class DefaultResponseType extends TypeReference<HashMap<String, Object>> {
}
