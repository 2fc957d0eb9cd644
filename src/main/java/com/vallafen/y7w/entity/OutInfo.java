/*
 * Holds one listing for display, with building, layout, location, rent and map fields, a list of
 * LabelInfo equipment entries and a list of image strings. It has grade, cellName, housingCount,
 * conduitCompanyName, housingSourceType, labelInfo and ECAId, none of which HousingInfo has. It
 * implements neither Parcelable nor Serializable, so sending it in an Intent needs a different
 * carrier. LabelInfo is a non-static inner class, so each instance is bound to an enclosing
 * OutInfo.
 */
package com.vallafen.y7w.entity;

import java.util.List;

/**
 * Flat holder for one housing listing. Every value is a String, including the numeric ones in the
 * sample below (price 5232.23, acreage 4233), so callers must parse before doing arithmetic and
 * must allow for null. No setter validates or converts anything.
 */
public class OutInfo {

    /**
     * ECAId : string
     * acreage : 4233
     * address : 地址
     * bedroomsNum : 5236123
     * createTime : string
     * floor : string
     * furnitureId : string
     * grade : string
     * housingId : string
     * housingName : 连得房源
     * labelId : string
     * latitude : 39.795595
     * longitude : 116.486996
     * metroLine : string
     * metroStation : string
     * orientation : string
     * parlourNum : 58132
     * payRentType : string
     * price : 5232.23
     * region : string
     * rentalType : string
     * section : string
     * state : string
     * toiletNum : 53546
     * distance : 距离
     */

    // 楼盘相关状况
    private String labelId; // 标签id
    private String furnitureId;// 家具id
    private String distance;// 距离
    private String state;// 房源状态
    private String housingId; // 楼盘id
    private String housingName; // 名字
    private String address;// 地址
    /**
     * grade is a String like the rest, so comparing or averaging scores needs parsing and a null
     * check.
     */
    private String grade; // 综合评分
    private String acreage; //  面积
    private String bedroomsNum;// 卧室数量
    private String parlourNum;// 厅数量

    private String toiletNum;// 卫数量
    private String region;// 区
    private String section;// 区域

    private String cellName;// 阿拉公社
    /**
     * Stored exactly as received, and left out of toString.
     */
    private String housingCount;  // 共47间房
    /**
     * Also left out of toString, so logged output never shows it.
     */
    private String conduitCompanyName; // 渠道公司
    // 设备配套
    private List<LabelInfo> labelInfo;

    // 楼盘属性
    private String orientation;//	朝向（N，S，E，W）
    /**
     * The existing comment lists sample codes such as 01; kept as a String, such a value keeps its
     * leading zero.
     */
    private String metroLine;//	地铁线路（01，02，03）
    private String metroStation;//	地铁站

    private String floor;// 楼层
    private String rentalType;// 付款方式
    private String payRentType;// 缴费时间
    private String price;// 租金
    private String createTime;// 	创建时间
    // 地图
    private String housingSourceType;// 房源类型
    private String latitude;
    private String longitude;
    /**
     * The field name starts with a capital letter, and the getter and setter use the name
     * HousingImage.
     */
    private List<String> HousingImage; // 介绍图片
    /**
     * The accessors getECAId and setECAId keep this capitalised spelling.
     */
    private String ECAId; // 管家id

    public String getHousingCount() {
        return housingCount;
    }

    public void setHousingCount(String housingCount) {
        this.housingCount = housingCount;
    }

    public String getConduitCompanyName() {
        return conduitCompanyName;
    }

    public void setConduitCompanyName(String conduitCompanyName) {
        this.conduitCompanyName = conduitCompanyName;
    }

    public String getHousingSourceType() {
        return housingSourceType;
    }

    public void setHousingSourceType(String housingSourceType) {
        this.housingSourceType = housingSourceType;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getECAId() {
        return ECAId;
    }

    public void setECAId(String ECAId) {
        this.ECAId = ECAId;
    }

    /**
     * Returns the stored list reference, so changes made by the caller affect this object.
     */
    public List<LabelInfo> getLabelInfo() {
        return labelInfo;
    }

    public void setLabelInfo(List<LabelInfo> labelInfo) {
        this.labelInfo = labelInfo;
    }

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

    public List<String> getHousingImage() {
        return HousingImage;
    }

    /**
     * The parameter name differs in case from the field, so no this is needed.
     */
    public void setHousingImage(List<String> housingImage) {
        HousingImage = housingImage;
    }

    @Override
    public String toString() {
        // Prints every field except housingCount and conduitCompanyName. labelInfo is rendered
        // through LabelInfo.toString, which shows only partsImg.
        return "OutInfo{" +
                "ECAId='" + ECAId + '\'' +
                ", acreage='" + acreage + '\'' +
                ", address='" + address + '\'' +
                ", bedroomsNum='" + bedroomsNum + '\'' +
                ", createTime='" + createTime + '\'' +
                ", floor='" + floor + '\'' +
                ", furnitureId='" + furnitureId + '\'' +
                ", grade='" + grade + '\'' +
                ", housingId='" + housingId + '\'' +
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
                ", distance='" + distance + '\'' +
                ", cellName='" + cellName + '\'' +
                ", housingSourceType='" + housingSourceType + '\'' +
                ", HousingImage=" + HousingImage +
                ", labelInfo=" + labelInfo +
                '}';
    }

    /**
     * As a non-static inner class, each LabelInfo holds a hidden reference to its OutInfo.
     * Creating one from outside needs an outer instance, as in outer.new LabelInfo().
     */
    public class LabelInfo{


        /**
         * partsName : string
         * partsImg : string
         */

        private String partsName; // 名字
        /**
         * An image path kept as a String; nothing here resolves or checks it.
         */
        private String partsImg; // 图片路径

        public String getPartsImg() {
            return partsImg;
        }

        public String getPartsName() {
            return partsName;
        }

        public void setPartsName(String partsName) {
            this.partsName = partsName;
        }

        public void setPartsImg(String partsImg) {
            this.partsImg = partsImg;
        }

        @Override
        public String toString() {
            // Only partsImg appears in the output; partsName is left out.
            return "LabelInfo{" +
                    "partsImg='" + partsImg + '\'' +
                    '}';
        }
    }
}
