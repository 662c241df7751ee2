package com.lansanex.consumer.guard.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static String getCacheDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * A path in the picture folder of the cache, which is created when missing.
     */
    public static String getPicPath(Context context, String fileName) {
        File dir = new File(getCacheDirectory(context) + "/consumer/pic/");
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Writes the bitmap as JPEG; false when it could not be compressed.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
