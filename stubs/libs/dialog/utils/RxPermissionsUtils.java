// Stand-in for the project's missing `dialog.utils` module (a renamed copy of RxTool's permission
// helper), over the platform permission calls.
package dialog.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RxPermissionsUtils {

    /** Calls onRequestLater when storage may be written; otherwise asks for it and calls onRequestBefore. */
    public static void requestWriteExternalStorage(Activity activity, onRequestPermissionsListener listener) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onRequestLater();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            listener.onRequestBefore();
        }
    }
}
