package com.daltador.app.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 把秒数换算成时间
     */
    public static String parseSeconds2Date(int seconds) {
        // The multiplication is done in long. In int, it would overflow past 2,147,483 seconds.
        Date date = new Date(seconds * 1000L);
        // The value is formatted as an epoch timestamp in the device time zone, so dd is a
        // calendar day, not a count of elapsed days.
        SimpleDateFormat formatter = new SimpleDateFormat("敬请期待(dd日HH时mm分ss秒");
        String url = formatter.format(date);
        return url;
    }

    public static String formatBenchMarkTime(int times) {
        Date date = new Date(times * 1000L);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String url = formatter.format(date);
        return url;
    }
}
