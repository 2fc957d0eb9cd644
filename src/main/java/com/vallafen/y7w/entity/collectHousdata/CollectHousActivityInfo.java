/*
 * Holds one favourite entry, which is a listing id plus that listing's details, read through
 * getters only.
 */
package com.vallafen.y7w.entity.collectHousdata;

/**
 * 一条收藏：房源id和房源。
 */
public class CollectHousActivityInfo {

    private String housingId;
    private HousingInfo housingInfo;

    public String getHousingId() {
        return housingId;
    }

    public HousingInfo getHousingInfo() {
        return housingInfo;
    }
}
