/*
 * Converts dp to pixels using the screen density, rounding to the nearest pixel: 3 dp at density
 * 1.5 is 4.5, plus 0.5 gives 5.0, which truncates to 5.
 */
package bridaren.zibo.com.bridaren.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
