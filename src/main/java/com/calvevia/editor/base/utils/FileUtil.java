package com.calvevia.editor.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    public static final String UTF_8 = "UTF-8";

    /**
     * The file's text, or null when it does not exist or cannot be read.
     */
    public static String readString(String path) {
        if (!exist(path)) {
            return null;
        }
        try {
            return readString(new FileInputStream(path), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the stream to its end and closes it; null when it cannot be read.
     */
    public static String readString(InputStream in, String charset) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Replaces the file's content, creating its folders first.
     */
    public static void writeString(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static boolean exist(String path) {
        return !StringUtil.isEmpty(path) && new File(path).exists();
    }

    /**
     * A new image file name from the current time, e.g. "IMG_20160301_120000_123.jpg".
     */
    public static String generateFileNameByTime() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
