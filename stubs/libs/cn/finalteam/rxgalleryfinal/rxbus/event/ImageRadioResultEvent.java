// Stand-in for RxGalleryFinal's ImageRadioResultEvent (cn.finalteam.rxgalleryfinal 1.1.x, not served
// here): the event of a picked image, carrying its file path.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class ImageRadioResultEvent {
    private final String path;

    public ImageRadioResultEvent(String path) {
        this.path = path;
    }

    /**
     * RxGalleryFinal's event hands over an ImageCropBean through getResult; this stub gives only
     * the picture's path.
     */
    public String getPath() {
        return path;
    }
}
