/*
 * Supplies the banner with one view per page: each SimpleBannerModel becomes a new center-cropped
 * ImageView that Glide fills from the model's banner URL, with a placeholder drawable shown until
 * the image arrives.
 */
package bridaren.zibo.com.bridaren.main.recycleadapter.banner;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bannerlayout.Interface.ImageLoaderManager;
import com.bumptech.glide.Glide;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean.SimpleBannerModel;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;

public class ImageLoaderSimpleManager implements ImageLoaderManager<SimpleBannerModel> {
    @Override
    public ImageView display(@NonNull ViewGroup itemView, SimpleBannerModel item) {
        ImageView imageView=new ImageView(itemView.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide is tied to the application instance, not this view's context, so the request
        // follows the application's lifecycle; the +"" turns a null URL into the text "null".
        Glide.with(BridaRenApplication.getInstance())
        .load(item.getBannerUrl()+"")
        .placeholder(R.drawable.group1919)
        .into(imageView);
        return imageView;
    }
}
