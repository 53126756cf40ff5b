package com.DrariRo.Android.Launcher;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unZipModuleCreatesFolderEntriesUnderLocation() throws Exception {
        File zip = tmp.newFile("mod.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("cars/"));
            out.putNextEntry(new ZipEntry("cars/car.json"));
            out.write("{}".getBytes("UTF-8"));
        }
        File location = tmp.newFolder("cache");
        new GameLaunch(null, "com.nikita4ever.sccpsd").UnZipModule(zip.getPath(), location.getPath() + "/");
        assertEquals("{}", new String(Files.readAllBytes(new File(location, "cars/car.json").toPath()), "UTF-8"));
    }
}
