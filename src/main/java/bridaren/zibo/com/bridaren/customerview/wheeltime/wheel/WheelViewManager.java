/*
 * Holds only the HourType enum, with 24-hour and 12-hour choices.
 */
package bridaren.zibo.com.bridaren.customerview.wheeltime.wheel;

public class WheelViewManager {

    public enum HourType {
        HOUR_TYPE_24,
        HOUR_TYPE_12
    }

}
