/*
 * Holds the delivery-address list response: an error code, a message and, under data.root, one
 * RootBean per address. Only RootBean is Parcelable, so a single address can travel in an Intent
 * while the list wrapper cannot. writeToParcel and the Parcel constructor share one fixed order of
 * nine strings. setDefaults is the only setter, letting a caller change the default mark of a row
 * it already holds.
 */
package bridaren.zibo.com.bridaren.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 收货地址列表接口返回数据. One address (RootBean) travels between screens as a Parcelable.
 */
public class AddressList {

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
         * Stays null, not empty, when the response has no root list.
         */
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean implements Parcelable {

            private String address_id;
            private String consignee;
            private String mobile;
            /**
             * Region ids of the province, city and district.
             */
            private String province;
            private String city;
            private String district;
            /**
             * The region names joined, shown before the street address.
             */
            private String city_address;
            private String address;
            /**
             * "1" for the default address, else "0".
             */
            private String defaults;

            public String getAddress_id() {
                return address_id;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getCity_address() {
                return city_address;
            }

            public String getAddress() {
                return address;
            }

            public String getDefaults() {
                return defaults;
            }

            /**
             * Only this row changes; any other row marked "1" keeps its mark.
             */
            public void setDefaults(String defaults) {
                this.defaults = defaults;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order: address_id, consignee, mobile, province, city, district, city_address,
                // address, defaults; the Parcel constructor must read in this same order, or every
                // later field shifts by one.
                dest.writeString(this.address_id);
                dest.writeString(this.consignee);
                dest.writeString(this.mobile);
                dest.writeString(this.province);
                dest.writeString(this.city);
                dest.writeString(this.district);
                dest.writeString(this.city_address);
                dest.writeString(this.address);
                dest.writeString(this.defaults);
            }

            public RootBean() {
            }

            /**
             * Fields written as null come back as null, so a partly filled address round-trips
             * unchanged.
             */
            protected RootBean(Parcel in) {
                this.address_id = in.readString();
                this.consignee = in.readString();
                this.mobile = in.readString();
                this.province = in.readString();
                this.city = in.readString();
                this.district = in.readString();
                this.city_address = in.readString();
                this.address = in.readString();
                this.defaults = in.readString();
            }

            /**
             * The Parcel machinery finds this field by its name, so it must stay public, static
             * and named CREATOR.
             */
            public static final Parcelable.Creator<RootBean> CREATOR = new Parcelable.Creator<RootBean>() {
                @Override
                public RootBean createFromParcel(Parcel source) {
                    return new RootBean(source);
                }

                @Override
                public RootBean[] newArray(int size) {
                    return new RootBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 because no file descriptors are among the contents.
                return 0;
            }
        }
    }
}
