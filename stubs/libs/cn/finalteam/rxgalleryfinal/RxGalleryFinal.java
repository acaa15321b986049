// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal 1.1.x, not served here). The device gallery
// and crop screen can't be had here, so openGallery "picks" an image it writes itself (a small JPEG in
// the app's cache, under the crop folder) and, on the main thread, hands it to the subscriber and to the
// crop listener of RxGalleryFinalApi, as the real gallery does after the user picks and crops.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinal {

    private final Context context;
    private RxBusResultDisposable<ImageRadioResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /**
     * image, radio, crop, cropAspectRatioOptions and imageLoader change nothing in this stub,
     * which always yields one cropped picture; in RxGalleryFinal they set the media type, single
     * choice, cropping, the crop ratios and the image loader that the gallery then uses.
     */
    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        return this;
    }

    public RxGalleryFinal crop() {
        return this;
    }

    public RxGalleryFinal cropAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageRadioResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File image;
                try {
                    image = writeImage();
                } catch (IOException e) {
                    Log.e("RxGalleryFinal", "could not write the picked image", e);
                    return;
                }
                if (subscriber != null) {
                    subscriber.onNext(new ImageRadioResultEvent(image.getPath()));
                }
                if (RxGalleryFinalApi.cropListener != null) {
                    RxGalleryFinalApi.cropListener.cropAfter(image);
                }
            }
        });
    }

    private File writeImage() throws IOException {
        File dir = new File(context.getCacheDir(), RxGalleryFinalApi.cropSaveDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4A, 0x90, 0xE2));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
