package com.vallafen.y7w.entity;

/**
 * Holds only the response's info object as a ServiceInfo; the sample's code and msg have no field
 * here.
 */
public class ServiceInfoData {

    /**
     * info : {"serviceCharge":0}
     */

    private ServiceInfo info;

    public ServiceInfo getInfo() {
        return info;
    }

    public void setInfo(ServiceInfo info) {
        this.info = info;
    }
}
