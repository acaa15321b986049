/*
 * Supplies a vlayout block holding an auto-scrolling image banner sized to the screen. The banner
 * is built in each holder's constructor with four sample pages from initModel. Later, setNewData
 * stores a list of LoopList.DataBean entries and notifies the adapter, so onBindViewHolder can
 * convert them into SimpleBannerModel pages. The item count and layout helper are fixed by the
 * constructor and returned as given.
 */
package bridaren.zibo.com.bridaren.main.recycleadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bannerlayout.widget.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.bean.LoopList;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.ImageLoaderSimpleManager;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean.SimpleBannerModel;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

public class OneAdapter extends DelegateAdapter.Adapter<OneAdapter.MainViewHolder> {
    Context mContext;
    int mCount;
    LayoutHelper mLayoutHelper;
    /**
     * Starts empty so that binding before setNewData leaves the sample pages in place.
     */
    List<LoopList.DataBean> list = new ArrayList<>();
    /**
     * Read once in the constructor; holders created later use this value even if the display width
     * changes.
     */
    int displayWidth;
    public OneAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this.mContext = context;
        this.mCount = count;
        this.mLayoutHelper = layoutHelper;
        displayWidth = SystemInfo.getDisplayWidth(context);

    }
    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * on the next bind; the list must not be null, since onBindViewHolder iterates it.
     */
    public void setNewData(List<LoopList.DataBean> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_main_onelayout_item, parent, false);

        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The banners given to setNewData replace the pages the holder started with.
        List<SimpleBannerModel> models = new ArrayList<>();
        // A fresh model list is built on every bind, so binding again with the same data rebuilds
        // all pages.
        for (LoopList.DataBean bean : list) {
            // The bean and its ad_url go to the constructor, and ad_img is then set as the banner
            // URL.
            SimpleBannerModel model = new SimpleBannerModel(bean, bean.getAd_url());
            model.setBannerUrl(bean.getAd_img());
            models.add(model);
        }
        if (models.size() > 0) {
            holder.bannerLayout.initListResources(models);
        }
    }

    @Override
    public int getItemCount() {
        return mCount;
    }


    class MainViewHolder extends RecyclerView.ViewHolder {

        BannerLayout bannerLayout;

        public MainViewHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.default_banner);
            // banner fills the screen width at a 2:1 aspect ratio
            ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
            layoutParams.width = displayWidth;
            // Integer division: a 1080-pixel width gives a 540-pixel height, and 1081 also gives
            // 540.
            layoutParams.height = displayWidth / 2;
            bannerLayout.setLayoutParams(layoutParams);
            // The banner is configured once, when the holder is created, with the pages of
            // initModel(); onBindViewHolder puts the list's banners in their place once there are
            // some.
            bannerLayout.initPageNumView()
                    .initTips(false, true, false)
                    .setTipsDotsSelector(R.drawable.banner)
                    .setDotsSite(13)
                    .setImageLoaderManager(new ImageLoaderSimpleManager())
                    .setPageNumViewSite(3)
                    .initListResources(initModel())
                    .setDelayTime(3000)
                    .switchBanner(true);

        }

    }

    /**
     * Builds a new list of four SimpleBannerModel pages on each call, the second from a URL alone
     * and the others from a URL and a text.
     */
    public List<SimpleBannerModel> initModel() {

        List<SimpleBannerModel> mData = new ArrayList<>();
        mData.add(new SimpleBannerModel("http://static9.photo.sina.com.cn/orignal/4af8a5e8856933841a998", "At that time just love, this time to break up"));
        mData.add(new SimpleBannerModel("http://pic49.nipic.com/file/20140927/19617624_230415502002_2.jpg"));
        mData.add(new SimpleBannerModel("http://imglf1.ph.126.net/LCZ7wN_wwzFMXESnqFig8Q==/3043025973319629289.png", "The legs are not long but thin"));
        mData.add(new SimpleBannerModel("https://b-ssl.duitang.com/uploads/item/201407/10/20140710183824_dnwws.jpeg", "Late at night"));
        return mData;
    }


}
