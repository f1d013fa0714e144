/*
 * Converts between dates and strings with a new SimpleDateFormat on each call, so no formatter
 * instance is shared between threads.
 */
package com.cytetor.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Convert {

    public static Date toDate(String value, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            // The checked ParseException becomes an IllegalArgumentException naming both the value
            // and the pattern.
            throw new IllegalArgumentException("日期[" + value + "]不符合格式[" + pattern + "]", e);
        }
    }

    public static String toString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
