/*
 * Holds the bank-card lookup response, an error code, a message and a DataBean with card number,
 * account type and bank name, and flattens it into a Parcel so it can ride in an Intent. The outer
 * writeToParcel nests DataBean through writeParcelable, and each class's Parcel constructor must
 * read its fields in the same order its writeToParcel wrote them.
 */
package bridaren.zibo.com.bridaren.my.bankcard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡信息查询接口返回数据. Passed on through the add-card screens as a Parcelable.
 */
public class BankInfo implements Parcelable {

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.error);
        dest.writeString(this.message);
        // Written together with its class name, so a null data is written as null and comes back
        // as null; the constructor reads it with DataBean's class loader.
        dest.writeParcelable(this.data, flags);
    }

    public BankInfo() {
    }

    /**
     * Reads int, string, then parcelable, the same order writeToParcel used; changing one side
     * alone shifts every later read.
     */
    protected BankInfo(Parcel in) {
        this.error = in.readInt();
        this.message = in.readString();
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * The Parcel machinery finds this field by its name, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel source) {
            return new BankInfo(source);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are among the contents.
        return 0;
    }

    public static class DataBean implements Parcelable {

        /**
         * The card number that was looked up.
         */
        private String card;
        /**
         * "00" for a debit card, otherwise a credit card; accttypename is its display name.
         */
        private String accttype;
        private String accttypename;
        private String bankname;

        public String getCard() {
            return card;
        }

        public String getAccttype() {
            return accttype;
        }

        public String getAccttypename() {
            return accttypename;
        }

        public String getBankname() {
            return bankname;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Four strings in a fixed order: card, accttype, accttypename, bankname. A null field
            // is written as null and read back as null.
            dest.writeString(this.card);
            dest.writeString(this.accttype);
            dest.writeString(this.accttypename);
            dest.writeString(this.bankname);
        }

        public DataBean() {
        }

        /**
         * Mirrors writeToParcel's order exactly; any new field must be added at the same position
         * on both sides.
         */
        protected DataBean(Parcel in) {
            this.card = in.readString();
            this.accttype = in.readString();
            this.accttypename = in.readString();
            this.bankname = in.readString();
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
    }
}
