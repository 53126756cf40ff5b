package com.DrariRo.Android.Content;

import java.util.HashMap;

import typeref.TypeReference;

/**
 * Type token for parsing a getMod reply into a string-keyed map.
 */
public final class ModInfoType extends TypeReference<HashMap<String, Object>> {
}
