/*
 * Holds one image URL and its selection flag, and carries the pair between screens as a Parcelable
 * by writing and reading the two strings in a fixed order.
 */
package appvideo.downplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class InstaModel implements Parcelable {
    String img_url;
    /**
     * Selection flag kept as a string; the activity in this document stores "1" for marked and "0"
     * for unmarked.
     */
    String is_selected;

    public InstaModel(String img_url, String is_selected) {
        this.img_url = img_url;
        this.is_selected = is_selected;
    }

    /**
     * Reads in the same order writeToParcel writes, URL first and then flag; swapping either order
     * would load the URL into the flag.
     */
    protected InstaModel(Parcel in) {
        img_url = in.readString();
        is_selected = in.readString();
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public static final Creator<InstaModel> CREATOR = new Creator<InstaModel>() {
        @Override
        public InstaModel createFromParcel(Parcel in) {
            return new InstaModel(in);
        }

        @Override
        public InstaModel[] newArray(int size) {
            return new InstaModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
        dest.writeString(is_selected);
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_selected() {
        return is_selected;
    }
}
