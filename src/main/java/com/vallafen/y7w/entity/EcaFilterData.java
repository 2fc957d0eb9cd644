/*
 * Holder for the area-filter data: a list of EcaFilterInfo, or null when absent.
 */
package com.vallafen.y7w.entity;

import java.util.List;

/**
 * 管家页的区域筛选 (UQ006, parentId=1)：区及其下的区域。
 */
public class EcaFilterData {

    private List<EcaFilterInfo> info;

    public List<EcaFilterInfo> getInfo() {
        return info;
    }
}
