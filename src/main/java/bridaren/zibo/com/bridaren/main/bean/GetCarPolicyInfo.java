/*
 * Carries one server reply (an integer error code, a message, an integer count and a list of
 * records of six strings each) in a form that can be packed into and rebuilt from an Android
 * Parcel, such as for passing through an Intent or Bundle. Both this class and its nested DataBean
 * write fields in one fixed order and read them back in that same order, so the writer and the
 * reading constructor of each class must be changed together.
 */
package bridaren.zibo.com.bridaren.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetCarPolicyInfo implements Parcelable{

    /**
     * Written to and read from the parcel first; the three scalar fields keep their order in both
     * writeToParcel and the Parcel constructor.
     */
    private int error;
    private String message;
    private int cartnums;
    /**
     * May be null; a null list is written as a length of -1 and comes back as null rather than
     * empty.
     */
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCartnums() {
        return cartnums;
    }

    public void setCartnums(int cartnums) {
        this.cartnums = cartnums;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.error);
        dest.writeString(this.message);
        dest.writeInt(this.cartnums);
        dest.writeTypedList(this.data);
    }

    public GetCarPolicyInfo() {
    }

    /**
     * Called only by CREATOR; reads must follow writeToParcel exactly, or later fields pick up the
     * wrong bytes.
     */
    protected GetCarPolicyInfo(Parcel in) {
        this.error = in.readInt();
        this.message = in.readString();
        this.cartnums = in.readInt();
        // DataBean.CREATOR is what rebuilds each element, so the nested class must keep its own
        // CREATOR.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * The framework looks up this public static field by the name CREATOR when unparcelling, so it
     * must keep that name.
     */
    public static final Parcelable.Creator<GetCarPolicyInfo> CREATOR = new Parcelable.Creator<GetCarPolicyInfo>() {
        @Override
        public GetCarPolicyInfo createFromParcel(Parcel source) {
            return new GetCarPolicyInfo(source);
        }

        @Override
        public GetCarPolicyInfo[] newArray(int size) {
            return new GetCarPolicyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Six nullable strings; writeString and readString carry null through, so an absent field
     * stays null after the round trip.
     */
    public static class DataBean implements Parcelable{

        private String AlertPhone;
        private String CarPlate;
        private String EndDate;
        private String Name;
        private String PartnerName;
        private String StartDate;

        public String getAlertPhone() {
            return AlertPhone;
        }

        public void setAlertPhone(String AlertPhone) {
            this.AlertPhone = AlertPhone;
        }

        public String getCarPlate() {
            return CarPlate;
        }

        public void setCarPlate(String CarPlate) {
            this.CarPlate = CarPlate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPartnerName() {
            return PartnerName;
        }

        public void setPartnerName(String PartnerName) {
            this.PartnerName = PartnerName;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.AlertPhone);
            dest.writeString(this.CarPlate);
            dest.writeString(this.EndDate);
            dest.writeString(this.Name);
            dest.writeString(this.PartnerName);
            dest.writeString(this.StartDate);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.AlertPhone = in.readString();
            this.CarPlate = in.readString();
            this.EndDate = in.readString();
            this.Name = in.readString();
            this.PartnerName = in.readString();
            this.StartDate = in.readString();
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
