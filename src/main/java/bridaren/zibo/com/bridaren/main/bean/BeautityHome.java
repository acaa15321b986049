/*
 * Holds the beauty home reply: an error code, a message and a list of categories, each with an id,
 * a name and a root list of shops. Every field is read-only here, so anything left unfilled stays
 * null, or 0 for error.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**美容首页分类及商家接口返回数据**/
public class BeautityHome {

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
        private List<RootBean> root;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<RootBean> getRoot() {
            return root;
        }

        /**
         * One shop. juli, lat and lng are strings, so any numeric use needs parsing, which throws
         * on empty or non-numeric text.
         */
        public static class RootBean {

            private String id;
            private String name;
            private String juli;
            private String add;
            private String thumb;
            private String mobile;
            private String lat;
            private String lng;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getJuli() {
                return juli;
            }

            public String getAdd() {
                return add;
            }

            public String getThumb() {
                return thumb;
            }

            public String getMobile() {
                return mobile;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
