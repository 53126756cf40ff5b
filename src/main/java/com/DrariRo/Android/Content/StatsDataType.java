package com.DrariRo.Android.Content;

import java.util.HashMap;

import typeref.TypeReference;

/**
 * Type token for reading the counts from the stored login data.
 */
public final class StatsDataType extends TypeReference<HashMap<String, Object>> {
}
