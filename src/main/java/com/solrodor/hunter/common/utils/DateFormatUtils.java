/*
 * Formats and parses times for display, using the default-locale patterns held as constants. A
 * stored server-time offset, read from the app_config preferences, is added to device time by
 * formatRelativeDateTime, getCurrentServerTimeMillis and getCurrentDate, so all three share one
 * notion of now. formatDateTimeWithOffset builds a relative Chinese label from a day difference
 * and an hour bucket, then cuts the clock part out of formatMillis. formatDuration renders an
 * elapsed span as hours, minutes and seconds in HTML.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {

    public static final String TAG = "TimeUtils";
    /**
     * 86,400,000 ms; also the epoch-day divisor in formatDateTimeWithOffset.
     */
    public static final long MILLIS_PER_DAY = 3600 * 24 * 1000L;
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String MONTH_DAY_PATTERN = "MM-dd";
    /**
     * Three zero-padded fields joined by colons wrapped in grey font tags, to be parsed by
     * Html.fromHtml in formatDuration.
     */
    private static final String TIME_FORMAT_PATTERN = "%02d<font color=\"#999999\"> : </font>%02d<font color=\"#999999\"> : </font>%02d";

    /**
     * 时间格式化<br>
     * 例如：上午10:16，昨天 上午10:16，前天 下午15:20，7月13日 上午09:30，等等
     *
     * @param context
     * @param millis
     */
    public static String formatRelativeDateTime(Context context, long millis) {
        // A missing or non-digit stored offset makes getStoredTimeDiff return 0, so this becomes
        // plain device-time formatting.
        return formatDateTimeWithOffset(millis, getStoredTimeDiff(context));
    }

    public static String formatDateTimeWithOffset(long millis, long timeOffset) {
        String result = null;
        // Zero or negative times give null rather than a label.
        if (millis <= 0) {
            return result;
        }

        final Calendar c = Calendar.getInstance();
        // The offset shifts only now, so the label compares against server time while millis
        // itself is left unadjusted.
        long now = c.getTimeInMillis() + timeOffset;
        c.setTimeInMillis(millis);
        StringBuilder sb = new StringBuilder();
        // Days are counted in whole MILLIS_PER_DAY units from the epoch, not by local calendar
        // date; e.g. millis/86,400,000 = 19000 and now/86,400,000 = 19001 give an interval of 1
        // and the prefix 昨天.
        long thenDay = (int) (millis / MILLIS_PER_DAY);
        long nowDay = (int) (now / MILLIS_PER_DAY);

        long intervalDays = nowDay - thenDay;
        // A time later than now on this epoch-day scale yields an empty string.
        if (intervalDays < 0) {
            return "";
        }

        // An interval of 0 adds no day prefix, 1 gives 昨天, 2 gives 前天, and 3 or more gives month
        // and day from the local calendar.
        if (intervalDays >= 1) {
            if (intervalDays < 2) {
                sb.append("昨天 ");
            } else if (intervalDays < 3) {
                sb.append("前天 ");
            } else {
                sb.append(c.get(Calendar.MONTH) + 1).append("月").append(c.get(Calendar.DAY_OF_MONTH)).append("日 ");
            }
        }

        // Hour buckets: 0-5 凌晨, 6-10 上午, 11-12 中午, 13-17 下午, 18-23 晚上.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour < 6) {
            sb.append("凌晨");
        } else if (hour < 11) {
            sb.append("上午");
        } else if (hour < 13) {
            sb.append("中午");
        } else if (hour < 18) {
            sb.append("下午");
        } else {
            sb.append("晚上");
        }
        // Characters 10 to 15 of the yyyy-MM-dd HH:mm:ss text are the separating space plus HH:mm,
        // so the result ends like 上午 09:30.
        sb.append(formatMillis(millis).substring(10, 16));
        result = sb.toString();
        return result;
    }

    /**
     * The value is the epoch millis as decimal text; empty or unparseable input gives null after
     * the stack trace is printed.
     */
    public static String parseDateTimeToMillis(String datetimeStr) {
        String result = null;
        if (!TextUtils.isEmpty(datetimeStr)) {
            final SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
            try {
                result = String.valueOf(sdf.parse(datetimeStr).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String formatMillis(long timeMillis) {
        return formatDateTime(new Date(timeMillis));
    }

    public static long getStoredTimeDiff(Context context) {
        String timeDiffStr = PreferenceUtils.getString2(context, "app_config", "time_diff", "");
        // Only all-digit text is accepted, so a value with a minus sign falls back to 0 just like
        // a missing one.
        if (!TextUtils.isEmpty(timeDiffStr) && TextUtils.isDigitsOnly(timeDiffStr)) {
            return Integer.parseInt(timeDiffStr);
        } else {
            return 0L;
        }
    }

    /**
     * 当前的服务器时间
     *
     * @param context
     * @return 服务器的时间戳，单位：millisecond
     */
    public static long getCurrentServerTimeMillis(Context context) {
        String timeDiffStr = PreferenceUtils.getString2(context, "app_config", "time_diff", "");
        if (!TextUtils.isEmpty(timeDiffStr) && TextUtils.isDigitsOnly(timeDiffStr)) {
            // Server time is device time plus the stored difference, as in formatRelativeDateTime.
            return System.currentTimeMillis() + Integer.parseInt(timeDiffStr);
        } else {
            return System.currentTimeMillis();
        }
    }

    public static String formatHourMinute(long timeMillis) {
        return formatDate(new Date(timeMillis), "HH:mm");
    }

    public static String getCurrentDateTime() {
        return formatDateTime(new Date());
    }

    /**
     * 转化为标准日期时间格式
     *
     * @param date
     * @return
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 获取当前服务器日期
     *
     * @return
     */
    public static String getCurrentDate(Context context) {
        // The server-adjusted time is formatted in full and only its first 10 characters,
        // yyyy-MM-dd, are kept.
        String dateYMDStr = formatDateTime(new Date(getCurrentServerTimeMillis(context)));
        String currDate = null;
        if (!TextUtils.isEmpty(dateYMDStr)) {
            currDate = dateYMDStr.substring(0, 10);
        }
        return currDate;
    }

    public static Date parseDate(String dateStr) {
        Date date = null;
        if (!TextUtils.isEmpty(dateStr)) {
            final SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * @return Application's current default timezone ID.
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 将yyyy-MM-dd格式的日期字符串，转换为“MM-DD”格式的时间字符串
     *
     * @param dateYMDStr
     * @return
     */
    public static String formatMonthDay(String dateYMDStr) {
        // Input goes through parseDate, so it must match yyyy-MM-dd; the year is dropped and month
        // and day come back as two digits each.
        Date date = parseDate(dateYMDStr);
        return new SimpleDateFormat(MONTH_DAY_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * 将两个时间点之差格式化为 时 : 分 : 秒 显示
     *
     * @param startMillis 开始时间（毫秒）
     * @param endMillis   结束时间（毫秒）
     * @return
     */
    public static Spanned formatDuration(long startMillis, long endMillis) {
        // Sub-second parts are truncated; e.g. 3,725,000 ms gives 3725 s, which splits into 1
        // hour, 2 minutes and 5 seconds and renders as 01 : 02 : 05 with grey colons. Hours are
        // not wrapped, so 100 hours shows as 100.
        final int secondsPerHour = 3600;
        long duration = (endMillis - startMillis) / 1000;
        int hour_part = (int) (duration / secondsPerHour);
        int minute_part = (int) (duration / 60) % 60;
        int second_part = (int) (duration % 60);
        String timeFormat = String.format(TIME_FORMAT_PATTERN, hour_part, minute_part, second_part);
        return Html.fromHtml(timeFormat);
    }

}
