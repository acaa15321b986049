// Stand-in for BannerLayout's OnBannerClickListener (com.bannerlayout 1.x, not served here).
package com.bannerlayout.Interface;

import android.view.View;

public interface OnBannerClickListener {
    void onBannerClick(View view, int position, Object model);
}
