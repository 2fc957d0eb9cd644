/*
 * Mutable holder for a list of FilterInfo entries; the list starts null, and the setter stores the
 * given reference without checking or copying it.
 */
package com.vallafen.y7w.entity.filterdata;

import java.util.List;

public class FilterData {

    private List<FilterInfo> info;

    public List<FilterInfo> getInfo() {
        return info;
    }

    public void setInfo(List<FilterInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "FilterData{" +
                "info=" + info +
                '}';
    }
}
