/*
 * Turns epoch-millisecond timestamps into text with SimpleDateFormat in the JVM's default time
 * zone, using either a fixed default pattern or one the caller supplies.
 */
package com.example.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(long date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is ever shared
        // between callers.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        return sdf.format(new Date(date));
    }


    public static String formatWithPattern(long date, String pattern) {
        SimpleDateFormat sdf;

        try {
            // A null or malformed pattern throws here; the trace is printed and the default
            // pattern is used instead.
            sdf = new SimpleDateFormat(pattern);
        } catch (Exception e) {
            e.printStackTrace();
            sdf = new SimpleDateFormat(DATE_PATTERN);
        }

        return sdf.format(new Date(date));
    }

    public static void main(String[] args) {
        System.out.println(format(1367114400000L));
    }
}
