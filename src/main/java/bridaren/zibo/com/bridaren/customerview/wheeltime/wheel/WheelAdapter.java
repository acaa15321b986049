/*
 * Read-only item source: item count, text at an index, and maximum length.
 */
package bridaren.zibo.com.bridaren.customerview.wheeltime.wheel;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
