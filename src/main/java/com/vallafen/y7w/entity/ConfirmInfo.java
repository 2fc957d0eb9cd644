package com.vallafen.y7w.entity;

/**
 * 签约 (UN010) 新建合同的返回：合同 id。
 */
public class ConfirmInfo {

    private int contractId;

    public int getContractId() {
        return contractId;
    }
}
