/*
 * Checks Validator.isValidPackage: a name with two or more dotted parts passes, while a single
 * part, a part starting with a digit, an empty part or an empty string fails.
 */
package com.DrariRo.Android.Utils.Content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void isValidPackageWantsTwoOrMoreIdentifiers() {
        assertTrue(Validator.isValidPackage("info.flowersoft.theotown_2"));
        assertFalse(Validator.isValidPackage("example"));
        assertFalse(Validator.isValidPackage("com.1example"));
        assertFalse(Validator.isValidPackage("com..example"));
        assertFalse(Validator.isValidPackage(""));
    }
}
