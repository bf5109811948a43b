package lanbezo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on the default time zone. Those that return a Date return a new one, except setTime,
 * which changes the Date it is given.
 */
public class DateUtils {

    public static String stringFromDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String todayStringWhitFormat(String format) {
        return stringFromDate(new Date(), format);
    }

    public static int getHourOfDay(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    /**
     * Sets the time of day of date in place (milliseconds to 0) and returns the same Date.
     */
    public static Date setTime(Date date, int hourOfDay, int minute, int second) {
        Calendar cal = calendar(date);
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, 0);
        date.setTime(cal.getTimeInMillis());
        return date;
    }

    /**
     * Weekday of the first day of date's month: 1 Sunday .. 7 Saturday, i.e. its 1-based column in
     * a calendar whose weeks start on Sunday.
     */
    public static int firstDayWeekOfMonth(Date date) {
        Calendar cal = calendar(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static int maxDayOfMonth(Date date) {
        return calendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The given day of date's month, at date's time of day. */
    public static Date dateWithDay(Date date, int day) {
        Calendar cal = calendar(date);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal.getTime();
    }

    /** One month before date; the day is cut to that month's last day if needed (Mar 31 -> Feb 28). */
    public static Date lastMonthOfDate(Date date) {
        Calendar cal = calendar(date);
        cal.add(Calendar.MONTH, -1);
        return cal.getTime();
    }

    /** One month after date; the day is cut to that month's last day if needed (Jan 31 -> Feb 28). */
    public static Date nextMonthOfDate(Date date) {
        Calendar cal = calendar(date);
        cal.add(Calendar.MONTH, 1);
        return cal.getTime();
    }

    /**
     * date's day with the time of day read from time by format (e.g. "07:30" with "HH:mm"); fields
     * the format lacks become 0. If time can't be parsed, date is returned unchanged.
     */
    public static Date setTimeWithFormat(Date date, String time, String format) {
        try {
            Calendar parsed = calendar(new SimpleDateFormat(format, Locale.getDefault()).parse(time));
            Calendar cal = calendar(date);
            cal.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    private static Calendar calendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
