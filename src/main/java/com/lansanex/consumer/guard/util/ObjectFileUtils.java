/*
 * Reads a stream's bytes and decodes them as UTF-8, and stores or loads one Java-serialized object
 * in a file inside a given directory. Exceptions are caught and printed, and each object stream is
 * closed in a finally block through a helper that swallows close errors.
 */
package com.lansanex.consumer.guard.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Text from streams and serialized objects in files; failures give null or false.
 */
public class ObjectFileUtils {

    /**
     * Reads the stream as UTF-8 text and closes it; null for a null stream or a read failure.
     */
    public static String readText(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            return new String(StreamUtils.readAllBytes(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object readObject(String dir, String fileName) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(new File(dir, fileName)));
            // A missing file, an unresolvable class or data that is not a serialized object all
            // end in the catch; callers cannot tell these from a stored null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean writeObject(Object object, String dir, String fileName) {
        ObjectOutputStream out = null;
        try {
            // Opening truncates any existing file, and the directory must already exist because
            // nothing here creates it.
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
