/*
 * Upload request that builds a multipart/form-data body in memory. For each map entry, it writes a
 * boundary line, a part header naming the key and the file, the file's bytes and a line break, and
 * it ends with a closing boundary. getBodyContentType announces the same boundary, and a supplied
 * header map replaces the inherited headers.
 */
package com.lansanex.consumer.guard.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.lansanex.consumer.guard.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

/**
 * Volley POST request that uploads files as multipart/form-data, one part per map entry (part
 * name = key); the reply is parsed as a JSONObject like JsonPostRequest.
 */
public class MultipartRequest extends JsonPostRequest {
    /**
     * Fixed once per class load from the clock, so every request in the process shares this
     * boundary.
     */
    private static final String BOUNDARY = "----LansanexFormBoundary" + Long.toHexString(System.currentTimeMillis());
    private final Map files;
    private final Map headers;

    public MultipartRequest(String url, Map files, Map headers,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, null, listener, errorListener);
        this.files = files;
        this.headers = headers;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        // A non-null map is used on its own and is not merged with the inherited headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    /**
     * A file that cannot be read fails the request through the error listener.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Iterator it = files.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                File file = (File) entry.getValue();
                // Guessed from the file name's extension, for example photo.jpg gives image/jpeg;
                // an unknown extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                // Each whole file is read into memory before the body is returned.
                body.write(StreamUtils.readAllBytes(new FileInputStream(file)));
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // A read failure surfaces as an unchecked exception out of getBody.
            throw new RuntimeException(e);
        }
        return body.toByteArray();
    }
}
