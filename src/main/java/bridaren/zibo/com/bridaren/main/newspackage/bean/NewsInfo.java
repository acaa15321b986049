/*
 * Holds one news-detail response: an error code, a message and a data object with title, click,
 * credit, createtime and content, all as strings.
 */
package bridaren.zibo.com.bridaren.main.newspackage.bean;

/**新闻详情接口返回数据**/
public class NewsInfo {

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

        private String title;
        /**
         * click and credit are counts kept as text and need parsing for any arithmetic.
         */
        private String click;
        private String credit;
        /**
         * This is text as received and the class fixes no date format, so it must be parsed before
         * comparing times.
         */
        private String createtime;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getClick() {
            return click;
        }

        public String getCredit() {
            return credit;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }
    }
}
