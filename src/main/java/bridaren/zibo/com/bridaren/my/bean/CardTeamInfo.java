/*
 * Holds the team-lookup response: an error code, a message and a list of teams, each an id and a
 * name. Only the row type is Parcelable, so a chosen team travels on its own as two strings,
 * TeamID then TeamName, written and read in that order.
 */
package bridaren.zibo.com.bridaren.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 团队查询接口返回数据. A chosen row travels back to the card application as a Parcelable.
 */
public class CardTeamInfo {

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

    public static class DataBean implements Parcelable {

        /**
         * Keys are capitalised like the card system's form fields (TeamID).
         */
        private String TeamID;
        private String TeamName;

        public String getTeamID() {
            return TeamID;
        }

        public String getTeamName() {
            return TeamName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Id first, name second; the Parcel constructor reads in the same order, so both sides
            // must change together.
            dest.writeString(this.TeamID);
            dest.writeString(this.TeamName);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.TeamID = in.readString();
            this.TeamName = in.readString();
        }

        /**
         * The Parcel machinery finds this field by its name, so it must stay public, static and
         * named CREATOR.
         */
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
            // 0 because no file descriptors are among the contents.
            return 0;
        }
    }
}
