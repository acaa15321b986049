// Stand-in for the project's missing `dialog.utils` module: the listener of RxPermissionsUtils.
package dialog.utils;

public interface onRequestPermissionsListener {
    /** The permission is not held yet (it has just been asked for). */
    void onRequestBefore();

    /** The permission is held. */
    void onRequestLater();
}
