/*
 * Carries the contract listing's housekeeper contact fields. There are no getters, and toString,
 * which prints all four fields, is the only method here that reads them.
 */
package com.vallafen.y7w.entity.hetong;

/**
 * 合同房源的管家。
 */
public class HeTongEcaInfo {

    private String userId;
    private String nickname;
    private String mobile;
    private String avatarUrl;

    @Override
    public String toString() {
        return "HeTongEcaInfo{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
