/*
 * Gson type for parsing the mods list reply into ModsInfo objects.
 */
package com.DrariRo.Android.Content;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

final class ModsListTypeToken extends TypeToken<ArrayList<UserModsFragment.ModsInfo>> {
    ModsListTypeToken() {
    }
}
