/*
 * Wraps the card-detail response: data holds the list of services on one card, each with a name,
 * an added date and two int counts. An absent count stays 0, and a missing data or serviceList
 * leaves its getter returning null.
 */
package bridaren.zibo.com.bridaren.my.membercenter.bean;

import java.util.List;

/**卡详情接口返回数据: the services a card holds**/
public class CardPackageDetail {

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

        private List<ServiceListBean> serviceList;

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public static class ServiceListBean {

            private String name;
            private String add_date;
            /**
             * Uses left and uses made of this service.
             */
            private int surplus_cnt;
            private int consume_cnt;

            public String getName() {
                return name;
            }

            public String getAdd_date() {
                return add_date;
            }

            public int getSurplus_cnt() {
                return surplus_cnt;
            }

            public int getConsume_cnt() {
                return consume_cnt;
            }
        }
    }
}
