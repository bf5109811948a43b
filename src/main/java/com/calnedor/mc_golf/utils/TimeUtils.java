/*
 * Formats and parses date strings for display. Most methods take a Unix timestamp in seconds as a
 * decimal string, multiply it by 1000 for java.util.Date, and format it in the device's default
 * time zone with a new SimpleDateFormat on each call. Any failure, such as non-numeric or null
 * input, yields an empty string. The getCurDate variants format the current time, and dateToUnix
 * goes the other way, turning a date-time string back into seconds.
 */
package com.calnedor.mc_golf.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Example: "86400" becomes 86400000 ms, one day after the epoch. Input like "1.5" makes
     * Long.valueOf throw NumberFormatException, which is caught, so the result stays empty.
     */
    public static String getDate(String s) {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINESE);
            Date date = new Date(Long.valueOf(s) * 1000);
            end = formatter.format(date);
        } catch (Exception e) {
        }
        return end;
    }

    /**
     * Same conversion as getDate but without the year, so dates one year apart print the same.
     */
    public static String getDate1(String s) {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd",
                    Locale.CHINESE);
            Date date = new Date(Long.valueOf(s) * 1000);
            end = formatter.format(date);
        } catch (Exception e) {
        }
        return end;
    }

    public static String getDateYM(String s) {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM",
                    Locale.CHINESE);
            Date date = new Date(Long.valueOf(s) * 1000);
            end = formatter.format(date);
        } catch (Exception e) {
        }
        return end;
    }

    public static String getDate2(String s) {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm",
                    Locale.CHINESE);
            Date date = new Date(Long.valueOf(s) * 1000);
            end = formatter.format(date);
        } catch (Exception e) {
        }
        return end;
    }

    public static String getDate3(String s) {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.CHINESE);
            Date date = new Date(Long.valueOf(s) * 1000);
            end = formatter.format(date);
        } catch (Exception e) {
        }
        return end;
    }

    /**
     * Digits only, with no separators, so results sort as text in date order and match the
     * getCurDate1 format.
     */
    public static String getDate4(String s) {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd",
                    Locale.CHINESE);
            Date date = new Date(Long.valueOf(s) * 1000);
            end = formatter.format(date);
        } catch (Exception e) {
        }
        return end;
    }

    /**
     * Twelve-hour clock with an English AM/PM marker; hh prints 12, not 00, for the hour after
     * midnight.
     */
    public static String getTime(String s) {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a",
                    Locale.ENGLISH);
            Date date = new Date(Long.valueOf(s) * 1000);
            end = formatter.format(date);
        } catch (Exception e) {
        }
        return end;
    }

    public static String getTime24(String s) {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",
                    Locale.ENGLISH);
            Date date = new Date(Long.valueOf(s) * 1000);
            end = formatter.format(date);
        } catch (Exception e) {
        }
        return end;
    }

    public static String getXingQi(String s) {
        String end = "";
        try {
            Date date = new Date(Long.valueOf(s) * 1000);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar numbers days from 1 for Sunday to 7 for Saturday, so "1" maps to 日 and "7"
            // to 六. The number becomes text only for these comparisons, and the result is 周
            // followed by that character.
            String dayNames = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
            if ("1".equals(dayNames)) {
                dayNames = "日";
            } else if ("2".equals(dayNames)) {
                dayNames = "一";
            } else if ("3".equals(dayNames)) {
                dayNames = "二";
            } else if ("4".equals(dayNames)) {
                dayNames = "三";
            } else if ("5".equals(dayNames)) {
                dayNames = "四";
            } else if ("6".equals(dayNames)) {
                dayNames = "五";
            } else if ("7".equals(dayNames)) {
                dayNames = "六";
            }
            end = "周" + dayNames;
        } catch (Exception e) {
        }
        return end;
    }

    /**
     * Uses the same pattern as getDate, so its output can be compared as text with getDate
     * results.
     */
    public static String getCurDate() {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINESE);
            Date curDate = new Date();// 获取当前时间
            end = formatter.format(curDate);
        } catch (Exception e) {
        }
        return end;
    }

    public static String getCurDate1() {
        String end = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd",
                    Locale.CHINESE);
            Date curDate = new Date();// 获取当前时间
            end = formatter.format(curDate);
        } catch (Exception e) {
        }
        return end;
    }

    /*
     * 将时间转换为时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static String dateToUnix(String time) {
        // Parses in the default time zone with the pattern getDate3 produces, so
        // dateToUnix(getDate3(s)) returns s rounded down to a whole minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        String times = null;
        try {
            date = sdf.parse(time);
            // getTime returns milliseconds, so integer division by 1000 gives seconds. A string
            // that fails to parse leaves times null rather than empty, unlike the formatting
            // methods.
            times = date.getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }
}
