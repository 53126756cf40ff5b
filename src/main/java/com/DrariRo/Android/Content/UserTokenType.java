package com.DrariRo.Android.Content;

import java.util.HashMap;

import typeref.TypeReference;

/**
 * Type token for reading "token" from the stored login data.
 */
public final class UserTokenType extends TypeReference<HashMap<String, Object>> {
}
