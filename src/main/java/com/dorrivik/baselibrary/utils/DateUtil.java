package com.dorrivik.baselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** the current year */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** formats epoch milliseconds with a SimpleDateFormat pattern, in the default time zone */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
