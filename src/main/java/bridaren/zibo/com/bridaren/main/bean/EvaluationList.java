/*
 * Holds the my comments list reply. Unlike the other list replies, data is an object that wraps a
 * root list of comments, so callers go through getData().getRoot(). Each comment keeps shop name,
 * thumbnail, star, creation time and content as strings.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**我的评论列表接口返回数据**/
public class EvaluationList {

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

            private String shopname;
            private String shopthumb;
            /**
             * star and create_time stay strings; any numeric or date handling is up to the code
             * that reads them.
             */
            private String star;
            private String create_time;
            private String content;

            public String getShopname() {
                return shopname;
            }

            public String getShopthumb() {
                return shopthumb;
            }

            public String getStar() {
                return star;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
