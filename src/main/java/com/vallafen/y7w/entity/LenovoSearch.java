/*
 * Wraps a list of SearchInfo results in a mutable bean whose toString prints that list.
 */
package com.vallafen.y7w.entity;

import java.util.List;

public class LenovoSearch {

    /**
     * Null until setInfo runs; getInfo returns this same list reference, not a copy.
     */
    private List<SearchInfo> info;

    public List<SearchInfo> getInfo() {
        return info;
    }

    public void setInfo(List<SearchInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "LenovoSearch{" +
                "info=" + info +
                '}';
    }
}
