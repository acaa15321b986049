/*
 * Holds the parsed reply of the order-details request: an int error code, a text message, and one
 * order as a data object with its own fields, an optional card block and its goods. None of the
 * classes has setters, so every field keeps whatever the reply parser wrote into it. A key missing
 * from the reply leaves its field null, or 0 for error. Amounts, counts and times are all kept as
 * strings, so any code that compares or adds them has to parse them first.
 */
package bridaren.zibo.com.bridaren.my.orderform.bean;

import java.util.List;

/**订单详情接口返回数据**/
public class OrderDetails {

    /**
     * Stays 0 when the reply has no error key; OrderDetailsActivity treats error 0 as success for
     * its own reply.
     */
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

        private String order_id;
        private String order_sn;
        private String order_amount;
        private String goods_amount;
        private String order_status;
        private String refund_status;
        private String how_oos;
        private String add_time;
        private String consignee;
        private String tel;
        private String city_address;
        private String address;
        private String extension_code;
        /**
         * Null when the reply carries no card_info object, so read it with a null check.
         */
        private CardInfoBean card_info;
        /**
         * The getter hands out this list itself, so a caller that edits it edits the order; null
         * when the reply has no goods.
         */
        private List<GoodsBean> goods;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public String getHow_oos() {
            return how_oos;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getTel() {
            return tel;
        }

        public String getCity_address() {
            return city_address;
        }

        public String getAddress() {
            return address;
        }

        public String getExtension_code() {
            return extension_code;
        }

        public CardInfoBean getCard_info() {
            return card_info;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class CardInfoBean {

            private String card_no;
            private String card_pwd;
            private String is_saled;

            public String getCard_no() {
                return card_no;
            }

            public String getCard_pwd() {
                return card_pwd;
            }

            public String getIs_saled() {
                return is_saled;
            }
        }

        /**
         * One ordered item with its prices and quantity as strings, e.g. goods_number "2" rather
         * than the int 2.
         */
        public static class GoodsBean {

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
