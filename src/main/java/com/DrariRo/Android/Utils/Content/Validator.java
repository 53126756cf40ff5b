package com.DrariRo.Android.Utils.Content;

/**
 * Checks of what the user types before it is sent.
 */
public final class Validator {

    /**
     * An application id: two or more Java identifiers joined by dots, e.g. "com.example.mod".
     */
    public static boolean isValidPackage(String name) {
        String[] parts = name.split("\\.", -1);
        if (parts.length < 2) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
