/*
 * Holds the fields of one housing record: its identity, location, layout, pricing and rental
 * terms, plus nested HeTongEcaInfo, furniture and label objects and a list of image strings. Every
 * field starts null and changes only through its setter. No method checks, parses or copies what
 * it receives. Values that look numeric, such as acreage, price, floor, room counts and
 * coordinates, are held as strings exactly as given. toString joins every field into one line.
 */
package com.vallafen.y7w.entity.hetong;

import java.util.List;

public class HeTongHouseInfo {
    /**
     * ECAId, ECAInfo and HousingImage start with capitals, unlike the other fields, and their
     * getters and setters keep those spellings. Nothing here keeps ECAId in agreement with
     * ECAInfo.
     */
    private String ECAId;
    private HeTongEcaInfo ECAInfo;
    /**
     * Image entries are plain strings whose form is never checked; the list is stored by
     * reference, so later changes by the caller show through.
     */
    private List<String> HousingImage;
    private String acreage;
    private String address;
    private String bedroomsNum;
    private String createTime;
    private String floor;
    private String furnitureId;
    /**
     * Nothing here keeps furnitureId in agreement with this list; either may be set without the
     * other.
     */
    private List<HeTongFurnitureInfo> furnitureInfo;
    private String grade;
    private String housingId;
    private String housingName;
    private String labelId;
    /**
     * Like furnitureInfo, this list is not tied to labelId by any code here.
     */
    private List<HeTongLabelInfo> labelInfo;
    /**
     * Coordinates are text, so callers needing numbers must parse them and handle null or
     * malformed values themselves.
     */
    private String latitude;
    private String longitude;
    private String metroLine;
    private String metroStation;
    private String orientation;
    private String parlourNum;
    private String payRentType;
    /**
     * Price is kept as text, so comparing two prices as strings orders them by character: "90"
     * sorts after "100".
     */
    private String price;
    private String region;
    private String rentalType;
    private String section;
    private String state;
    private String toiletNum;

    /**
     * Under the JavaBeans naming rule, the property name for getECAId stays ECAId because a name
     * whose first two letters are capitals is not decapitalized.
     */
    public String getECAId() {
        return ECAId;
    }

    public void setECAId(String ECAId) {
        this.ECAId = ECAId;
    }

    public HeTongEcaInfo getECAInfo() {
        return ECAInfo;
    }

    public void setECAInfo(HeTongEcaInfo ECAInfo) {
        this.ECAInfo = ECAInfo;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<String> getHousingImage() {
        return HousingImage;
    }

    /**
     * This line needs no "this." because the lowercase parameter differs from the capitalized
     * field. Renaming the parameter to HousingImage would make the line assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setHousingImage(List<String> housingImage) {
        HousingImage = housingImage;
    }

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

    /**
     * The creation time is a string in whatever format the setter receives. Nothing parses it, so
     * any ordering by it is textual.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public List<HeTongFurnitureInfo> getFurnitureInfo() {
        return furnitureInfo;
    }

    public void setFurnitureInfo(List<HeTongFurnitureInfo> furnitureInfo) {
        this.furnitureInfo = furnitureInfo;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHousingId() {
        return housingId;
    }

    public void setHousingId(String housingId) {
        this.housingId = housingId;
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

    public List<HeTongLabelInfo> getLabelInfo() {
        return labelInfo;
    }

    public void setLabelInfo(List<HeTongLabelInfo> labelInfo) {
        this.labelInfo = labelInfo;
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

    /**
     * Rental type, pay-rent type and state are free text; no set of allowed values is enforced.
     */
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

    /**
     * Strings are wrapped in single quotes, while lists and nested objects use their own toString.
     * An unset string prints as, for example, price='null', and an unset object prints as
     * ECAInfo=null.
     */
    @Override
    public String toString() {
        return "HeTongHouseInfo{" +
                "ECAId='" + ECAId + '\'' +
                ", ECAInfo=" + ECAInfo +
                ", HousingImage=" + HousingImage +
                ", acreage='" + acreage + '\'' +
                ", address='" + address + '\'' +
                ", bedroomsNum='" + bedroomsNum + '\'' +
                ", createTime='" + createTime + '\'' +
                ", floor='" + floor + '\'' +
                ", furnitureId='" + furnitureId + '\'' +
                ", furnitureInfo=" + furnitureInfo +
                ", grade='" + grade + '\'' +
                ", housingId='" + housingId + '\'' +
                ", housingName='" + housingName + '\'' +
                ", labelId='" + labelId + '\'' +
                ", labelInfo=" + labelInfo +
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
                '}';
    }
}
