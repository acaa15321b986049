// Stand-in for RxGalleryFinal's RxGalleryFinalApi (cn.finalteam.rxgalleryfinal 1.1.x, not served here):
// holds the crop-result listener and the save folders the gallery stand-in uses.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;

import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinalApi {

    private static final RxGalleryFinalApi INSTANCE = new RxGalleryFinalApi();
    static IRadioImageCheckedListener cropListener;
    static String cropSaveDir = "RxGalleryFinal/crop";

    public static RxGalleryFinalApi getInstance(Activity context) {
        return INSTANCE;
    }

    public RxGalleryFinalApi onCropImageResult(IRadioImageCheckedListener listener) {
        cropListener = listener;
        return this;
    }

    /** Folder of uncropped pictures; the stand-in only ever writes a cropped one. */
    public static void setImgSaveRxSDCard(String path) {
    }

    public static void setImgSaveRxCropSDCard(String path) {
        cropSaveDir = path;
    }
}
