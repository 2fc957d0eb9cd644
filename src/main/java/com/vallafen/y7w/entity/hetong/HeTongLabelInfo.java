/*
 * One label of a contract listing, with the same two fields as a furniture item. It has no
 * getters; toString prints both.
 */
package com.vallafen.y7w.entity.hetong;

/**
 * 合同房源的标签。
 */
public class HeTongLabelInfo {

    private String partsImg;
    private String partsName;

    @Override
    public String toString() {
        return "HeTongLabelInfo{" +
                "partsImg='" + partsImg + '\'' +
                ", partsName='" + partsName + '\'' +
                '}';
    }
}
