/*
 * One contract from the contracts query, read through getters. Times stay millisecond strings, so
 * showing one takes Long.parseLong followed by a formatter such as Utils.getDateToString. payType
 * is compared as the text "1" or "2", not as a number. The nested listing is a HeTongHouseInfo.
 */
package com.vallafen.y7w.entity.hetong;

/**
 * 我的合同 (UQ010) 的一份合同。时间是毫秒数的字符串；payType "1" 未支付，"2" 已支付。
 */
public class HeTongInfo {

    private String contractId; // 合同id
    private String contractNumber; // 合同编号
    private String payType; // 支付状态
    /**
     * Plain strings, so parse them before turning them into dates or comparing them.
     */
    private String createTime; // 生效时间
    private String endTime; // 到期时间
    private String userId;
    private String housingId;
    private String ECAID; // 管家id
    private HeTongHouseInfo housingInfo; // 房源

    public String getContractId() {
        return contractId;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public String getPayType() {
        return payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getHousingId() {
        return housingId;
    }

    public String getECAID() {
        return ECAID;
    }

    public HeTongHouseInfo getHousingInfo() {
        return housingInfo;
    }
}
