/*
 * Bundles three strings so they can travel through an Android Parcel. writeToParcel writes first,
 * second and third in that order. The Parcel constructor, reached through CREATOR, reads them back
 * in the same order.
 */
package app.api.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableTriple implements Parcelable {

    public final String first;
    public final String second;
    public final String third;

    public ParcelableTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; swapping two writes
        // would silently swap those fields on restore.
        dest.writeString(this.first);
        dest.writeString(this.second);
        dest.writeString(this.third);
    }

    public ParcelableTriple(Parcel in) {
        this.first = in.readString();
        this.second = in.readString();
        this.third = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and typed arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<ParcelableTriple> CREATOR = new Parcelable.Creator<ParcelableTriple>() {
        @Override
        public ParcelableTriple createFromParcel(Parcel source) {
            return new ParcelableTriple(source);
        }

        @Override
        public ParcelableTriple[] newArray(int size) {
            return new ParcelableTriple[size];
        }
    };
}
