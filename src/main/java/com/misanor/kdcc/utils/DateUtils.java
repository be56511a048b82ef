/*
 * Day, abbreviated month name and year, then the hour on a 12-hour clock with minutes and seconds.
 */
package com.misanor.kdcc.utils;

/**
 * Date pattern shared by the list screens.
 */
public final class DateUtils {
    public static String defaultFormat = "dd MMM yyyy, hh:mm:ss";
}
