/*
 * Holds a response listing promoted goods: an error code, a message and a data list with id,
 * shop_price, market_price, thumbnail and promote_end_date, all as strings.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**秒杀商品列表接口返回数据**/
public class SaleList {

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

        private String goods_id;
        private String shop_price;
        private String market_price;
        private String goods_thumb;
        /**
         * This is text as received and the class fixes no date format, so a caller must parse it
         * before comparing it with the current time.
         */
        private String promote_end_date;

        public String getGoods_id() {
            return goods_id;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getPromote_end_date() {
            return promote_end_date;
        }
    }
}
