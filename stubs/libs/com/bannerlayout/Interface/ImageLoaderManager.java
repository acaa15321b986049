// Stand-in for BannerLayout's ImageLoaderManager (com.bannerlayout 1.x, not served here).
package com.bannerlayout.Interface;

import android.view.ViewGroup;
import android.widget.ImageView;

public interface ImageLoaderManager<T> {
    ImageView display(ViewGroup container, T model);
}
