/*
 * Holds one merchant-detail response: an error code, a message and a single data object with name,
 * businesstime, add, mobile, content and a slide list.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**商家详情接口返回数据**/
public class MerchantDetial {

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

        private String name;
        private String businesstime;
        private String add;
        private String mobile;
        private String content;
        /**
         * This is a list of plain strings rather than wrapped objects, so each entry is used as it
         * stands; the list is null when it was not filled.
         */
        private List<String> slide;

        public String getName() {
            return name;
        }

        public String getBusinesstime() {
            return businesstime;
        }

        public String getAdd() {
            return add;
        }

        public String getMobile() {
            return mobile;
        }

        public String getContent() {
            return content;
        }

        public List<String> getSlide() {
            return slide;
        }
    }
}
