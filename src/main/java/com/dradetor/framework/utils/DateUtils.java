package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.AppResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's timestamps, which are milliseconds since the epoch, in the device's time
 * zone.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Whole days between the calendar days of time and now: 0 today, 1 yesterday, -1 tomorrow.
     */
    private static int daysBeforeToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        clearTime(day);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        return Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (float) DAY);
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static boolean isSameDay(long time1, long time2) {
        return format("yyyyMMdd", time1).equals(format("yyyyMMdd", time2));
    }

    // 2016-03-09
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDate(Context context, long time) {
        return formatDate(time);
    }

    public static String formatDateOnly(long time) {
        return formatDate(time);
    }

    // 2016年03月09日
    public static String formatChineseDate(long time) {
        return format("yyyy年MM月dd日", time);
    }

    // 2016-03-09 08:30
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatDateMinute(long time) {
        return formatDateTime(time);
    }

    // 2016-03-09 08:30:15
    public static String formatDateTimeSeconds(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * "03-09 08:00" + separator + the end; the end drops its date when it falls on the same day.
     * Without an end time only the start is shown.
     */
    public static String formatTimeRange(Context context, long start, long end, String separator) {
        String startText = format("MM-dd HH:mm", start);
        if (end <= 0) {
            return startText;
        }
        String endText = isSameDay(start, end) ? format("HH:mm", end) : format("MM-dd HH:mm", end);
        return startText + separator + endText;
    }

    public static String formatRange(Context context, long start, long end, String separator) {
        return formatTimeRange(context, start, end, separator);
    }

    /**
     * Today "08:30", yesterday "昨天", earlier this year "03-09", other years "2015-03-09".
     */
    public static String formatDayLabel(Context context, long time) {
        int days = daysBeforeToday(time);
        if (days == 0) {
            return format("HH:mm", time);
        } else if (days == 1) {
            return context.getString(AppResources.StringIds.yesterday);
        } else if (format("yyyy", time).equals(format("yyyy", System.currentTimeMillis()))) {
            return format("MM-dd", time);
        }
        return formatDate(time);
    }

    /**
     * "今天 08:30", "昨天 08:30", else the full date and time.
     */
    public static String formatDisplayTime(Context context, long time) {
        int days = daysBeforeToday(time);
        if (days == 0) {
            return context.getString(AppResources.StringIds.today) + " " + format("HH:mm", time);
        } else if (days == 1) {
            return context.getString(AppResources.StringIds.yesterday) + " " + format("HH:mm", time);
        }
        return formatDateTime(time);
    }

    /**
     * Picker label of a day: "今天", "明天", else "03月09日".
     */
    public static String formatDay(Context context, long time) {
        int days = daysBeforeToday(time);
        if (days == 0) {
            return context.getString(AppResources.StringIds.today);
        } else if (days == -1) {
            return context.getString(AppResources.StringIds.tomorrow);
        }
        return format("MM月dd日", time);
    }

    /**
     * How long ago time was: "刚刚", "5分钟前", "3小时前", "2天前".
     */
    public static String formatElapsedDays(Context context, long time) {
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed < MINUTE) {
            return context.getString(AppResources.StringIds.time_just_now);
        } else if (elapsed < HOUR) {
            return context.getString(AppResources.StringIds.time_minutes_ago, (int) (elapsed / MINUTE));
        } else if (elapsed < DAY) {
            return context.getString(AppResources.StringIds.time_hours_ago, (int) (elapsed / HOUR));
        }
        return context.getString(AppResources.StringIds.time_days_ago, (int) (elapsed / DAY));
    }

    /**
     * A duration in milliseconds in its largest whole unit: "2天", "3小时", "15分钟".
     */
    public static String formatDurationDays(long duration) {
        if (duration >= DAY) {
            return (duration / DAY) + "天";
        } else if (duration >= HOUR) {
            return (duration / HOUR) + "小时";
        }
        return (duration / MINUTE) + "分钟";
    }

    /**
     * The string resource telling how recent time is: today, within 3 days, a week, a month, or
     * longer ago.
     */
    public static int getElapsedTimeResId(long time) {
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed < DAY) {
            return AppResources.StringIds.elapsed_today;
        } else if (elapsed < 3 * DAY) {
            return AppResources.StringIds.elapsed_three_days;
        } else if (elapsed < 7 * DAY) {
            return AppResources.StringIds.elapsed_week;
        } else if (elapsed < 30 * DAY) {
            return AppResources.StringIds.elapsed_month;
        }
        return AppResources.StringIds.elapsed_long_ago;
    }

    /**
     * Midnight at the start of the given day; month counts from 1.
     */
    public static long toMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
