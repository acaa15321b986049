/*
 * Holds a category response: an int error code, a message and a list of categories whose id, name
 * and image address are all strings. Nothing here assigns the fields, so any field not filled from
 * outside stays 0 or null, and that includes the data list.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**商城分类接口返回数据**/
public class GetCategory {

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

        private String cat_id;
        private String cat_name;
        private String cat_img;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_img() {
            return cat_img;
        }
    }
}
