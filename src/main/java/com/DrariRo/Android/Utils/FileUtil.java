package com.DrariRo.Android.Utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. I/O failures come out as RuntimeException, as the callers declare none.
 */
public final class FileUtil {

    /**
     * A file: uri gives its own path. A content: uri gives the provider's file when it names one
     * that exists; otherwise the content is copied into the cache under the provider's display
     * name, so the path keeps the file name and extension that uploads and launchers rely on.
     */
    public static String convertUriToFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (data != -1 && cursor.getString(data) != null && new File(cursor.getString(data)).exists()) {
                return cursor.getString(data);
            }
            File file = new File(context.getCacheDir(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                copy(in, file);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers the requested size.
     */
    public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean isExistFile(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        file.delete();
    }

    /**
     * Without a trailing slash.
     */
    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Moves a file or a folder tree. A target ending in "/" is the folder to move into; any
     * other target is the new path itself. Missing parent folders are created.
     */
    public static void moveFile(String sourcePath, String destPath) {
        File source = new File(sourcePath);
        copyTree(source, destPath.endsWith("/") ? new File(destPath, source.getName()) : new File(destPath));
        deleteFile(sourcePath);
    }

    /**
     * Writes the text, creating missing parent folders. A path ending in "/" is a folder, which is
     * created and given no content.
     */
    public static void writeFile(String path, String str) {
        if (path.endsWith("/")) {
            new File(path).mkdirs();
            return;
        }
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(str.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void copyTree(File source, File dest) {
        if (source.isDirectory()) {
            dest.mkdirs();
            for (File child : source.listFiles()) {
                copyTree(child, new File(dest, child.getName()));
            }
            return;
        }
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source)) {
            copy(in, dest);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void copy(InputStream in, File dest) throws IOException {
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }
}
