/*
 * Four constructors fill different subsets of the fields. Only bannerUrl can be changed later, and
 * object can be set only through the (Object, String) constructor.
 */
package bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean;

/**
 * 轮播图的一页：图片地址、标题，以及点击时交还给调用者的数据对象。
 **/
public class SimpleBannerModel {

    private String bannerUrl;
    private String bannerTitle;
    private Object object;

    public SimpleBannerModel() {
    }

    public SimpleBannerModel(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public SimpleBannerModel(String bannerUrl, String bannerTitle) {
        this.bannerUrl = bannerUrl;
        this.bannerTitle = bannerTitle;
    }

    /**
     * With two String arguments, the (String, String) constructor is chosen instead, so storing a
     * String as object needs a cast to Object first.
     */
    public SimpleBannerModel(Object object, String bannerUrl) {
        this.object = object;
        this.bannerUrl = bannerUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public Object getObject() {
        return object;
    }
}
