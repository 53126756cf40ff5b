/*
 * Turns a downloaded file path into an action for one game: launching an installed app, handing an
 * .apk to the system installer, passing an .mcaddon to the game, or unpacking a .zip into a cache
 * folder and moving it into a game folder. Each public game method first checks that the path
 * exists with dirChecker, then picks a branch by the file name's ending. The branches that move a
 * file end with Setup, which starts _package. Errors reach the caller as LauncherException
 * messages, and a missing app is shown as an alert through DrariRoUtil, which needs _context to be
 * an Activity.
 */
package com.DrariRo.Android.Launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.DrariRo.Android.Launcher.Exceptions.LauncherException;
import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class GameLaunch implements AppInit {
    /**
     * Used to start activities and, cast to Activity, to get a LayoutInflater for alerts, so
     * callers must pass an Activity or the alert paths throw ClassCastException.
     */
    private final Context _context;

    /**
     * Package that Setup and the .mcaddon branch launch; the .apk branches use their own package_
     * argument instead.
     */
    private final String _package;

    /**
     * Throws instead of returning a flag, so a missing path ends the calling game method before it
     * does anything else; the message carries the path, e.g. "File not found: /sdcard/x.zip".
     */
    public static void dirChecker(String dir) throws LauncherException {
        if (!FileUtil.isExistFile(dir)) {
            throw new LauncherException("File not found: " + dir);
        }
    }

    public Uri uriFromFile(Context context, File file) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared in the app manifest, or
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, "com.DrariRo.Android.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public GameLaunch(Context c, String packages) {
        _context = c;
        _package = packages;
    }

    /**
     * Deletes depth-first: children go before their parent because File.delete refuses a non-empty
     * directory. Return values of delete are ignored, so a file that can't be removed stays
     * without notice. listFiles returns null on an I/O error, which requireNonNull turns into a
     * NullPointerException.
     */
    public static void clearCache(final File dir) {
        if (dir.isDirectory()) {
            for (final File child : Objects.requireNonNull(dir.listFiles())) {
                clearCache(child);
            }
        }
        dir.delete();
    }

    /**
     * Only the file name's ending selects the action; a name ending in neither .apk nor .mcaddon
     * does nothing after the existence check. version is not read here.
     */
    public void Minecraft(final String path, final String version, final String package_) throws LauncherException {
        dirChecker(path);
        Uri uri = Uri.parse(path);
        if (uri.getLastPathSegment().endsWith(".apk")) {
            // If package_ is already installed, its launcher is started and the .apk is left
            // alone; otherwise the .apk goes to the installer.
            Intent launchIntent = _context.getPackageManager().getLaunchIntentForPackage(package_);

            if (launchIntent != null) {
                _context.startActivity(launchIntent);
            } else {
                try {
                    installAPK(path);
                } catch (Exception error) {
                    final LayoutInflater calert_dialog = ((Activity) _context).getLayoutInflater();
                    DrariRoUtil.showInternetAlert(_context, calert_dialog, "Приложение не найдено");
                }
            }
        }

        // Reuses the game's own launch intent but turns it into ACTION_VIEW with the addon type,
        // so the game receives the file as data.
        if (uri.getLastPathSegment().endsWith(".mcaddon")) {

            Intent launchIntent = _context.getPackageManager().getLaunchIntentForPackage(_package);

            if (launchIntent != null) {
                launchIntent.setAction(Intent.ACTION_VIEW);
                launchIntent.setDataAndType(Uri.parse(path), "application/x-minecraft-addon");
                _context.startActivity(launchIntent);
            } else {
                final LayoutInflater calert_dialog = ((Activity) _context).getLayoutInflater();
                DrariRoUtil.showInternetAlert(_context, calert_dialog, "Приложение не найдено");
            }
        }
    }

    /**
     * Moves a .rwmod file into the game's units folder and then starts the game; other file
     * endings do nothing.
     */
    public void RustedWarfare(final String path, final String version) throws LauncherException {
        dirChecker(path);
        final Uri uri = Uri.parse(path);
        if (uri.getLastPathSegment().endsWith(".rwmod")) {
            // The units folder must already exist; it is not created here, so a missing folder
            // stops the method before the move.
            dirChecker(FileUtil.getExternalStorageDir() + "/Rusted Warfare/units/");
            String filename = uri.getLastPathSegment();
            FileUtil.moveFile(path, FileUtil.getExternalStorageDir() + "/Rusted Warfare/units/" + filename);
            Setup();
        }
    }

    /**
     * Starts _package if the package manager returns a launch intent for it, else shows the
     * not-found alert.
     */
    @Override
    public void Setup() {
        Intent launchIntent = _context.getPackageManager().getLaunchIntentForPackage(_package);

        if (launchIntent != null) {
            _context.startActivity(launchIntent);
        } else {
            final LayoutInflater calert_dialog = ((Activity) _context).getLayoutInflater();
            DrariRoUtil.showInternetAlert(_context, calert_dialog, "Приложение не найдено");
        }
    }

    public void SimpleCarCrash(final String path, final String version, final String package_) throws LauncherException, InterruptedException {
        dirChecker(path);
        final Uri uri = Uri.parse(path);
        if (uri.getLastPathSegment().endsWith(".apk")) {
            Intent launchIntent = _context.getPackageManager().getLaunchIntentForPackage(package_);

            if (launchIntent != null) {
                _context.startActivity(launchIntent);
            } else {
                try {
                    installAPK(path);
                } catch (Exception error) {
                    final LayoutInflater calert_dialog = ((Activity) _context).getLayoutInflater();
                    DrariRoUtil.showInternetAlert(_context, calert_dialog, "Приложение не найдено");
                }
            }
        }

        // For a .zip with version "default": clears any old cache folder named after the zip,
        // recreates it, unpacks into it, then moves the result into the game's Mods/Cars folder.
        // For example "/sdcard/Download/truck.zip" unpacks to ".../Download/DrariRo/Cache/truck/".
        if (uri.getLastPathSegment().endsWith(".zip")) {
            if (version.equals("default")) {
                String filename = uri.getLastPathSegment().replace(".zip", "");
                final File dirCache = new File(FileUtil.getExternalStorageDir().concat("/Download/DrariRo/Cache/").concat(filename).concat("/"));
                if (dirCache.exists() && dirCache.isDirectory()) {
                    clearCache(new File(FileUtil.getExternalStorageDir().concat("/Download/DrariRo/Cache/").concat(filename).concat("/")));
                }

                // The cache path must exist after this call, because UnZipModule starts with
                // dirChecker on it and throws otherwise.
                FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/Download/DrariRo/Cache/").concat(filename).concat("/"), "");
                // Blocks the calling thread for 900 ms; when called from LaunchActivity's timer
                // task this is the UI thread.
                Thread.sleep(900);
                UnZipModule(path, FileUtil.getExternalStorageDir().concat("/Download/DrariRo/Cache/").concat(filename).concat("/"));
                // On API 30 and up the method stops after unpacking, leaving the files in the
                // cache; the "(Code 2)" marker in this message is what
                // LaunchActivity.codeErrorModule looks for to pick its alert.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    throw new LauncherException("Some limitations of Android (Code 2)");
                }
                FileUtil.moveFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/DrariRo/Cache/".concat(filename), Environment.getExternalStorageDirectory().getAbsolutePath().concat("/Android/data/com.nikita4ever.sccpsd/files/Mods/Cars/"));
                Setup();
            }
            if (version.equals("user")) {
            }
        }
    }


    /**
     * Same unpack-and-move sequence as the .zip branch of SimpleCarCrash, with a plugins folder as
     * the target and "(Code 1)" as the API 30+ marker.
     */
    public void TheoTown(final String path, final String version) throws LauncherException, InterruptedException {
        dirChecker(path);
        final Uri uri = Uri.parse(path);
        if (uri.getLastPathSegment().endsWith(".json")) {
        }
        if (uri.getLastPathSegment().endsWith(".zip")) {
            if (version.equals("default")) {
                String filename = uri.getLastPathSegment().replace(".zip", "");
                final File dirCache = new File(FileUtil.getExternalStorageDir().concat("/Download/DrariRo/Cache/").concat(filename).concat("/"));
                if (dirCache.exists() && dirCache.isDirectory()) {
                    clearCache(new File(FileUtil.getExternalStorageDir().concat("/Download/DrariRo/Cache/").concat(filename).concat("/")));
                }
                FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/Download/DrariRo/Cache/").concat(filename).concat("/"), "");
                Thread.sleep(900);
                UnZipModule(path, FileUtil.getExternalStorageDir().concat("/Download/DrariRo/Cache/").concat(filename).concat("/"));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    throw new LauncherException("Some limitations of Android (Code 1)");
                }
                FileUtil.moveFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/DrariRo/Cache/".concat(filename), Environment.getExternalStorageDirectory().getAbsolutePath().concat("/Android/data/info.flowersoft.theotown.theotown/files/plugins/"));
                Setup();
            }
            if (version.equals("user")) {

            }
        }
    }

    /**
     * Streams the archive entry by entry and writes each file under location. location is joined
     * to entry names by plain concatenation, so it must end with a separator: ".../Cache/truck/"
     * plus "cars/a.png" gives ".../Cache/truck/cars/a.png". Any IOException, including a missing
     * zip, becomes a LauncherException whose message starts with "Unzip failed: ".
     */
    public void UnZipModule(String zipFile, String location) throws LauncherException {
        dirChecker(location);
        try (final FileInputStream fin = new FileInputStream(zipFile);
             final ZipInputStream zin = new ZipInputStream(fin)) {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {

                if (ze.isDirectory()) {
                    new File(location + ze.getName()).mkdirs();
                } else {

                    final File outFile = new File(location + ze.getName());
                    // Comparing canonical paths resolves ".." and links: an entry "../x.txt" under
                    // ".../Cache/truck/" resolves to ".../Cache/x.txt", which lacks the base
                    // prefix, so extraction stops with "Invalid entry". The trailing separator
                    // keeps a sibling such as ".../Cache/truck2/" from passing the prefix test.
                    final String basePath = new File(location).getCanonicalPath() + File.separator;
                    if (!outFile.getCanonicalPath().startsWith(basePath)) {
                        throw new LauncherException("Invalid entry: " + ze.getName());
                    }
                    // Creates parent folders for files whose directory entries are absent or come
                    // later in the archive.
                    outFile.getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(outFile)) {
                        // read() returns -1 at the end of the current entry, not of the whole
                        // archive, so each loop copies exactly one file, one byte per call.
                        for (int c = zin.read(); c != -1; c = zin.read()) {
                            fout.write(c);
                        }
                    }
                    zin.closeEntry();
                }

            }
        } catch (IOException e) {
            throw new LauncherException("Unzip failed: " + e.getMessage());
        }

    }

    /**
     * Only handles an .apk: launches package_ if installed, otherwise hands the file to the
     * installer; version is not read.
     */
    public void WorldBox(final String path, final String version, final String package_) throws LauncherException {
        dirChecker(path);
        Uri uri = Uri.parse(path);
        if (uri.getLastPathSegment().endsWith(".apk")) {
            Intent launchIntent = _context.getPackageManager().getLaunchIntentForPackage(package_);
            if (launchIntent != null) {
                _context.startActivity(launchIntent);
            } else {
                try {
                    installAPK(path);
                } catch (Exception error) {
                    LayoutInflater calert_dialog = ((Activity) _context).getLayoutInflater();
                    DrariRoUtil.showInternetAlert(_context, calert_dialog, "Приложение не найдено");
                }
            }
        }
    }

    /**
     * Opens the system package installer on the file through a content or file URI. If the file
     * does not exist, only a toast is shown and nothing is thrown, so the callers' catch blocks do
     * not run.
     */
    public void installAPK(String location) {

        File file = new File(location);

        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = uriFromFile(_context.getApplicationContext(), new File(location));

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an Activity; the read grant lets the installer open the FileProvider
            // URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            try {
                _context.getApplicationContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Log.e("TAG", "Error in opening the file!");
            }
        } else {
            Toast.makeText(_context.getApplicationContext(), "installing", Toast.LENGTH_LONG).show();
        }
    }
}
