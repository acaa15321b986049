/*
 * Holds the prize-record response: an error code, a message and, under data.root, one row per
 * prize with its name, creation time, status and level. Every value, status and level included, is
 * a string, so callers compare text such as "1" rather than numbers.
 */
package bridaren.zibo.com.bridaren.my.bean;

import java.util.List;

/**
 * 中奖记录接口返回数据.
 */
public class AwardList {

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
         * Stays null when the response has no root list.
         */
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {

            private String name;
            private String createtime;
            /**
             * "1" when the prize has been handed out.
             */
            private String status;
            /**
             * Prize level "2"-"5".
             */
            private String level;

            public String getName() {
                return name;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getStatus() {
                return status;
            }

            public String getLevel() {
                return level;
            }
        }
    }
}
