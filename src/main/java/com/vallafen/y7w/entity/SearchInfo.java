/*
 * One search suggestion, holding a listing name and its address.
 */
package com.vallafen.y7w.entity;

/**
 * 联想搜索 (UQ009) 的一条：房源名和地址。
 */
public class SearchInfo {

    private String housingName;
    private String address;

    public String getHousingName() {
        return housingName;
    }

    public String getAddress() {
        return address;
    }
}
