/*
 * Holds one help article's response: an error code, a message and a DataBean with the title and
 * HTML content. There are only getters, and data is null when the response carries none.
 */
package bridaren.zibo.com.bridaren.my.bean;

/**
 * 帮助文章详情接口返回数据: content is rich text (HTML).
 */
public class HelpInfo {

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
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
