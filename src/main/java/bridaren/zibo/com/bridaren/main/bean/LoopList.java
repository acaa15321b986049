/*
 * Holds a response listing the pages of a rotating banner, each with ad_type, name, text, ad_url,
 * image and goodsid, all as strings. The class makes no choice between ad_url and goodsid; it only
 * carries both, and an unfilled list stays null.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**轮播图接口返回数据**/
public class LoopList {

    private int error;
    private String message;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ad_type;
        private String ad_name;
        private String ad_text;
        private String ad_url;
        private String ad_img;
        private String goodsid;

        public String getAd_type() {
            return ad_type;
        }

        public String getAd_name() {
            return ad_name;
        }

        public String getAd_text() {
            return ad_text;
        }

        public String getAd_url() {
            return ad_url;
        }

        public String getAd_img() {
            return ad_img;
        }

        public String getGoodsid() {
            return goodsid;
        }
    }
}
