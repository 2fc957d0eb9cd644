/*
 * Describes one favourited listing as flat fields read through getters. Every value is stored as a
 * String, including coordinates, rent, room counts and area, so any caller that does arithmetic or
 * comparisons has to parse it first. rentalType uses the codes noted beside it. getHousingImage
 * returns the stored list reference.
 */
package com.vallafen.y7w.entity.collectHousdata;

import java.util.List;

/**
 * 收藏的房源。
 */
public class HousingInfo {

    private String housingId;
    /**
     * Coordinates are text, not numbers, so convert them before using them as a position.
     */
    private String latitude;
    private String longitude;
    private String distance; // 距离
    private String price; // 租金
    private String rentalType; // 1 整租，2 合租
    private String bedroomsNum; // 卧室数量
    private String parlourNum; // 厅数量
    private String toiletNum; // 卫数量
    private String acreage; // 面积
    private String address; // 地址
    private List<String> HousingImage; // 介绍图片

    public String getHousingId() {
        return housingId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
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

    public String getAddress() {
        return address;
    }

    public List<String> getHousingImage() {
        return HousingImage;
    }
}
