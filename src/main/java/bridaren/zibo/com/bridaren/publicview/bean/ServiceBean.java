/*
 * Holds the parsed reply for a service list: error, message, and data as a top-level list of
 * entries rather than one wrapped in a root object like the list replies. Each entry carries name,
 * icon, type, content and url strings, null when absent.
 */
package bridaren.zibo.com.bridaren.publicview.bean;

import java.util.List;

/**车主服务列表接口返回数据**/
public class ServiceBean {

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

        private String name;
        private String icon;
        private String type;
        private String content;
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
