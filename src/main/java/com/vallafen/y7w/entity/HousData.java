/*
 * Response holder combining an int res code with a list of OutInfo results; its toString output
 * carries the label SearchBackData.
 */
package com.vallafen.y7w.entity;

import java.util.List;

public class HousData {
    private int res;

    @Override
    public String toString() {
        return "SearchBackData{" +
                "res=" + res +
                ", info=" + info +
                '}';
    }

    public List<OutInfo> getInfo() {
        return info;
    }

    public void setInfo(List<OutInfo> info) {
        this.info = info;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    private List<OutInfo> info;
}
