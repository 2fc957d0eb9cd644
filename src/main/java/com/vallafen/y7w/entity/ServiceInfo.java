/*
 * Holds the service charge from a query response as a String, although the sample response carries
 * it as the number 0.2.
 */
package com.vallafen.y7w.entity;

public class ServiceInfo {

    /**
     * serviceCharge : 0
     */

    // { "code": 0, "info": { "serviceCharge": 0.2 }, "msg": "查询成功！" }
    private String serviceCharge;

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
}
