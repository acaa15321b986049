/*
 * Holds a merchant-list response whose data object wraps a root list of merchants with id, name,
 * juli, add, thumb, mobile and coordinates, all as strings. The one exception is check, the only
 * writable field, which starts false until a caller sets it.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**商家列表接口返回数据**/
public class MerchantList {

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
            private String name;
            private String juli;
            private String add;
            private String thumb;
            private String mobile;
            /**
             * Latitude and longitude are decimal text; Double.parseDouble turns them into numbers
             * but throws on empty or malformed text.
             */
            private String lat;
            private String lng;
            /**
             * This starts false, and setCheck changes one item at a time, so several items can be
             * true at once unless the caller clears the others.
             */
            private boolean check;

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

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
