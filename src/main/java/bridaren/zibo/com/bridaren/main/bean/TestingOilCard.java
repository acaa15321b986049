/*
 * Holds a response whose data object wraps an oiltypelist, each entry pairing an oiltypename with
 * a price as text. Reaching an entry takes getData().getOiltypelist().get(i), and unfilled fields
 * stay null.
 */
package bridaren.zibo.com.bridaren.main.bean;

import java.util.List;

/**检测基油卡接口返回数据**/
public class TestingOilCard {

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

        private List<OiltypelistBean> oiltypelist;

        public List<OiltypelistBean> getOiltypelist() {
            return oiltypelist;
        }

        public static class OiltypelistBean {

            private String oiltypename;
            /**
             * The price is text, not a number, so it must be parsed before any sum.
             */
            private String price;

            public String getOiltypename() {
                return oiltypename;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
