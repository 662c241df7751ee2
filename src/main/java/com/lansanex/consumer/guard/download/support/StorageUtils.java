/*
 * Reports whether external storage is mounted for reading and writing, i.e. its state equals
 * MEDIA_MOUNTED.
 */
package com.lansanex.consumer.guard.download.support;

import android.os.Environment;

public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
}
