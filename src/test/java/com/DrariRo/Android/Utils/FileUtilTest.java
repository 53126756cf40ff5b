package com.DrariRo.Android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void convertUriToFilePathKeepsTheFileName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picked = new File(Environment.getExternalStorageDirectory(), "Download/unit.rwmod");
        FileUtil.writeFile(picked.getPath(), "mod");

        assertEquals(picked.getPath(), FileUtil.convertUriToFilePath(context, Uri.fromFile(picked)));
        // The provider names the file; its content is served without a file descriptor, which
        // Robolectric cannot close on JDK 17 without opening java.io.
        // FileProvider keeps the roots of the first test that used it, and each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Uri content = FileProvider.getUriForFile(context, "com.DrariRo.Android.provider", picked);
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("mod".getBytes("UTF-8")));
        String copy = FileUtil.convertUriToFilePath(context, content);
        assertEquals("unit.rwmod", new File(copy).getName());
        assertEquals("mod", read(copy));
    }

    @Test
    public void moveWriteAndDeleteFilesAndFolderTrees() throws Exception {
        String root = FileUtil.getExternalStorageDir() + "/t";
        FileUtil.writeFile(root + "/a.txt", "a");
        FileUtil.moveFile(root + "/a.txt", root + "/new/b.txt");
        assertFalse(FileUtil.isExistFile(root + "/a.txt"));
        assertEquals("a", read(root + "/new/b.txt"));

        FileUtil.writeFile(root + "/plugins/", "");
        assertTrue(new File(root + "/plugins").isDirectory());
        FileUtil.writeFile(root + "/cache/mod/sub/c.json", "c");
        FileUtil.moveFile(root + "/cache/mod", root + "/plugins/");
        assertFalse(FileUtil.isExistFile(root + "/cache/mod"));
        assertEquals("c", read(root + "/plugins/mod/sub/c.json"));

        FileUtil.deleteFile(root);
        assertFalse(FileUtil.isExistFile(root));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
