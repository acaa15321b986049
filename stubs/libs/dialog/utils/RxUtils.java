// Stand-in for the project's missing `dialog.utils` module (a renamed copy of RxTool's RxTool):
// keeps the application context for RxToast.
package dialog.utils;

import android.content.Context;

public class RxUtils {
    private static Context context;

    public static void init(Context context) {
        RxUtils.context = context.getApplicationContext();
    }

    /**
     * Returns null before init, where RxTool throws.
     */
    public static Context getContext() {
        return context;
    }
}
