// Stand-in for RxGalleryFinal's IRadioImageCheckedListener (cn.finalteam.rxgalleryfinal 1.1.x, not served here).
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    /** Gets the cropped image's File. */
    void cropAfter(Object t);

    boolean isActivityFinish();
}
