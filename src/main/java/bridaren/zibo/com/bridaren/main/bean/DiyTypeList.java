/*
 * Holds the car service item or city list reply, which can also travel through a Parcel, for
 * example in an Intent or Bundle. Each Parcel constructor must read fields in exactly the order
 * its writeToParcel writes them: error, message, then the typed list for the outer class, and id,
 * name, icon, type for each entry.
 */
package bridaren.zibo.com.bridaren.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**车服务项目/城市列表接口返回数据**/
public class DiyTypeList implements Parcelable {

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

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit no-argument
     * one.
     */
    public DiyTypeList() {
    }

    protected DiyTypeList(Parcel in) {
        this.error = in.readInt();
        this.message = in.readString();
        // createTypedArrayList rebuilds each entry through DataBean.CREATOR; a null list written
        // by writeTypedList comes back as null.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.error);
        dest.writeString(this.message);
        dest.writeTypedList(this.data);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android locates this public static field by the exact name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<DiyTypeList> CREATOR = new Parcelable.Creator<DiyTypeList>() {
        @Override
        public DiyTypeList createFromParcel(Parcel source) {
            return new DiyTypeList(source);
        }

        @Override
        public DiyTypeList[] newArray(int size) {
            return new DiyTypeList[size];
        }
    };

    public static class DataBean implements Parcelable {

        private String id;
        private String name;
        private String icon;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public DataBean() {
        }

        /**
         * The reads mirror writeToParcel one for one; a mismatch would shift every later field.
         */
        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.icon = in.readString();
            this.type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A new field needs a write here and a read at the same position in DataBean(Parcel).
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.type);
        }

        @Override
        public int describeContents() {
            return 0;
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
    }
}
