/*
 * Wraps a single InInfo under an info field, with no res code, and prints it through toString.
 */
package com.vallafen.y7w.entity;

public class InHousData{
    private InInfo info;

    public InInfo getInfo() {
        return info;
    }

    public void setInfo(InInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "InHousData{" +
                "info=" + info +
                '}';
    }
}
