/*
 * Second level of the listing filter tree, a district or metro line name, whose san list holds
 * third-level entries that carry only a name.
 */
package com.vallafen.y7w.entity.filterdata;

import java.util.List;

/**
 * 房源筛选的第二级：区或地铁线路，san 为第三级。
 */
public class ER {

    private String regionName;
    private List<San> san;

    public String getRegionName() {
        return regionName;
    }

    public List<San> getSan() {
        return san;
    }

    //第三级：区域或地铁站
    public static class San {
        private String regionName;

        public String getRegionName() {
            return regionName;
        }
    }
}
