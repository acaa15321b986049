/*
 * Holds the server's answer to the checkout request: an error code, a message and a data block.
 * The data block carries the clearing id, the total, the default delivery address and the goods.
 * All three classes are Serializable, so the whole object, goods list included, can go into an
 * Intent or Bundle as one value. There are no setters, so the fields are filled only by whatever
 * reads the response into them.
 */
package bridaren.zibo.com.bridaren.shoppingcar.bean;

import java.io.Serializable;
import java.util.List;

/**结算（生成订单）接口返回数据**/
public class ClearingOrder implements Serializable {

    private int error;
    private String message;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**结算单：clearing_id 提交订单时带回；默认收货地址（无则为空）；商品与合计**/
    public static class DataBean implements Serializable {

        private String clearing_id;
        /**
         * The amount is kept as the text the server sent; callers that calculate with it must
         * parse it first.
         */
        private String goods_amount;
        private String address_id;
        private String consignee;
        private String mobile;
        private String city_address;
        private String address;
        /**
         * Java serialization needs the list object itself to be serializable at runtime, not just
         * the GoodsBean entries.
         */
        private List<GoodsBean> goods;

        public String getClearing_id() {
            return clearing_id;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCity_address() {
            return city_address;
        }

        public String getAddress() {
            return address;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean implements Serializable {

            /**
             * Price, market price and quantity are strings here, unlike the int goodsCnt of the
             * cart list bean.
             */
            private String goods_id;
            private String goods_name;
            private String goods_price;
            private String market_price;
            private String goods_number;
            private String goods_img;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}
