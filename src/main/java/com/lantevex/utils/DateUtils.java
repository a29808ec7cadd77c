/*
 * Formats local dates and turns the gateway's dash-separated time strings into display text.
 * Gateway hours are UTC, so getHMSByDate adds 8 and getDays moves repeated weekdays forward when
 * that addition crosses midnight. getLongTimeByDate and getTimeSpaceByDate join the two for single
 * times and for start:end ranges. Malformed input is never reported: each parsing method catches
 * runtime exceptions and returns its input unchanged.
 */
package com.lantevex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式。网关的时间串为 "年-月-日-时-分-秒-星期",不用的字段为 "#",星期为 "1,2,...,7"(1 = 星期一),
 * 时为北京时间减 8 小时(UTC),见 SelectTimeSpaceActivity / AddTimerActivity 的 calculateHour。
 */
public class DateUtils {

    private static final String[] WEEK_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private static String format(String pattern, Date date) {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"(请求签名中的 TimeStamp)。
     */
    public static String getStringDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String getStringDateShort(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * 规则的创建时间 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String getCreateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
    }

    /**
     * 显示用的时间 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String millisToFormatString(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
    }

    /**
     * "HH:mm:ss"
     */
    public static String getTime(int hour, int minute, int second) {
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 一天中的毫秒数,只用于比较先后。
     */
    public static long getTimeMills(int hour, int minute, int second) {
        // Example: 9:30:00 gives (9*60+30)*60+0 = 34200 seconds, which is 34,200,000 ms.
        return ((hour * 60L + minute) * 60L + second) * 1000L;
    }

    /**
     * 网关时间串 -> 本地 "HH:mm:ss"(时加 8)。
     */
    public static String getHMSByDate(String gatewayTime) {
        try {
            String[] f = gatewayTime.split("-");
            // Example: "#-#-#-1-30-0-1,3" gives hour (1+8)%24 = 9 and "09:30:00", and hour 20
            // wraps to 4. A missing field or "#" in a time field throws, and the catch returns the
            // raw string.
            int hour = (Integer.parseInt(f[3]) + 8) % 24;
            return getTime(hour, Integer.parseInt(f[4]), Integer.parseInt(f[5]));
        } catch (RuntimeException e) {
            return gatewayTime;
        }
    }

    /**
     * 已保存的时间串本身就是网关格式,原样(去掉首尾空白)用于再次发送。
     */
    public static String getTimeByDateToGateway(String gatewayTime) {
        return gatewayTime == null ? "" : gatewayTime.trim();
    }

    /**
     * 定时条件的显示,例如 "每天 09:30:00"、"星期一,星期三 09:30:00"、"2024-3-5 09:30:00"。
     */
    public static String getLongTimeByDate(String gatewayTime) {
        try {
            // When neither date nor weekdays are set, getDays returns "", so the result starts
            // with a space.
            return getDays(gatewayTime, true) + " " + getHMSByDate(gatewayTime);
        } catch (RuntimeException e) {
            return gatewayTime;
        }
    }

    /**
     * 时间段条件 "开始:结束" 的显示,例如 "每天 09:30:00-18:00:00"。
     */
    public static String getTimeSpaceByDate(String timeLimit) {
        try {
            // Each side of the colon is a full gateway string. Weekdays come from the start side
            // only and are not shifted, because utcDays is false.
            String[] parts = timeLimit.split(":");
            return getDays(parts[0], false) + " " + getHMSByDate(parts[0]) + "-" + getHMSByDate(parts[1]);
        } catch (RuntimeException e) {
            return timeLimit;
        }
    }

    /**
     * 日期字段有值时为 "年-月-日",否则为重复的星期。定时(utcDays)的星期与时一样是 UTC,
     * 时加 8 跨过零点时星期往后移一天(7 变 1)。
     */
    private static String getDays(String gatewayTime, boolean utcDays) {
        String[] f = gatewayTime.split("-");
        // A set date is shown as given, so "2024-3-5-1-30-0-#" shows "2024-3-5" without any day
        // shift.
        if (!"#".equals(f[0])) {
            return f[0] + "-" + f[1] + "-" + f[2];
        }
        String week = f[6];
        if ("#".equals(week)) {
            return "";
        }
        // Only this exact text counts as every day; "7,1,2,3,4,5,6" falls through and lists all
        // seven names.
        if ("1,2,3,4,5,6,7".equals(week)) {
            return "每天";
        }
        // Example: UTC hour 18 plus 8 is 26, which is at least 24, so each weekday moves to the
        // next one.
        boolean nextDay = utcDays && Integer.parseInt(f[3]) + 8 >= 24;
        StringBuilder sb = new StringBuilder();
        for (String day : week.split(",")) {
            int i = Integer.parseInt(day.trim());
            // Values outside 1..7 are skipped instead of indexing out of the array.
            if (i >= 1 && i <= 7) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // Unshifted, 1 maps to index 0 (星期一). Shifted, i % 7 maps 1 to index 1 (星期二) and 7
                // to index 0 (星期一), so Sunday wraps to Monday.
                sb.append(WEEK_NAMES[nextDay ? i % 7 : i - 1]);
            }
        }
        return sb.toString();
    }
}
