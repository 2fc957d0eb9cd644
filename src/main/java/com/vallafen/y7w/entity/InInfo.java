/*
 * Models one housing record in detail: size, room counts, price, location, state, images, nested
 * furniture and label lists, a list of similar housing and one nested ECAInfo record. Nearly every
 * value is a String, counts and price included, so callers parse numbers themselves; latitude and
 * longitude are the only doubles. The three nested types are non-static inner classes, so each of
 * their instances is tied to an enclosing InInfo. Fields and accessors are interleaved through the
 * file rather than grouped, so check the whole class before adding one.
 */
package com.vallafen.y7w.entity;

import java.util.List;

public class InInfo {

    @Override
    public String toString() {
        // The output covers the fields up to ECAInfo; rentalType, agentMobile, conduitCompanyName,
        // housingSourceType, cellName, section and similarHousing do not appear. The doubles are
        // printed inside quotes like the strings, for example latitude='30.5'.
        return "InInfo{" +
                "ECAId='" + ECAId + '\'' +
                ", acreage='" + acreage + '\'' +
                ", address='" + address + '\'' +
                ", createTime='" + createTime + '\'' +
                ", floor='" + floor + '\'' +
                ", furnitureId='" + furnitureId + '\'' +
                ", grade='" + grade + '\'' +
                ", housingId='" + housingId + '\'' +
                ", housingName='" + housingName + '\'' +
                ", labelId='" + labelId + '\'' +
                ", bedroomsNum='" + bedroomsNum + '\'' +
                ", parlourNum='" + parlourNum + '\'' +
                ", toiletNum='" + toiletNum + '\'' +
                ", distance='" + distance + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", orientation='" + orientation + '\'' +
                ", payRentType='" + payRentType + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", price='" + price + '\'' +
                ", state='" + state + '\'' +
                ", HousingImage=" + HousingImage +
                ", furnitureInfo=" + furnitureInfo +
                ", labelInfo=" + labelInfo +
                ", ECAInfo=" + ECAInfo +
                '}';
    }

    public String getRentalType() {
        return rentalType;
    }

    public void setRentalType(String rentalType) {
        this.rentalType = rentalType;
    }

    /**
     * Kept as text rather than a boolean, so callers compare its exact string value.
     */
    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getECAId() {
        return ECAId;
    }

    public void setECAId(String ECAId) {
        this.ECAId = ECAId;
    }

    //管家
    private ECAInfo ECAInfo;

    /**
     * No setter is declared for this field, so it stays null unless assigned some other way.
     */
    public ECAInfo getECAInfo() {
        return ECAInfo;
    }

    /**
     * Non-static inner class: creating one by hand needs an enclosing instance, written
     * outerInfo.new ECAInfo(). Counts such as housingNumber and dealNumber are strings here too.
     */
    public class ECAInfo {

        /**
         * userType and state are free strings; no allowed set of values is defined in this class.
         */
        private String userType;
        private String userId;
        private String state;
        private String password;
        private String nickname;
        private String mobile;
        private String housingNumber;
        private String fieldService;
        private String dealNumber;
        private String avatarUrl;
        public String getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }

        private String avgScore;
        private String praiseNumber;

        public String getPraiseNumber() {
            return praiseNumber;
        }

        public void setPraiseNumber(String praiseNumber) {
            this.praiseNumber = praiseNumber;
        }


        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getDealNumber() {
            return dealNumber;
        }

        public void setDealNumber(String dealNumber) {
            this.dealNumber = dealNumber;
        }

        public String getFieldService() {
            return fieldService;
        }

        public void setFieldService(String fieldService) {
            this.fieldService = fieldService;
        }

        public String getHousingNumber() {
            return housingNumber;
        }

        public void setHousingNumber(String housingNumber) {
            this.housingNumber = housingNumber;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }


        @Override
        public String toString() {
            // The output includes password but leaves out avgScore and praiseNumber.
            return "ECAInfo{" +
                    "userType='" + userType + '\'' +
                    ", userId='" + userId + '\'' +
                    ", state='" + state + '\'' +
                    ", password='" + password + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", housingNumber='" + housingNumber + '\'' +
                    ", fieldService='" + fieldService + '\'' +
                    ", dealNumber='" + dealNumber + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    '}';
        }

    }




    //家具
    public class FurnitureInfo {
        /**
         * Image reference and display name of one furniture part. LabelInfo has exactly the same
         * two fields but is a separate type, so a list of one cannot be assigned to a list of the
         * other.
         */
        private String partsImg;
        private String partsName;

        public String getPartsImg() {
            return partsImg;
        }

        public void setPartsImg(String partsImg) {
            this.partsImg = partsImg;
        }

        public String getPartsName() {
            return partsName;
        }

        public void setPartsName(String partsName) {
            this.partsName = partsName;
        }

        @Override
        public String toString() {
            return "FurnitureInfo{" +
                    "partsImg='" + partsImg + '\'' +
                    ", partsName='" + partsName + '\'' +
                    '}';
        }
    }

    //标签
    public class LabelInfo {
        /**
         * Same two fields as FurnitureInfo, with two extra accessor names below.
         */
        private String partsImg;
        private String partsName;

        @Override
        public String toString() {
            return "LabelInfo{" +
                    "partsImg='" + partsImg + '\'' +
                    ", partsName='" + partsName + '\'' +
                    '}';
        }

        public String getPartsImg() {
            return partsImg;
        }

        public void setPartsImg(String partsImg) {
            this.partsImg = partsImg;
        }

        public String getPartsName() {
            return partsName;
        }

        public void setPartsName(String partsName) {
            this.partsName = partsName;
        }

        /**
         * getLabelInfo and setLabelInfo are second names for partsImg: after setLabelInfo("x"),
         * getPartsImg() returns "x".
         */
        public String getLabelInfo() {
            return partsImg;
        }

        public void setLabelInfo(String partsImg) {
            this.partsImg = partsImg;
        }

    }


    /**
     * Numeric-looking values here are strings, for example bedroomsNum holds "2" rather than 2, so
     * any arithmetic has to parse them and deal with null or non-numeric text at that point.
     */
    private String distance;
    private String acreage;
    private String address;
    private String createTime;
    private String floor;
    private String furnitureId;
    private String grade;
    private String housingId;
    private String housingName;
    private String labelId;
    private String bedroomsNum;
    private String parlourNum;
    /**
     * rentalType sits among the room counts but has its accessors near the top of the class.
     */
    private String rentalType;
    private String toiletNum;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getBedroomsNum() {
        return bedroomsNum;
    }

    public void setBedroomsNum(String bedroomsNum) {
        this.bedroomsNum = bedroomsNum;
    }

    public String getParlourNum() {
        return parlourNum;
    }

    public void setParlourNum(String parlourNum) {
        this.parlourNum = parlourNum;
    }

    public String getToiletNum() {
        return toiletNum;
    }

    public void setToiletNum(String toiletNum) {
        this.toiletNum = toiletNum;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    /**
     * Primitive double: an unset coordinate reads as 0.0, never null, so a real 0.0 cannot be told
     * apart from a missing value.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this object.
     */
    public List<String> getHousingImage() {
        return HousingImage;
    }

    /**
     * Stores the caller's list reference as is, without copying; the field keeps its capitalised
     * name HousingImage.
     */
    public void setHousingImage(List<String> housingImage) {
        HousingImage = housingImage;
    }

    public List<FurnitureInfo> getFurnitureInfo() {
        return furnitureInfo;
    }

    public void setFurnitureInfo(List<FurnitureInfo> furnitureInfo) {
        this.furnitureInfo = furnitureInfo;
    }

    public List<LabelInfo> getLabelInfo() {
        return labelInfo;
    }

    public void setLabelInfo(List<LabelInfo> labelInfo) {
        this.labelInfo = labelInfo;
    }

    private double latitude;
    private double longitude;
    private String orientation;
    private String payRentType;
    private String isCollection;
    private String price;
    private String state;
    private String ECAId;
    private List<String> HousingImage;
    /**
     * These four fields, like section below, exist only with accessors and are left out of
     * toString.
     */
    private String agentMobile;//户主电话
    private String conduitCompanyName;//房源来源
    private String housingSourceType;//房源类型
    private String cellName;

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getHousingSourceType() {
        return housingSourceType;
    }

    public void setHousingSourceType(String housingSourceType) {
        this.housingSourceType = housingSourceType;
    }

    public String getAgentMobile() {
        return agentMobile;
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public String getConduitCompanyName() {
        return conduitCompanyName;
    }

    public void setConduitCompanyName(String conduitCompanyName) {
        this.conduitCompanyName = conduitCompanyName;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    private String section;

    private List<FurnitureInfo> furnitureInfo;
    private List<LabelInfo> labelInfo;


    /**
     * SimilarHousing is its own type, not one of the nested classes here; the list is handed out
     * by reference, like the other lists.
     */
    public List<SimilarHousing> getSimilarHousing() {
        return similarHousing;
    }

    public void setSimilarHousing(List<SimilarHousing> similarHousing) {
        this.similarHousing = similarHousing;
    }

    private List<SimilarHousing> similarHousing;


}
