/*
 * One viewing record: who booked it, their phone and form of address, and the listing booked, with
 * its ECA. It implements Parcelable so it can be passed between screens. The nested HousingInfo is
 * written with writeParcelable and read back with HousingInfo's class loader, in the same position
 * in the sequence.
 */
package com.vallafen.y7w.entity.appointment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条约看记录：预约人、电话、性别和所约的房源（含其管家）。
 */
public class AppointmentInfo implements Parcelable {

    private String userName; // 预约人
    private String userPhone; // 预约人电话
    private String sex; // 先生/女士
    private HousingInfo housingInfo; // 约看的房源

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getSex() {
        return sex;
    }

    public HousingInfo getHousingInfo() {
        return housingInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.userPhone);
        dest.writeString(this.sex);
        // writeParcelable also records the class of housingInfo, and a null value is written as
        // null and read back as null.
        dest.writeParcelable(this.housingInfo, flags);
    }

    public AppointmentInfo() {
    }

    protected AppointmentInfo(Parcel in) {
        // Fields are read in the order writeToParcel wrote them: three strings, then the nested
        // listing.
        this.userName = in.readString();
        this.userPhone = in.readString();
        this.sex = in.readString();
        this.housingInfo = in.readParcelable(HousingInfo.class.getClassLoader());
    }

    public static final Creator<AppointmentInfo> CREATOR = new Creator<AppointmentInfo>() {
        @Override
        public AppointmentInfo createFromParcel(Parcel source) {
            return new AppointmentInfo(source);
        }

        @Override
        public AppointmentInfo[] newArray(int size) {
            return new AppointmentInfo[size];
        }
    };
}
