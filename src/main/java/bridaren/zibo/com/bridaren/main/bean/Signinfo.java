/*
 * Holds a sign-in response: an error code, a message and a data object with an int count, an int
 * status and a content string. The ints default to 0, so an absent value reads the same as a real
 * 0.
 */
package bridaren.zibo.com.bridaren.main.bean;

/**签到信息接口返回数据**/
public class Signinfo {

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

        private int count;
        private String content;
        private int status;

        public int getCount() {
            return count;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }
    }
}
