/*
 * Singleton helper that shows a popup filling the window below an anchor view. Each call builds a
 * new TextView with fixed text and a new PopupWindow, and keeps no reference to either.
 */
package bridaren.zibo.com.bridaren.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopWindowUtil {
    private PopWindowUtil() {

    }

    public static PopWindowUtil getInstance() {
        return PopWindowUtilHelp.popWindowUtil;
    }

    /**
     * This holder is public, so its field can also be read directly instead of going through
     * getInstance.
     */
    public static class PopWindowUtilHelp {
        public static PopWindowUtil popWindowUtil = new PopWindowUtil();
    }


    public void showPopwindow(Context context, View view) {
        TextView textView = new TextView(context);
        textView.setText("888888888888");

        // A new window is made on every call, and no reference to it is returned or kept.
        PopupWindow popWindow = new PopupWindow(context);

        // FILL_PARENT (-1) asks for the full width and height available.
        popWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        // Alpha byte 00 makes the background fully transparent.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        popWindow.setContentView(textView);

        // The popup is placed with its top-left corner at the anchor's bottom-left.
        popWindow.showAsDropDown(view);
    }
}
