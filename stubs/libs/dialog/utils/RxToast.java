// Stand-in for the project's missing `dialog.utils` module (a renamed copy of RxTool's RxToast):
// shows real Toasts through the context given to RxUtils.init.
package dialog.utils;

import android.widget.Toast;

public class RxToast {
    public static void normal(String message) {
        Toast.makeText(RxUtils.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Plain Toast, the same as normal, unlike RxTool's styled error toast.
     */
    public static void error(String message) {
        Toast.makeText(RxUtils.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
