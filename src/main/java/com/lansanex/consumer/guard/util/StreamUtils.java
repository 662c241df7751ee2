package com.lansanex.consumer.guard.util;

import com.lansanex.consumer.guard.ui.BitmapLoader;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        return BitmapLoader.readStream(in);
    }
}
