/*
 * Holds one goods-detail response: an error code, a message and a single data object with prices,
 * description, counts and a xiangce list of image addresses. Only collect has a setter, so it is
 * the one field callers can change after the bean is filled; everything else is read-only here.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**商品详情接口返回数据**/
public class GoodsInfo {

    private int error;
    private String message;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String goods_id;
        private String goods_name;
        private String shop_price;
        /**
         * This is text like shop_price, so comparing the two prices needs both parsed first.
         */
        private String market_price;
        private String goods_desc;
        private String extension_code;
        private String sale_number;
        private int integral;
        /**
         * This is an int, unlike most fields here, and setCollect lets callers overwrite it in
         * place after the response is read.
         */
        private int collect;
        private String goods_number;
        /**
         * Each entry wraps one img_url, and the list stays null when it was not filled.
         */
        private List<XiangceBean> xiangce;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getExtension_code() {
            return extension_code;
        }

        public String getSale_number() {
            return sale_number;
        }

        public int getIntegral() {
            return integral;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public List<XiangceBean> getXiangce() {
            return xiangce;
        }

        public static class XiangceBean {

            private String img_url;

            public String getImg_url() {
                return img_url;
            }
        }
    }
}
