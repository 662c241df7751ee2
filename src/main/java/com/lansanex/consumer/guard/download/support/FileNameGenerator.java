package com.lansanex.consumer.guard.download.support;

/**
 * Names a download whose URL ends without a file name.
 */
public class FileNameGenerator {

    public static String generate(String url) {
        return String.valueOf(url.hashCode());
    }
}
