/*
 * Sums and empties the app's cache folders. getTotalCacheSize adds getFolderSize of the internal
 * cache dir and, while external storage is mounted, the external one, then turns the byte count
 * into text with getFormatSize. clearAllCache passes the same two folders to deleteDir. Nothing is
 * kept between calls; each call reads the file system afresh.
 */
package com.calvevia.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's caches (internal cache dir and, when mounted, the external one).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted. getFolderSize returns 0 for
        // a null folder in any case.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Empties a folder and keeps the folder itself. */
    private static boolean deleteDir(File dir) {
        // A missing folder counts as already empty and reports success.
        if (dir == null || !dir.exists()) return true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subfolders are emptied first because File.delete removes a directory only when
                // it is empty. The first child that cannot be deleted stops the walk with false.
                if (child.isDirectory()) deleteDir(child);
                if (!child.delete()) return false;
            }
        }
        return true;
    }

    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) return 0;
        File[] list = file.listFiles();
        // listFiles gives null for a plain file, so a file passed in counts its own length.
        if (list == null) return file.length();
        for (File f : list) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** 1536 bytes gives "1.50KB"; under 1 KB gives "0K". */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Example: 5,242,880 bytes is 5120 KB, then 5 MB, which is under 1 GB, so the result is
        // "5.00MB".
        if (kiloByte < 1) return "0K";
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) return scale(kiloByte) + "KB";
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) return scale(megaByte) + "MB";
        return scale(gigaByte) + "GB";
    }

    private static String scale(double v) {
        // Going through Double.toString rounds the printed decimal, not the binary value. So 1.005
        // gives "1.01", where new BigDecimal(1.005) would give "1.00".
        return new BigDecimal(Double.toString(v)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
