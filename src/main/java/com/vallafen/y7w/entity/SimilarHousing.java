/*
 * Data holder for one similar listing shown on a detail screen. Coordinates are doubles, while
 * price, room counts, area and distance are strings. Images are a list of URL strings, and tags
 * are LabelInfo entries that each hold one name.
 */
package com.vallafen.y7w.entity;

import java.util.List;

/**
 * 房源详情 (UQ004) 里的相似房源。
 */
public class SimilarHousing {

    private String housingId;
    /**
     * Stays 0.0 when no value is set, as doubles default to zero.
     */
    private double latitude;
    private double longitude;
    private String price; // 租金
    private String rentalType; // 1 整租，2 合租
    private String bedroomsNum; // 卧室数量
    private String parlourNum; // 厅数量
    private String toiletNum; // 卫数量
    private String acreage; // 面积
    private String section; // 区域
    private String cellName; // 小区
    private String distance; // 距离
    private String housingSourceType; // 房源类型：1 E+直租，2 中介合作
    private String conduitCompanyName; // 渠道公司
    /**
     * Null when absent, so callers check before reading the first image.
     */
    private List<String> HousingImage; // 介绍图片
    private List<LabelInfo> labelInfo; // 标签

    public String getHousingId() {
        return housingId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPrice() {
        return price;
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

    public String getSection() {
        return section;
    }

    public String getCellName() {
        return cellName;
    }

    public String getDistance() {
        return distance;
    }

    public String getHousingSourceType() {
        return housingSourceType;
    }

    public String getConduitCompanyName() {
        return conduitCompanyName;
    }

    public List<String> getHousingImage() {
        return HousingImage;
    }

    public List<LabelInfo> getLabelInfo() {
        return labelInfo;
    }

    //标签
    public static class LabelInfo {
        private String partsName; // 名字

        /**
         * Text of one tag.
         */
        public String getPartsName() {
            return partsName;
        }
    }
}
