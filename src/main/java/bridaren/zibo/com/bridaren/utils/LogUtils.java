/*
 * Writes error-level log lines under one fixed tag.
 */
package bridaren.zibo.com.bridaren.utils;

import android.util.Log;

/**
 * Logs the app's debug messages under one tag.
 */
public class LogUtils {

    private static final String TAG = "BridaRen";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
