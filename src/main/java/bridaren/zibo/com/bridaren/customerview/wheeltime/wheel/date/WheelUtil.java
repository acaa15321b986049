/*
 * Builds string arrays for year, day, hour and minute wheels and maps a value back to its index.
 * Day, hour and minute entries are zero-padded, and getNumData compares entries by their numeric
 * value, so "7" finds "07".
 */
package bridaren.zibo.com.bridaren.customerview.wheeltime.wheel.date;

import java.util.Calendar;

/**
 * Value arrays for the date-time wheels. Entries are two-digit numbers ("01", "02"...), years
 * four-digit.
 */
public class WheelUtil {

    public enum HourType {
        HOUR_TYPE_24,
        HOUR_TYPE_12
    }

    public static String[] getYEARArray(int start, int count) {
        String[] years = new String[count];
        for (int i = 0; i < count; i++) {
            years[i] = String.valueOf(start + i);
        }
        return years;
    }

    /**
     * "01" to n.
     */
    public static String[] getDayArray(int n) {
        return numbers(1, n);
    }

    public static String[] getHourArray(HourType type) {
        // The 12-hour wheel gets 01 to 12; the 24-hour wheel gets 00 to 23.
        return type == HourType.HOUR_TYPE_12 ? numbers(1, 12) : numbers(0, 24);
    }

    public static String[] getMinute() {
        return numbers(0, 60);
    }

    /**
     * Days in the month (1-12) of the year.
     */
    public static int getDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the time fields, and month is shifted from 1-based to Calendar's 0-based
        // months; month 2 of a leap year gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Index of the entry with the same number as value, or 0 if there is none.
     */
    public static int getNumData(String value, String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            // Throws NumberFormatException if value or any entry is not an integer; an empty array
            // returns 0.
            if (Integer.parseInt(arr[i]) == Integer.parseInt(value)) {
                return i;
            }
        }
        return 0;
    }

    private static String[] numbers(int from, int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            // %02d pads to at least two digits: 5 becomes "05", while 60 stays "60".
            values[i] = String.format("%02d", from + i);
        }
        return values;
    }
}
