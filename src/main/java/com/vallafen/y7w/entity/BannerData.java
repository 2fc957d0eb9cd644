/*
 * Response holder pairing a numeric res code with a list of BannerIofo entries; both stay at their
 * defaults (0 and null) until set.
 */
package com.vallafen.y7w.entity;

import java.util.List;

public class BannerData {
    private List<BannerIofo> info;
    private int res;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public List<BannerIofo> getInfo() {
        return info;
    }

    public void setInfo(List<BannerIofo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "BannerData{" +
                "info=" + info +
                ", res=" + res +
                '}';
    }
}
