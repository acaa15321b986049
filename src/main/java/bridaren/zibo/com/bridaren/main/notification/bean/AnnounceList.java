/*
 * Holds a response with an error code, a message and a data object wrapping a root list. Each
 * entry carries an id, title, content, type and two time fields, all as strings. Reaching an entry
 * takes getData().getRoot().get(i), and unfilled steps return null.
 */
package bridaren.zibo.com.bridaren.main.notification.bean;

import java.util.List;

/**公告/消息列表接口返回数据**/
public class AnnounceList {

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

        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {

            private String id;
            private String title;
            /**
             * dateline and createTime are separate fields, and this class neither relates them nor
             * fixes their format.
             */
            private String dateline;
            private String msgContent;
            private String createTime;
            /**
             * The type is kept as text, and this class attaches no meaning to its values.
             */
            private String msgType;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDateline() {
                return dateline;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getMsgType() {
                return msgType;
            }
        }
    }
}
