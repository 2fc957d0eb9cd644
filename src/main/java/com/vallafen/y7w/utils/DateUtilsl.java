/*
 * Formats the current device date in the default time zone as yyyy-MM-dd, with a new formatter for
 * each call.
 */
package com.vallafen.y7w.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具。
 */
public class DateUtilsl {

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getCurrentday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
