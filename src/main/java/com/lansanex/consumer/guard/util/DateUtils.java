/*
 * Formats epoch milliseconds with a pattern, building a new SimpleDateFormat for each call.
 */
package com.lansanex.consumer.guard.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
