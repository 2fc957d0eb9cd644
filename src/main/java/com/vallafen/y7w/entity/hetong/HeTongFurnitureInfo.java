/*
 * One furniture item of a contract listing, an image and a name. It has no getters; toString
 * prints both fields.
 */
package com.vallafen.y7w.entity.hetong;

/**
 * 合同房源的家具。
 */
public class HeTongFurnitureInfo {

    private String partsImg;
    private String partsName;

    @Override
    public String toString() {
        return "HeTongFurnitureInfo{" +
                "partsImg='" + partsImg + '\'' +
                ", partsName='" + partsName + '\'' +
                '}';
    }
}
