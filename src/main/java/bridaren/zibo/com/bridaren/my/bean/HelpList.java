/*
 * Holds the help-article list response: an error code, a message and, under data.root, one row per
 * article with its id and title. The id stays a string as received.
 */
package bridaren.zibo.com.bridaren.my.bean;

import java.util.List;

/**
 * 帮助中心文章列表接口返回数据.
 */
public class HelpList {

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

        /**
         * Stays null, not empty, when the response has no root list.
         */
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        /**
         * Rows are not Parcelable, so a screen that needs one must be given its string fields
         * instead.
         */
        public static class RootBean {

            private String article_id;
            private String title;

            public String getArticle_id() {
                return article_id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
