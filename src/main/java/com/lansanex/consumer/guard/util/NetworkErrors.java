/*
 * Maps a Volley error to a short user message by testing its type in turn, with a generic failure
 * text as the fallback.
 */
package com.lansanex.consumer.guard.util;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

/**
 * User-visible text for a failed request.
 */
public class NetworkErrors {

    public static String getErrorMessage(Exception error) {
        if (error instanceof NetworkError) {
            return "网络不给力";
        } else if (error instanceof TimeoutError) {
            return "网络连接超时";
        } else if (error instanceof ServerError) {
            return "服务器出错了";
        } else if (error instanceof ParseError) {
            return "数据解析出错";
        }
        // Reached for null and for any error type not tested above.
        return "请求失败";
    }
}
