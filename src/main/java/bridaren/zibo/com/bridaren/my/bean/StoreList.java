/*
 * Wraps the applicable-store list response, with the list one level down under data.root, so
 * callers go through getData().getRoot(); a missing data or root object leaves that getter
 * returning null. Each store carries a title, address, phone number and coordinates.
 */
package bridaren.zibo.com.bridaren.my.bean;

import java.util.List;

/**
 * 适用门店列表接口返回数据.
 */
public class StoreList {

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

        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {

            private String title;
            private String address;
            private String tel;
            /**
             * Latitude and longitude stay strings as received and must be parsed before any
             * numeric use.
             */
            private String lat;
            private String lng;

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getTel() {
                return tel;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
