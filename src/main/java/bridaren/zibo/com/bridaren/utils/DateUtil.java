/*
 * Static helpers that parse server dates and split a span of milliseconds into parts. Each part is
 * computed on its own, so 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds.
 */
package bridaren.zibo.com.bridaren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and the split of a remaining time (in ms) into hours, minutes and seconds for the
 * flash-sale clocks.
 */
public class DateUtil {

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (the server's date format). An unparsable text gives the
     * current time.
     */
    public static Date parse(String date) {
        try {
            // A new formatter is created on each call because SimpleDateFormat is not thread-safe;
            // the text is read in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            // A null text also ends up here, so callers cannot tell a bad date from the current
            // time.
            return new Date();
        }
    }

    /**
     * Day of the month of the date.
     */
    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Whole hours in ms.
     */
    public static long getHour(long ms) {
        // Not wrapped at 24, so 90,000,000 ms gives 25.
        return ms / (60 * 60 * 1000);
    }

    /**
     * Minutes within the hour.
     */
    public static long getMinute(long ms) {
        // 3,725,000 ms is 62 whole minutes, and % 60 leaves 2.
        return ms / (60 * 1000) % 60;
    }

    /**
     * What is left of the current minute, in ms.
     */
    public static long getMillis(long ms) {
        // 3,725,000 % 60,000 leaves 5,000.
        return ms % (60 * 1000);
    }

    /**
     * Seconds within the minute.
     */
    public static long getSecond(long ms) {
        return ms / 1000 % 60;
    }
}
