package com.lansanex.consumer.guard.download.support;

import android.text.TextUtils;

public class FileNameUtils {
    /**
     * Takes the text after the last slash; a URL with no slash or ending in a slash gets a
     * generated name instead.
     */
    public static String getFileName(String url) {

        String fileName = "";
        int index = url.lastIndexOf("/");
        System.out.println("index:" + index);
        if (index != -1) {
            fileName = url.substring(index + 1);
            if (TextUtils.isEmpty(fileName)) {
                fileName = FileNameGenerator.generate(url);
            }
        } else {
            fileName = FileNameGenerator.generate(url);
        }
        return fileName;
    }
}
