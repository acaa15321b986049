/*
 * Carries one step of the region picker: an error code and message plus the child regions of one
 * parent, each with an id, a display name and a selected flag. Only region_id has a setter; every
 * other field keeps whatever the parsed response held.
 */
package bridaren.zibo.com.bridaren.my.bean;

import java.util.List;

/**
 * 省市区列表接口返回数据: the regions under one parent. A null data list means the last level has
 * been reached.
 */
public class ProvinceCityList {

    private int error;
    private String message;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String region_id;
        private String region_name;
        /**
         * Whether the region shows the selected mark in the picker list.
         */
        private boolean ischeck;

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public boolean getIscheck() {
            return ischeck;
        }
    }
}
