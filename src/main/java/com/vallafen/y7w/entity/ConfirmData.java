/*
 * Response holder with an int res code and a single ConfirmInfo; the info field is declared at the
 * bottom but is used by toString and the accessors.
 */
package com.vallafen.y7w.entity;

public class ConfirmData {
    private int res;


    public int getRes() {
        return res;
    }

    @Override
    public String toString() {
        return "ConfirmData{" +
                "info=" + info +
                ", res=" + res +
                '}';
    }


    public void setRes(int res) {
        this.res = res;
    }

    public ConfirmInfo getInfo() {
        return info;
    }

    public void setInfo(ConfirmInfo info) {
        this.info = info;
    }

    private ConfirmInfo info;


}
