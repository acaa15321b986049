/*
 * Serves the array's items to a wheel as strings; a null element is shown as "null".
 */
package bridaren.zibo.com.bridaren.customerview.wheeltime.wheel;

/**
 * Wheel adapter over an array; each item is shown by its toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An index out of range returns null instead of throwing.
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }

    @Override
    public int getMaximumLength() {
        // Returns the longest text length over all items, or 0 for an empty array.
        int max = 0;
        for (T item : items) {
            max = Math.max(max, String.valueOf(item).length());
        }
        return max;
    }
}
