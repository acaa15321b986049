/*
 * Wraps the WeChat payment order response; data carries the values of a WeChat PayReq: partner id,
 * prepay id, nonce string, timestamp, package and signature, all as strings. There are no setters,
 * so the parsed values can only be read.
 */
package bridaren.zibo.com.bridaren.my.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单接口返回数据: the fields of a WeChat PayReq.
 */
public class Wxzf {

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

        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * "package" is a Java keyword, so the JSON key is mapped onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
