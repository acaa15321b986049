/*
 * Read-only holder for the activity list reply: an error code, a message and a list of entries.
 * Nothing in the class assigns the fields, so any field its filler gives no value stays null, or 0
 * for error.
 */
package bridaren.zibo.com.bridaren.activities.bean;

import java.util.List;

/**活动列表接口返回数据**/
public class ActivityBean {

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
     * One activity entry; every field is kept as a string, act_type included.
     */
    public static class DataBean {

        private String act_img;
        private String act_name;
        private String act_type;
        private String act_text;
        private String act_url;

        public String getAct_img() {
            return act_img;
        }

        public String getAct_name() {
            return act_name;
        }

        public String getAct_type() {
            return act_type;
        }

        public String getAct_text() {
            return act_text;
        }

        public String getAct_url() {
            return act_url;
        }
    }
}
