/*
 * Checks that the resource ids the app resolves by name at run time match the constants in the R
 * class. It walks every nested R class and every field, and looks each name up as given or, for
 * style names, with dots in place of underscores. Any name the table knows must resolve to the
 * field's value and to that resource type. Counting at least 301 such matches keeps the test from
 * passing when nothing resolves.
 */
package com.DrariRo.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every R field whose name the linked table holds sits at the id the committed R.java gives it. */
    @Test
    public void definedResourcesKeepTheirRJavaIds() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = "com.DrariRo.Android";
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // getIdentifier returns 0 when the table has no entry of that name and type.
                int id = res.getIdentifier(f.getName(), type.getSimpleName(), pkg);
                if (id == 0) { // style names use dots where R fields use '_'
                    id = res.getIdentifier(f.getName().replace('_', '.'), type.getSimpleName(), pkg);
                }
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    checked++;
                }
            }
        }
        // Spot checks resolve back to names, including a style whose dots became underscores in R.
        assertEquals("activity_main", res.getResourceEntryName(R.layout.activity_main));
        assertEquals("DrariRo.AppTheme", res.getResourceEntryName(R.style.DrariRo_AppTheme));
        assertEquals("design_bottom_sheet", res.getResourceEntryName(R.id.design_bottom_sheet));
        assertTrue(checked > 300);
    }
}
