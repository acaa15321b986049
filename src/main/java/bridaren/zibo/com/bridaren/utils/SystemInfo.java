/*
 * Reads the status bar height and the screen width, both in pixels, from the system resources.
 */
package bridaren.zibo.com.bridaren.utils;

import android.content.Context;

/**
 * Screen measures read from the system resources.
 */
public class SystemInfo {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system defines no such dimension, and the height is
        // then 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
