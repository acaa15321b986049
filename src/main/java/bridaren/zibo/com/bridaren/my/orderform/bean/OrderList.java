/*
 * Holds the parsed order-list reply: error and message, then data, whose root list has one summary
 * per order. Each summary has its id, amount, order_sn, how_oos and a shortened goods list. Fields
 * are set only by the reply parser, since nothing here writes them.
 */
package bridaren.zibo.com.bridaren.my.orderform.bean;

import java.util.List;

/**订单列表接口返回数据**/
public class OrderList {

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
         * Null when the reply has no root key, so check it before iterating.
         */
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {

            private String order_id;
            private String order_amount;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            private String order_sn;
            private String how_oos;
            private List<GoodsBean> goods;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getHow_oos() {
                return how_oos;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            /**
             * Keeps only name, number and image per item, fewer fields than the goods in
             * OrderDetails, so prices have to come from that reply.
             */
            public static class GoodsBean {

                private String goods_name;
                private String goods_number;
                private String goods_img;

                public String getGoods_name() {
                    return goods_name;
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
}
