/*
 * Top level of the three-level filter tree: a name plus its ER children, which hold San leaves.
 */
package com.vallafen.y7w.entity.filterdata;

import java.util.List;

/**
 * 房源筛选 (UQ006) 的第一级：生活圈或地铁，er 为第二级。
 */
public class FilterInfo {

    private String regionName;
    private List<ER> er;

    public String getRegionName() {
        return regionName;
    }

    public List<ER> getEr() {
        return er;
    }
}
