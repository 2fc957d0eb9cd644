/*
 * Listing data inside a viewing record: price, distance, rental type, room counts, area, address,
 * image URLs and the ECA's phone. Both this class and its nested ECAInfo implement Parcelable.
 * Each writes its fields in a fixed order that its Parcel constructor reads back in the same
 * order. The image list is stored as a string list, and the ECA is nested with writeParcelable.
 */
package com.vallafen.y7w.entity.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 约看记录里的房源，带负责它的管家 ECAInfo。
 */
public class HousingInfo implements Parcelable {

    private String price; // 租金
    private String distance; // 距离
    private String rentalType; // 1 整租，2 合租
    private String bedroomsNum; // 卧室数量
    private String parlourNum; // 厅数量
    private String toiletNum; // 卫数量
    private String acreage; // 面积
    private String address; // 地址
    private List<String> HousingImage; // 介绍图片
    /**
     * The field has the same name as the nested type. In ECAInfo.class in the Parcel constructor,
     * the name stands for the type.
     */
    private ECAInfo ECAInfo; // 管家

    public String getPrice() {
        return price;
    }

    public String getDistance() {
        return distance;
    }

    public String getRentalType() {
        return rentalType;
    }

    public String getBedroomsNum() {
        return bedroomsNum;
    }

    public String getParlourNum() {
        return parlourNum;
    }

    public String getToiletNum() {
        return toiletNum;
    }

    public String getAcreage() {
        return acreage;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getHousingImage() {
        return HousingImage;
    }

    public ECAInfo getECAInfo() {
        return ECAInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is eight strings, then the image list, then the ECA. The constructor below reads
        // back in exactly this order, so adding a field means changing both places at the same
        // spot.
        dest.writeString(this.price);
        dest.writeString(this.distance);
        dest.writeString(this.rentalType);
        dest.writeString(this.bedroomsNum);
        dest.writeString(this.parlourNum);
        dest.writeString(this.toiletNum);
        dest.writeString(this.acreage);
        dest.writeString(this.address);
        // Pairs with createStringArrayList in the constructor, and a null list comes back as null.
        dest.writeStringList(this.HousingImage);
        dest.writeParcelable(this.ECAInfo, flags);
    }

    public HousingInfo() {
    }

    protected HousingInfo(Parcel in) {
        this.price = in.readString();
        this.distance = in.readString();
        this.rentalType = in.readString();
        this.bedroomsNum = in.readString();
        this.parlourNum = in.readString();
        this.toiletNum = in.readString();
        this.acreage = in.readString();
        this.address = in.readString();
        this.HousingImage = in.createStringArrayList();
        // readParcelable needs the class loader of the nested type to rebuild it, and returns null
        // when null was written.
        this.ECAInfo = in.readParcelable(ECAInfo.class.getClassLoader());
    }

    public static final Creator<HousingInfo> CREATOR = new Creator<HousingInfo>() {
        @Override
        public HousingInfo createFromParcel(Parcel source) {
            return new HousingInfo(source);
        }

        @Override
        public HousingInfo[] newArray(int size) {
            return new HousingInfo[size];
        }
    };

    //管家
    public static class ECAInfo implements Parcelable {

        private String mobile; // 管家电话

        public String getMobile() {
            return mobile;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mobile);
        }

        public ECAInfo() {
        }

        protected ECAInfo(Parcel in) {
            this.mobile = in.readString();
        }

        /**
         * Used by readParcelable in the outer constructor to rebuild the nested ECA.
         */
        public static final Creator<ECAInfo> CREATOR = new Creator<ECAInfo>() {
            @Override
            public ECAInfo createFromParcel(Parcel source) {
                return new ECAInfo(source);
            }

            @Override
            public ECAInfo[] newArray(int size) {
                return new ECAInfo[size];
            }
        };
    }
}
