/*
 * Holds the parsed list reply: error, message and data.root, with each row kept as a RootBean of
 * twenty strings. RootBean is Parcelable, so one row can be put in an Intent or Bundle and rebuilt
 * on the other side. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. That order is the only link between
 * the two, so a field added or moved in one must be added or moved at the same place in the other.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**预约管理列表接口返回数据**/
public class SubscribeManager {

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
         * Null when the reply has no root key.
         */
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean implements Parcelable {

            /**
             * All twenty fields are strings, null when the reply leaves them out, and the parcel
             * code below writes and reads each one in declaration order.
             */
            private String id;
            private String type;
            private String status;
            private String price;
            private String number;
            private String shopname;
            private String shopthumb;
            private String shopadd;
            private String shopmobile;
            private String typename;
            private String classname;
            private String chepaihao;
            private String mobile;
            private String name;
            private String add_time;
            private String _ftime;
            private String ftime;
            private String fnumber;
            private String reason;
            private String dtime;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getPrice() {
                return price;
            }

            public String getNumber() {
                return number;
            }

            public String getShopname() {
                return shopname;
            }

            public String getShopthumb() {
                return shopthumb;
            }

            public String getShopadd() {
                return shopadd;
            }

            public String getShopmobile() {
                return shopmobile;
            }

            public String getTypename() {
                return typename;
            }

            public String getClassname() {
                return classname;
            }

            public String getChepaihao() {
                return chepaihao;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getAdd_time() {
                return add_time;
            }

            /**
             * Reads _ftime, a separate field from ftime; the two getter names differ only by the
             * underscore, so keep them apart when adding uses.
             */
            public String get_ftime() {
                return _ftime;
            }

            public String getFtime() {
                return ftime;
            }

            public String getFnumber() {
                return fnumber;
            }

            public String getReason() {
                return reason;
            }

            public String getDtime() {
                return dtime;
            }

            /**
             * Leaves every field null; the Parcel constructor below is the only other way to build
             * a row.
             */
            public RootBean() {
            }

            /**
             * Reads the strings in the order writeToParcel wrote them, id first and dtime
             * twentieth. Reading ftime before _ftime, for example, would silently swap their
             * values because both are plain strings. A null written by writeString comes back as
             * null, so a row with no reason still has reason null after the trip.
             */
            protected RootBean(Parcel in) {
                this.id = in.readString();
                this.type = in.readString();
                this.status = in.readString();
                this.price = in.readString();
                this.number = in.readString();
                this.shopname = in.readString();
                this.shopthumb = in.readString();
                this.shopadd = in.readString();
                this.shopmobile = in.readString();
                this.typename = in.readString();
                this.classname = in.readString();
                this.chepaihao = in.readString();
                this.mobile = in.readString();
                this.name = in.readString();
                this.add_time = in.readString();
                this._ftime = in.readString();
                this.ftime = in.readString();
                this.fnumber = in.readString();
                this.reason = in.readString();
                this.dtime = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.type);
                dest.writeString(this.status);
                dest.writeString(this.price);
                dest.writeString(this.number);
                dest.writeString(this.shopname);
                dest.writeString(this.shopthumb);
                dest.writeString(this.shopadd);
                dest.writeString(this.shopmobile);
                dest.writeString(this.typename);
                dest.writeString(this.classname);
                dest.writeString(this.chepaihao);
                dest.writeString(this.mobile);
                dest.writeString(this.name);
                dest.writeString(this.add_time);
                dest.writeString(this._ftime);
                dest.writeString(this.ftime);
                dest.writeString(this.fnumber);
                dest.writeString(this.reason);
                dest.writeString(this.dtime);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks this field up by the exact name CREATOR to rebuild a RootBean from a
             * parcel, so it must stay public static final.
             */
            public static final Parcelable.Creator<RootBean> CREATOR = new Parcelable.Creator<RootBean>() {
                @Override
                public RootBean createFromParcel(Parcel source) {
                    return new RootBean(source);
                }

                @Override
                public RootBean[] newArray(int size) {
                    // Returns an array of the given size whose slots are all null.
                    return new RootBean[size];
                }
            };
        }
    }
}
