/*
 * Holds a category-goods response whose data is a list of groups, each wrapping a root list of
 * goods with id, name, price and thumbnail. Reaching one goods item takes two steps,
 * getData().get(i).getRoot().get(j), and either list may be null when it was not filled.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**商城分类商品接口返回数据**/
public class GoodsCatList {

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

        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {

            private String goods_id;
            private String goods_name;
            /**
             * The price is kept as text exactly as received, so it must be parsed before any
             * arithmetic.
             */
            private String shop_price;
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

            public String getGoods_thumb() {
                return goods_thumb;
            }
        }
    }
}
