/*
 * Holds the beauty category reply: an error code, a message and a flat list of categories, each
 * with id, name and icon strings.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**美容分类接口返回数据**/
public class BeautityRinse {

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

        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
