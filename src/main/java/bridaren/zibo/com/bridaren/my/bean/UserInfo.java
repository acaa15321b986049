/*
 * Models the user-profile response: an envelope of error code and message around a DataBean with
 * profile, binding, membership and balance fields, plus an optional default car in CarinfoBean.
 * All three levels implement Parcelable. UserInfo writes its data with writeParcelable, which
 * writes its carinfo the same way, so one writeToParcel call flattens the whole tree and the
 * Parcel constructors rebuild it level by level. Each level's write method and Parcel constructor
 * must handle the same fields in the same order with the same types, because a Parcel holds values
 * without names.
 */
package bridaren.zibo.com.bridaren.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息接口返回数据. Passed between screens as a Parcelable and kept in preferences as JSON.
 */
public class UserInfo implements Parcelable {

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

    /**
     * Writes error, message, then the whole DataBean; writeParcelable also records the DataBean
     * class name so readParcelable can find its CREATOR. A null data is written as a null marker
     * and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.error);
        dest.writeString(this.message);
        dest.writeParcelable(this.data, flags);
    }

    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: int, string, then the nested parcelable. The
     * DataBean class loader is passed so its CREATOR can be found even where the default loader
     * does not see app classes.
     */
    protected UserInfo(Parcel in) {
        this.error = in.readInt();
        this.message = in.readString();
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR by reflection when it unparcels a
     * UserInfo, for example from an Intent extra; renaming or removing it makes reading fail at
     * runtime. newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags such as sex, remind, isWx and salesRepID are strings, so callers compare them with
     * equals against "0", "1" and so on rather than with ints.
     */
    public static class DataBean implements Parcelable {

        private String face;
        private String nickname;
        private String mobile_phone;
        /**
         * "0", "1" or "2", as PersonalDataActivity reads it.
         */
        private String sex;
        private String birthday;
        private String email;
        /**
         * Insurance-expiry reminder setting: "0" none, "1"-"3" the chosen lead time.
         */
        private String remind;
        /**
         * "1" when a WeChat account is bound, else "0".
         */
        private String isWx;
        private String wxNickname;
        private String wxThumb;
        /**
         * "0" when the user is no sales representative.
         */
        private String salesRepID;
        private String is_vip;
        private String isShop;
        private String card_monery;
        /**
         * The money and point fields mix types: app_money and amount are doubles, app_integral and
         * integral are ints, while card_monery is a string; each is parcelled with its own type.
         */
        private double app_money;
        private int app_integral;
        private double amount;
        private String memberCardNo;
        private int integral;
        /**
         * The default car, or null when the user has none.
         */
        private CarinfoBean carinfo;

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public String getIsWx() {
            return isWx;
        }

        public void setIsWx(String isWx) {
            this.isWx = isWx;
        }

        public String getWxNickname() {
            return wxNickname;
        }

        public void setWxNickname(String wxNickname) {
            this.wxNickname = wxNickname;
        }

        public String getWxThumb() {
            return wxThumb;
        }

        public void setWxThumb(String wxThumb) {
            this.wxThumb = wxThumb;
        }

        public String getSalesRepID() {
            return salesRepID;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getIsShop() {
            return isShop;
        }

        public String getCard_monery() {
            return card_monery;
        }

        public double getApp_money() {
            return app_money;
        }

        public int getApp_integral() {
            return app_integral;
        }

        public double getAmount() {
            return amount;
        }

        public String getMemberCardNo() {
            return memberCardNo;
        }

        public int getIntegral() {
            return integral;
        }

        public CarinfoBean getCarinfo() {
            return carinfo;
        }

        /**
         * Replaces the default car; null means the user has none, and that null survives
         * parcelling and reads back as null.
         */
        public void setCarinfo(CarinfoBean carinfo) {
            this.carinfo = carinfo;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as DataBean(Parcel).
            dest.writeString(this.face);
            dest.writeString(this.nickname);
            dest.writeString(this.mobile_phone);
            dest.writeString(this.sex);
            dest.writeString(this.birthday);
            dest.writeString(this.email);
            dest.writeString(this.remind);
            dest.writeString(this.isWx);
            dest.writeString(this.wxNickname);
            dest.writeString(this.wxThumb);
            dest.writeString(this.salesRepID);
            dest.writeString(this.is_vip);
            dest.writeString(this.isShop);
            dest.writeString(this.card_monery);
            // From here the types change: double, int, double, then a string and an int. Reading
            // any one of them with another type misaligns every value after it.
            dest.writeDouble(this.app_money);
            dest.writeInt(this.app_integral);
            dest.writeDouble(this.amount);
            dest.writeString(this.memberCardNo);
            dest.writeInt(this.integral);
            // carinfo goes last as a nested parcelable with its class name, so a null default car
            // comes back as null.
            dest.writeParcelable(this.carinfo, flags);
        }

        public DataBean() {
        }

        /**
         * Mirrors writeToParcel field for field; adding a field means adding it at the same
         * position in both methods.
         */
        protected DataBean(Parcel in) {
            this.face = in.readString();
            this.nickname = in.readString();
            this.mobile_phone = in.readString();
            this.sex = in.readString();
            this.birthday = in.readString();
            this.email = in.readString();
            this.remind = in.readString();
            this.isWx = in.readString();
            this.wxNickname = in.readString();
            this.wxThumb = in.readString();
            this.salesRepID = in.readString();
            this.is_vip = in.readString();
            this.isShop = in.readString();
            this.card_monery = in.readString();
            this.app_money = in.readDouble();
            this.app_integral = in.readInt();
            this.amount = in.readDouble();
            this.memberCardNo = in.readString();
            this.integral = in.readInt();
            // CarinfoBean's class loader is given for the same reason as in UserInfo(Parcel), so
            // that its CREATOR resolves to the app class.
            this.carinfo = in.readParcelable(CarinfoBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Holds the default car: id, model name, the plate split into province abbreviation and
         * remainder, and the owner name, all as strings. It parcels these five strings in
         * declaration order.
         */
        public static class CarinfoBean implements Parcelable {

            private String car_id;
            /**
             * Car brand and model, shown as the car's name.
             */
            private String car;
            /**
             * Province abbreviation of the plate; chepaihao is the rest of it.
             */
            private String diqu;
            private String chepaihao;
            /**
             * The owner's name.
             */
            private String name;

            public String getCar_id() {
                return car_id;
            }

            public String getCar() {
                return car;
            }

            /**
             * The only setter in this class, so after parsing only the model name can be changed
             * in place.
             */
            public void setCar(String car) {
                this.car = car;
            }

            public String getDiqu() {
                return diqu;
            }

            public String getChepaihao() {
                return chepaihao;
            }

            public String getName() {
                return name;
            }

            /**
             * Writes five strings in the order the Parcel constructor reads them; a null string is
             * written as a null marker and reads back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.car_id);
                dest.writeString(this.car);
                dest.writeString(this.diqu);
                dest.writeString(this.chepaihao);
                dest.writeString(this.name);
            }

            public CarinfoBean() {
            }

            /**
             * Reads the five strings back in write order. Because all five share one type,
             * swapping two lines would silently swap those values instead of failing.
             */
            protected CarinfoBean(Parcel in) {
                this.car_id = in.readString();
                this.car = in.readString();
                this.diqu = in.readString();
                this.chepaihao = in.readString();
                this.name = in.readString();
            }

            public static final Parcelable.Creator<CarinfoBean> CREATOR = new Parcelable.Creator<CarinfoBean>() {
                @Override
                public CarinfoBean createFromParcel(Parcel source) {
                    return new CarinfoBean(source);
                }

                @Override
                public CarinfoBean[] newArray(int size) {
                    return new CarinfoBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
