package com.daltador.app.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 把秒数换算成时间
     */
    public static String parseSeconds2Date(int seconds) {
        // The count is split into whole days, hours, minutes and seconds, whatever the device time
        // zone: 90061 gives 01日01时01分01秒.
        return String.format("敬请期待(%02d日%02d时%02d分%02d秒", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    public static String formatBenchMarkTime(int times) {
        Date date = new Date(times * 1000L);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }
}
