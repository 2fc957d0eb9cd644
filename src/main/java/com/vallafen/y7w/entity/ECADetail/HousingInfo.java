/*
 * Describes one housing listing as Strings plus a list of image strings, and carries it through
 * Android Parcels, mainly as an element of EcaInfo's housingInfo list. writeToParcel writes
 * twenty-four values: twenty-two Strings, then the image list, then housingId. The Parcel
 * constructor reads them in that same sequence, and CREATOR is what EcaInfo's createTypedArrayList
 * uses to build each element. Nothing converts or checks values, and toString exists only to
 * render the listing as text.
 */
package com.vallafen.y7w.entity.ECADetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HousingInfo implements Parcelable {

    /**
     * housingId : 6
     * housingName : 连得房源
     * labelId : 12
     * furnitureId : 102
     * price : 5232.23
     * address : 地址
     * acreage : 4233
     * floor : 1
     * orientation : 7
     * bedroomsNum : 5236123
     * parlourNum : 58132
     * toiletNum : 53546
     * rentalType : 对外出租
     * payRentType : 2
     * section : 1
     * region : 杨浦
     * metroStation : 1
     * state : 1
     * longitude : 116.486996
     * latitude : 39.795595
     * createTime : 2018-11-18 21:46:52
     * metroLine : 1
     */

    private String housingId;
    private String housingName;
    private String labelId;
    private String furnitureId;
    /**
     * price stays a String even though the sample value is 5232.23; a caller computing with it
     * must parse it first, for example Double.parseDouble("5232.23"), and handle null.
     */
    private String price;
    private String address;
    private String acreage;
    private String floor;
    private String orientation;
    /**
     * Room counts are passed through unchanged. Sample values such as 5236123 show that nothing
     * here checks their range.
     */
    private String bedroomsNum;
    private String parlourNum;

    private String toiletNum;
    private String rentalType;
    private String payRentType;
    private String section;
    private String region;
    private String metroStation;

    private String state;
    /**
     * Coordinates are Strings (sample longitude 116.486996, latitude 39.795595) and must be parsed
     * before map use. In the parcel, latitude is written before longitude, and the reader follows
     * that order.
     */
    private String longitude;
    private String latitude;
    private String createTime;
    private String metroLine;
    /**
     * distance does not appear in the class comment sample, but it is parcelled and printed like
     * the other fields.
     */
    private String distance; // 739 距离

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBedroomsNum() {
        return bedroomsNum;
    }

    public void setBedroomsNum(String bedroomsNum) {
        this.bedroomsNum = bedroomsNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFurnitureId() {
        return furnitureId;
    }

    public void setFurnitureId(String furnitureId) {
        this.furnitureId = furnitureId;
    }

    public String getHousingName() {
        return housingName;
    }

    public void setHousingName(String housingName) {
        this.housingName = housingName;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMetroLine() {
        return metroLine;
    }

    public void setMetroLine(String metroLine) {
        this.metroLine = metroLine;
    }

    public String getMetroStation() {
        return metroStation;
    }

    public void setMetroStation(String metroStation) {
        this.metroStation = metroStation;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getParlourNum() {
        return parlourNum;
    }

    public void setParlourNum(String parlourNum) {
        this.parlourNum = parlourNum;
    }

    public String getPayRentType() {
        return payRentType;
    }

    public void setPayRentType(String payRentType) {
        this.payRentType = payRentType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRentalType() {
        return rentalType;
    }

    public void setRentalType(String rentalType) {
        this.rentalType = rentalType;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getToiletNum() {
        return toiletNum;
    }

    public void setToiletNum(String toiletNum) {
        this.toiletNum = toiletNum;
    }

    public String getHousingId() {
        return housingId;
    }

    public void setHousingId(String housingId) {
        this.housingId = housingId;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<String> getHousingImage() {
        return HousingImage;
    }

    public void setHousingImage(List<String> housingImage) {
        // The parameter name differs in case from the field, so the assignment needs no this.
        HousingImage = housingImage;
    }

    /**
     * The only list field, declared after the accessors. It is parcelled with writeStringList
     * rather than writeString.
     */
    private List<String> HousingImage;

    @Override
    public String toString() {
        // Prints every field except housingId, which does not appear in the output.
        return "HousingInfo{" +
                "acreage='" + acreage + '\'' +
                ", address='" + address + '\'' +
                ", bedroomsNum='" + bedroomsNum + '\'' +
                ", createTime='" + createTime + '\'' +
                ", distance='" + distance + '\'' +
                ", floor='" + floor + '\'' +
                ", furnitureId='" + furnitureId + '\'' +
                ", housingName='" + housingName + '\'' +
                ", labelId='" + labelId + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", metroLine='" + metroLine + '\'' +
                ", metroStation='" + metroStation + '\'' +
                ", orientation='" + orientation + '\'' +
                ", parlourNum='" + parlourNum + '\'' +
                ", payRentType='" + payRentType + '\'' +
                ", price='" + price + '\'' +
                ", region='" + region + '\'' +
                ", rentalType='" + rentalType + '\'' +
                ", section='" + section + '\'' +
                ", state='" + state + '\'' +
                ", toiletNum='" + toiletNum + '\'' +
                ", HousingImage=" + HousingImage +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The String fields are written in this order, and the constructor must read them in the
        // same order.
        dest.writeString(this.acreage);
        dest.writeString(this.address);
        dest.writeString(this.bedroomsNum);
        dest.writeString(this.createTime);
        dest.writeString(this.distance);
        dest.writeString(this.floor);
        dest.writeString(this.furnitureId);
        dest.writeString(this.housingName);
        dest.writeString(this.labelId);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.metroLine);
        dest.writeString(this.metroStation);
        dest.writeString(this.orientation);
        dest.writeString(this.parlourNum);
        dest.writeString(this.payRentType);
        dest.writeString(this.price);
        dest.writeString(this.region);
        dest.writeString(this.rentalType);
        dest.writeString(this.section);
        dest.writeString(this.state);
        dest.writeString(this.toiletNum);
        // writeStringList writes the count and then each string, or -1 for a null list.
        // createStringArrayList turns -1 back into null.
        dest.writeStringList(this.HousingImage);
        // housingId is written last, after the image list, so a reader must also take it after the
        // list.
        dest.writeString(this.housingId);
    }

    public HousingInfo() {
    }

    /**
     * Mirrors writeToParcel line for line. Swapping two reads would put a value into the wrong
     * field without any error.
     */
    protected HousingInfo(Parcel in) {
        this.acreage = in.readString();
        this.address = in.readString();
        this.bedroomsNum = in.readString();
        this.createTime = in.readString();
        this.distance = in.readString();
        this.floor = in.readString();
        this.furnitureId = in.readString();
        this.housingName = in.readString();
        this.labelId = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.metroLine = in.readString();
        this.metroStation = in.readString();
        this.orientation = in.readString();
        this.parlourNum = in.readString();
        this.payRentType = in.readString();
        this.price = in.readString();
        this.region = in.readString();
        this.rentalType = in.readString();
        this.section = in.readString();
        this.state = in.readString();
        this.toiletNum = in.readString();
        // Builds a new ArrayList from the parcelled strings, or returns null when the writer
        // recorded a null list.
        this.HousingImage = in.createStringArrayList();
        // housingId is read last, matching its position in writeToParcel.
        this.housingId = in.readString();
    }

    public static final Parcelable.Creator<HousingInfo> CREATOR = new Parcelable.Creator<HousingInfo>() {
        @Override
        public HousingInfo createFromParcel(Parcel source) {
            // EcaInfo's createTypedArrayList calls this once for each listing in its housingInfo
            // list.
            return new HousingInfo(source);
        }

        @Override
        public HousingInfo[] newArray(int size) {
            // Parcel calls this for arrays of HousingInfo; the returned array holds only nulls
            // until it is filled.
            return new HousingInfo[size];
        }
    };
}
