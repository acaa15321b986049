/*
 * Holds the car-brand response: an error code, a message and a list of brands, each a _PARA_NAME
 * and _PARA_VALUE pair. There are only getters, so each pair stays as received.
 */
package bridaren.zibo.com.bridaren.my.bean;

import java.util.List;

/**
 * 汽车品牌列表接口返回数据.
 */
public class CarBrand {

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

    /**
     * Both fields are strings, so the brand id is passed on as text, never parsed to a number.
     */
    public static class DataBean {

        /**
         * The brand's name, and its id sent as "brandid" for the model list.
         */
        private String _PARA_NAME;
        private String _PARA_VALUE;

        public String get_PARA_NAME() {
            return _PARA_NAME;
        }

        public String get_PARA_VALUE() {
            return _PARA_VALUE;
        }
    }
}
