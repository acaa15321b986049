/*
 * Holds a goods-list response: an error code, a message, an int cartnums and a data list of goods
 * with id, name, price, sale_number and thumbnail, all as strings. Nothing here assigns the
 * fields, so unfilled ones stay 0 or null.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**商品列表接口返回数据**/
public class GoodsList {

    private int error;
    private String message;
    /**
     * This sits at the top level, not on each item, so one value serves the whole list.
     */
    private int cartnums;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getCartnums() {
        return cartnums;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_id;
        private String goods_name;
        private String shop_price;
        private String sale_number;
        private String goods_thumb;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getSale_number() {
            return sale_number;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }
    }
}
