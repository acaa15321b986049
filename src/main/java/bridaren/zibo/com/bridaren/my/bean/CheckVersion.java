/*
 * Holds the version-check response: an error code, a message and a DataBean with the newest
 * version string and its download address. Callers read the version as text and do any comparison
 * themselves.
 */
package bridaren.zibo.com.bridaren.my.bean;

/**
 * 版本检查接口返回数据: the newest app version and its download address.
 */
public class CheckVersion {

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
         * A dotted version such as "1.0.2"; callers strip the dots and compare the numbers.
         */
        private String appVersion;
        /**
         * The download address as received; it is null when the response leaves it out.
         */
        private String appUrl;

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
