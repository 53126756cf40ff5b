/*
 * Robolectric tests of LaunchActivity and GameLaunch. Each launch scenario builds an intent with
 * the _package, _file, _applicationId and _type extras, sets up the activity, and checks which
 * activity it starts next or which dialog it shows. The @Before step empties FileProvider's cached
 * roots and allows package installs, so every test works against its own external storage. install
 * registers a launcher activity for a package, file writes a one-byte file under storage, and
 * launch returns the outcome of one activity run. The last two tests call GameLaunch.UnZipModule
 * directly on archives in a temporary folder.
 */
package com.DrariRo.Android.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.DrariRo.Android.Launcher.Exceptions.LauncherException;
import com.DrariRo.Android.R;
import com.DrariRo.Android.ServerCase;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shadow of the application's package manager, shared by device and install;
     * addActivityIfNotPresent means installing one package twice still leaves a single activity.
     */
    private ShadowPackageManager packages;
    private File sdcard;

    @Before
    public void device() throws Exception {
        // Read again in every test because each test gets its own storage directory; every path
        // that file() builds is relative to it.
        sdcard = Environment.getExternalStorageDirectory();
        // FileProvider keeps the roots of the first test that used it, and each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection and read with
        // get(null), there being no instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Code under test that asks canRequestPackageInstalls sees it allowed, so an APK can be
        // handed to the installer.
        packages.setCanRequestPackageInstalls(true);
    }

    /** Installs a stand-in app with a launcher screen under this package. */
    private void install(String pkg) {
        // The activity name is the package plus .Main; what matters is the MAIN/LAUNCHER filter
        // added below, which lets a launch-intent lookup for pkg find it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    private File file(String path) throws Exception {
        File file = new File(sdcard, path);
        // Parent folders are made first so nested mod paths like
        // Download/SampleStudio/Mods/<game>/mod.apk can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1});
        return file;
    }

    /** Opens the launcher for this game and mod as the mod sheet does; returns the activity it then starts. */
    private static Intent launch(String game, File mod, String applicationId) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Dialogs from earlier runs are cleared, so a dialog found after this call belongs to this
        // launch.
        ShadowDialog.reset();
        Intent in = new Intent().putExtra("_package", game).putExtra("_file", mod.getPath()).putExtra("_applicationId", applicationId).putExtra("_type", "default");
        Robolectric.buildActivity(LaunchActivity.class, in).setup();
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS")) app.getNextStartedActivity();
        // Waits for either outcome; when a dialog wins, getNextStartedActivity returns null, which
        // callers assert when nothing should start.
        ServerCase.waitFor(() -> app.peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void apkStartsItsInstalledAppOrInstallsIt() throws Exception {
        // Each pass uses an applicationId built from game.hashCode(), so an install made in one
        // pass cannot answer another.
        for (String game : new String[] {"com.mkarpenko.worldbox", "com.mojang.minecraftpe", "com.nikita4ever.sccpsd"}) {
            File apk = file("Download/SampleStudio/Mods/" + LaunchActivity.getGame(game) + "/mod.apk");
            // First launch: the mod app is not installed, so the result is an ACTION_VIEW intent
            // that hands the APK to the installer.
            Intent install = launch(game, apk, "a.mod." + game.hashCode());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The data is a FileProvider content URI under the external root, with spaces in the
            // game folder encoded, e.g. a folder "A B" appears as A%20B.
            assertEquals(Uri.parse("content://com.DrariRo.Android.provider/external/Download/SampleStudio/Mods/" + LaunchActivity.getGame(game).replace(" ", "%20") + "/mod.apk"), install.getData());
            install("a.mod." + game.hashCode());
            // Once the package has a launcher activity, the same launch starts that package
            // instead of installing.
            assertEquals("a.mod." + game.hashCode(), launch(game, apk, "a.mod." + game.hashCode()).getPackage());
        }
    }

    @Test
    public void grantedStorageLaunchesOnceAndClosingStopsTimers() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("a.once");
        // Timer threads are counted before the screen opens, so the last wait shows the screen
        // leaves none running after it is destroyed.
        long before = ServerCase.timerThreads();
        Intent in = new Intent().putExtra("_package", "com.mkarpenko.worldbox").putExtra("_file", file("Download/mod.apk").getPath()).putExtra("_applicationId", "a.once").putExtra("_type", "default");
        ActivityController<LaunchActivity> screen = Robolectric.buildActivity(LaunchActivity.class, in).setup();
        assertTrue(ServerCase.waitFor(() -> app.peekNextStartedActivity() != null));
        assertEquals("a.once", app.getNextStartedActivity().getPackage());
        // The 300 ms pause and a drained main looper give any repeated tick a chance to start the
        // app again; the null check then proves it started once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedActivity());
        screen.destroy();
        assertTrue(ServerCase.waitFor(() -> ServerCase.timerThreads() <= before));
    }

    @Test
    public void addonIsHandedToMinecraftAndRwmodMovesIntoUnits() throws Exception {
        File addon = file("Download/SampleStudio/Mods/Minecraft/houses.mcaddon");
        // Minecraft is not installed yet: the screen says so.
        assertNull(launch("com.mojang.minecraftpe", addon, "a.houses"));
        // The message is read from the dialog's text_message_dialog view, so the not-found alert
        // must use that layout.
        assertEquals("Приложение не найдено", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message_dialog)).getText().toString());
        install("com.mojang.minecraftpe");
        Intent open = launch("com.mojang.minecraftpe", addon, "a.houses");
        assertEquals("com.mojang.minecraftpe", open.getPackage());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The addon goes to the game package as an ACTION_VIEW of the file's own path, typed as a
        // Minecraft addon.
        assertEquals(addon.getPath(), open.getData().getPath());
        assertEquals("application/x-minecraft-addon", open.getType());

        // Rusted Warfare is not installed yet: the mod moves in and the screen says so.
        new File(sdcard, "Rusted Warfare/units").mkdirs();
        // The units folder exists beforehand; the rwmod is moved into it even though the game is
        // missing, and the not-found alert still follows.
        launch("com.corrodinggames.rts", file("Download/SampleStudio/Mods/Rusted Warfare/tank.rwmod"), "a.tank");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Приложение не найдено", ((TextView) alert.findViewById(R.id.text_message_dialog)).getText().toString());
        assertTrue(new File(sdcard, "Rusted Warfare/units/tank.rwmod").exists());
        install("com.corrodinggames.rts");
        File plane = file("Download/SampleStudio/Mods/Rusted Warfare/plane.rwmod");
        assertEquals("com.corrodinggames.rts", launch("com.corrodinggames.rts", plane, "a.plane").getPackage());
        assertTrue(new File(sdcard, "Rusted Warfare/units/plane.rwmod").exists());
        // The source no longer exists, so the mod was moved rather than copied.
        assertFalse(plane.exists());
    }

    @Test
    public void zipUnpacksIntoCacheAndAlertButtonStartsGame() throws Exception {
        for (String game : new String[] {"info.flowersoft.theotown.theotown", "com.nikita4ever.sccpsd"}) {
            install(game);
            // The text after the last dot of the package names both the archive and its cache
            // folder, e.g. a.b.game gives game.zip and Cache/game.
            String name = game.substring(game.lastIndexOf('.') + 1);
            File zip = new File(sdcard, "Download/SampleStudio/Mods/" + LaunchActivity.getGame(game) + "/" + name + ".zip");
            zip.getParentFile().mkdirs();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("a.json"));
                out.write("{}".getBytes("UTF-8"));
            }
            // A zip starts nothing by itself: the launch returns null and an alert is shown after
            // unpacking.
            assertNull(launch(game, zip, "a.pack"));
            // The single entry a.json lands under Download/DrariRo/Cache/<name> with its content
            // intact.
            assertEquals("{}", new String(Files.readAllBytes(new File(sdcard, "Download/DrariRo/Cache/" + name + "/a.json").toPath()), "UTF-8"));
            // The alert's positive button is what starts the game package.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive_).performClick();
            assertEquals(game, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
        }
    }

    @Test
    public void unZipModuleCreatesFolderEntriesUnderLocation() throws Exception {
        File zip = tmp.newFile("mod.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // cars/ comes as its own folder entry, while trucks/truck.json has none, so both kinds
            // of parent folder have to exist for the files to be written.
            out.putNextEntry(new ZipEntry("cars/"));
            out.putNextEntry(new ZipEntry("cars/car.json"));
            out.write("{}".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("trucks/truck.json"));
            out.write("[]".getBytes("UTF-8"));
        }
        File location = tmp.newFolder("cache");
        // GameLaunch gets null as its first argument, and the location is passed with a trailing
        // slash.
        new GameLaunch(null, "com.nikita4ever.sccpsd").UnZipModule(zip.getPath(), location.getPath() + "/");
        assertEquals("{}", new String(Files.readAllBytes(new File(location, "cars/car.json").toPath()), "UTF-8"));
        assertEquals("[]", new String(Files.readAllBytes(new File(location, "trucks/truck.json").toPath()), "UTF-8"));
    }

    @Test
    public void unZipModuleReportsACutArchive() throws Exception {
        File zip = tmp.newFile("mod.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("car.json"));
            // The local header takes 30 bytes plus 8 for the name car.json, so keeping only 40
            // bytes leaves 2 bytes of entry data and no central directory.
            out.write(new byte[4096]);
        }
        byte[] whole = Files.readAllBytes(zip.toPath());
        Files.write(zip.toPath(), Arrays.copyOf(whole, 40));
        // The truncated archive must surface as LauncherException rather than complete without
        // error.
        assertThrows(LauncherException.class, () -> new GameLaunch(null, "com.nikita4ever.sccpsd").UnZipModule(zip.getPath(), tmp.newFolder("cache").getPath() + "/"));
    }
}
