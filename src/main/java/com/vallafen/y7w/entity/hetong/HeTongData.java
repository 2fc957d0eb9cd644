/*
 * Mutable holder pairing a res string with a list of HeTongInfo entries; both start null and are
 * stored exactly as set.
 */
package com.vallafen.y7w.entity.hetong;

import java.util.List;

public class HeTongData {
    private String res;
    private List<HeTongInfo> info;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public List<HeTongInfo> getInfo() {
        return info;
    }

    public void setInfo(List<HeTongInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Null fields print as null.
        return "HeTongData{" +
                "res='" + res + '\'' +
                ", info=" + info +
                '}';
    }
}
