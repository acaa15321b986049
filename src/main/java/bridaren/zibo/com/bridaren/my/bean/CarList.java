/*
 * Holds the my-cars response: an error code, a message and, under data.root, one RootBean per car.
 * Only RootBean is Parcelable, so a single car can be put in an Intent for the car form; its eight
 * strings go through writeToParcel and the Parcel constructor in one fixed order. setDefaults is
 * the only setter and changes just that car's default mark.
 */
package bridaren.zibo.com.bridaren.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的车辆列表接口返回数据. One car (RootBean) travels to the car form as a Parcelable.
 */
public class CarList {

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

            /**
             * The car's id, the first value written to and read from the parcel.
             */
            private String car_id;
            /**
             * Brand and model.
             */
            private String car;
            /**
             * The owner's name.
             */
            private String name;
            /**
             * Province abbreviation of the plate; chepaihao is the rest of it.
             */
            private String diqu;
            private String chepaihao;
            /**
             * Insurance company and insurance end date.
             */
            private String company;
            private String endtime;
            /**
             * "1" for the default car, else "0".
             */
            private String defaults;

            public String getCar_id() {
                return car_id;
            }

            public String getCar() {
                return car;
            }

            public String getName() {
                return name;
            }

            public String getDiqu() {
                return diqu;
            }

            public String getChepaihao() {
                return chepaihao;
            }

            public String getCompany() {
                return company;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getDefaults() {
                return defaults;
            }

            /**
             * Only this car changes; any other car marked "1" keeps its mark.
             */
            public void setDefaults(String defaults) {
                this.defaults = defaults;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order: car_id, car, name, diqu, chepaihao, company, endtime, defaults; the
                // constructor must read in the same order, or every later field shifts by one.
                dest.writeString(this.car_id);
                dest.writeString(this.car);
                dest.writeString(this.name);
                dest.writeString(this.diqu);
                dest.writeString(this.chepaihao);
                dest.writeString(this.company);
                dest.writeString(this.endtime);
                dest.writeString(this.defaults);
            }

            public RootBean() {
            }

            /**
             * Nulls written by writeToParcel come back as null here.
             */
            protected RootBean(Parcel in) {
                this.car_id = in.readString();
                this.car = in.readString();
                this.name = in.readString();
                this.diqu = in.readString();
                this.chepaihao = in.readString();
                this.company = in.readString();
                this.endtime = in.readString();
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
