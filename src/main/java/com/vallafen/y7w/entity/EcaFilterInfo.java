/*
 * One district in the ECA area filter, holding its name and, in dd, the list of smaller areas
 * under it.
 */
package com.vallafen.y7w.entity;

import java.util.List;

/**
 * 管家页筛选的一个区，dd 为它下面的区域。
 */
public class EcaFilterInfo {

    private String regionName;
    private List<DD> dd;

    public String getRegionName() {
        return regionName;
    }

    public List<DD> getDd() {
        return dd;
    }

    /**
     * Holds only a regionName for one sub-area.
     */
    public static class DD {
        private String regionName;

        public String getRegionName() {
            return regionName;
        }
    }
}
