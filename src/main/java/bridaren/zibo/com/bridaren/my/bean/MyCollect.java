/*
 * Holds the saved-goods list response: an error code, a message and, under data.root, one row per
 * item with id, name, price and image. The price is a string as received, so any arithmetic needs
 * parsing first.
 */
package bridaren.zibo.com.bridaren.my.bean;

import java.util.List;

/**
 * 收藏商品列表接口返回数据.
 */
public class MyCollect {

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

        /**
         * Stays null, not empty, when the response has no root list.
         */
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {

            private String goods_id;
            private String goods_name;
            private String shop_price;
            /**
             * The image value as received; nothing here turns it into a full address.
             */
            private String original_img;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getOriginal_img() {
                return original_img;
            }
        }
    }
}
