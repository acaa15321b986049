/*
 * Holds the shop-list response: an error code, a message and a list of shops, each an id and a
 * display name. There are only getters, and the field names match the response's keys.
 */
package bridaren.zibo.com.bridaren.my.activation.bean;

import java.util.List;

/**
 * 门店列表接口返回数据, the shops a card can be activated at.
 */
public class ShopList {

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

        private int id;
        private String shop_name;

        public int getId() {
            return id;
        }

        public String getShop_name() {
            return shop_name;
        }
    }
}
