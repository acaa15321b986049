// Stand-in for RxGalleryFinal's ImageLoaderType (cn.finalteam.rxgalleryfinal 1.1.x, not served here).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO, GLIDE, UNIVERSAL, FRESCO
}
