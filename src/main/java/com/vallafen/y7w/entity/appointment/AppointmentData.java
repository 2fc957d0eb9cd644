package com.vallafen.y7w.entity.appointment;

import java.util.List;

/**
 * 我的约看 (UQ013) 的返回：res 为 0 时 info 是约看记录列表，否则 msg 说明原因。
 */
public class AppointmentData {
    private int res;
    private String msg;
    private List<AppointmentInfo> info;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public List<AppointmentInfo> getInfo() {
        return info;
    }
}
