// Stand-in for BannerLayout (com.bannerlayout 1.x, not served here): a ViewPager of pages made by the
// ImageLoaderManager from each model, a page number "n/m", optional auto switching, and clicks that
// pass the page's model. Dots/tips settings are accepted and not drawn.
package com.bannerlayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bannerlayout.Interface.ImageLoaderManager;
import com.bannerlayout.Interface.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends FrameLayout {

    private final ViewPager viewPager;
    private TextView pageNumView;
    private List<?> models = new ArrayList<>();
    private ImageLoaderManager imageLoaderManager;
    private OnBannerClickListener onBannerClickListener;
    private int delayTime = 2000;
    private boolean switching;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (switching && models.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageNum();
            }
        });
    }

    public BannerLayout initPageNumView() {
        if (pageNumView == null) {
            pageNumView = new TextView(getContext());
            pageNumView.setTextColor(Color.WHITE);
            pageNumView.setBackgroundColor(0x66000000);
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            pageNumView.setPadding(pad * 2, pad, pad * 2, pad);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            params.setMargins(pad, pad, pad, pad);
            addView(pageNumView, params);
        }
        updatePageNum();
        return this;
    }

    public BannerLayout initTips(boolean isBackgroundColor, boolean isVisibleDots, boolean isVisibleTitle) {
        return this;
    }

    public BannerLayout setTipsDotsSelector(int drawableRes) {
        return this;
    }

    public BannerLayout setDotsSite(int site) {
        return this;
    }

    /**
     * The site argument is ignored here, so the page number always sits at the bottom end, while
     * BannerLayout places it at the site given.
     */
    public BannerLayout setPageNumViewSite(int site) {
        return this;
    }

    public BannerLayout setImageLoaderManager(ImageLoaderManager manager) {
        this.imageLoaderManager = manager;
        return this;
    }

    public BannerLayout initListResources(List<?> list) {
        this.models = list == null ? new ArrayList<>() : list;
        viewPager.setAdapter(new BannerAdapter());
        updatePageNum();
        return this;
    }

    public BannerLayout setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public BannerLayout switchBanner(boolean start) {
        switching = start;
        removeCallbacks(switchTask);
        if (start) {
            postDelayed(switchTask, delayTime);
        }
        return this;
    }

    public BannerLayout setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
        return this;
    }

    private void updatePageNum() {
        if (pageNumView != null) {
            pageNumView.setText(models.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + models.size());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        switchBanner(switching);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Object model = models.get(position);
            ImageView page = imageLoaderManager.display(container, model);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.onBannerClick(v, position, model);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
