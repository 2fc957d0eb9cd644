/*
 * Wraps one EcaInfo so a response's info object can travel between Android components as a
 * Parcelable. writeToParcel stores info with writeParcelable, and the Parcel constructor, reached
 * through CREATOR, reads it back with EcaInfo's class loader. A null info is written as a null
 * marker and comes back as null.
 */
package com.vallafen.y7w.entity.ECADetail;

import android.os.Parcel;
import android.os.Parcelable;

public class EcaData implements Parcelable {

    /**
     * info : {}
     */

    private EcaInfo info;

    public EcaInfo getInfo() {
        return info;
    }

    public void setInfo(EcaInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // info is printed through EcaInfo.toString, which EcaInfo does not override, so only
        // Object's class-name-and-hash form appears.
        return "EcaData{" +
                "info=" + info +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.info, flags);
    }

    public EcaData() {
    }

    protected EcaData(Parcel in) {
        this.info = in.readParcelable(EcaInfo.class.getClassLoader());
    }

    public static final Creator<EcaData> CREATOR = new Creator<EcaData>() {
        @Override
        public EcaData createFromParcel(Parcel source) {
            return new EcaData(source);
        }

        @Override
        public EcaData[] newArray(int size) {
            return new EcaData[size];
        }
    };
}
