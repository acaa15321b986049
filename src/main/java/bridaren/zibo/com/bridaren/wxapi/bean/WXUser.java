/*
 * Holds a WeChat user's openid, nickname and avatar address, filled by Gson from the profile
 * answer. It is Parcelable so it can travel as an Intent extra.
 */
package bridaren.zibo.com.bridaren.wxapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**微信用户信息**/
public class WXUser implements Parcelable {

    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * The no-argument constructor Gson uses; it leaves every field null until Gson fills it.
     */
    public WXUser() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; the two must change together, or
     * the fields will swap.
     */
    protected WXUser(Parcel in) {
        this.openid = in.readString();
        this.nickname = in.readString();
        this.headimgurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openid);
        dest.writeString(this.nickname);
        dest.writeString(this.headimgurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by this exact name when it rebuilds the object from a parcel.
     */
    public static final Parcelable.Creator<WXUser> CREATOR = new Parcelable.Creator<WXUser>() {
        @Override
        public WXUser createFromParcel(Parcel source) {
            return new WXUser(source);
        }

        @Override
        public WXUser[] newArray(int size) {
            return new WXUser[size];
        }
    };
}
