/*
 * Downloads an image over HTTP and decodes it into a Bitmap, either synchronously through
 * loadBitmap or on an AsyncTask started by loadAsync. loadBitmap stores the response's Code-Key
 * header in lastCodeKey. BitmapLoadTask reads that field right after the load and passes it to the
 * callback set through setCallback. Any failure, including a null URL, yields a null bitmap rather
 * than an exception.
 */
package com.lansanex.consumer.guard.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Bitmap加载器
 **/
public class BitmapLoader {
    BitmapLoadCallback callback;
    String lastCodeKey;

    /**
     * Copies the whole stream into memory in 1 KB chunks and then closes it; for example, a
     * 2500-byte body takes three reads of 1024, 1024 and 452 bytes.
     */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        in.close();
        return outStream.toByteArray();
    }

    public BitmapLoader() {
    }

    /**
     * 设置回调
     */
    public void setCallback(BitmapLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * 异步加载图片
     */
    public void loadAsync(String url) {
        new BitmapLoadTask(this).execute(new String[]{url});
    }

    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        if (url == null) {
            return null;
        }
        InputStream in = null;
        try {
            URL urlObj = new URL(url);
            /**
             * 连接网络
             */
            HttpURLConnection urlConn = (HttpURLConnection) urlObj.openConnection();
            urlConn.setDoInput(true);
            urlConn.connect();
            in = urlConn.getInputStream();
            /**
             * 读取响应头中的Code-Key
             */
            lastCodeKey = urlConn.getHeaderField("Code-Key");
            byte[] data = readStream(in);
            // decodeByteArray returns null for bytes it cannot decode, so a body that is not an
            // image also ends as a null bitmap.
            if (data != null) {
                /**
                 * 转化为Bitmap图片
                 */
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null here means no URL, a network or read error, or undecodable data; the caller cannot
        // tell which.
        return bitmap;
    }

}
