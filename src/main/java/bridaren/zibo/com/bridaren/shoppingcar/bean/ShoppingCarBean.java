/*
 * Holds the cart list response: an error code, a message and a data block. The data block's
 * cartgoods list has one entry per product, with its id, name, image, price and quantity. Unlike
 * the checkout bean it is not Serializable, so it cannot be put whole into an Intent.
 */
package bridaren.zibo.com.bridaren.shoppingcar.bean;

import java.util.List;

/**购物车列表接口返回数据**/
public class ShoppingCarBean {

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

        private List<CartgoodsBean> cartgoods;

        public List<CartgoodsBean> getCartgoods() {
            return cartgoods;
        }

        public static class CartgoodsBean {

            private String goods_id;
            private String goods_name;
            private String original_img;
            private String shop_price;
            /**
             * The only field with a setter, so a quantity can be changed locally without a new
             * response; the price stays a string.
             */
            private int goodsCnt;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public String getShop_price() {
                return shop_price;
            }

            public int getGoodsCnt() {
                return goodsCnt;
            }

            public void setGoodsCnt(int goodsCnt) {
                this.goodsCnt = goodsCnt;
            }
        }
    }
}
