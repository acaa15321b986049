/*
 * Holds a news-list response: an error code, a message and a data object wrapping a root list of
 * articles with id, title, click, credit and thumb, all as strings. Reaching an article takes
 * getData().getRoot().get(i), and either step may return null when it was not filled.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**新闻列表接口返回数据**/
public class NewsList {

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
             * click and credit are counts kept as text, so they must be parsed before adding or
             * comparing them.
             */
            private String click;
            private String credit;
            private String thumb;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getClick() {
                return click;
            }

            public String getCredit() {
                return credit;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
