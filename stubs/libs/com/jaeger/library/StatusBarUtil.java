// Stand-in for StatusBarUtil (com.jaeger.statusbarutil 1.5.x, not served here). It only tints the
// status bar, which changes nothing the app reads, so it does nothing here.
package com.jaeger.library;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
    }
}
