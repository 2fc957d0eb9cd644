/*
 * Response holder for the ECA list. info holds one ECAInfo per entry, and each entry has its id,
 * display text, avatar URL, counts and score, all stored as strings.
 */
package com.vallafen.y7w.entity;

import java.util.List;

/**
 * 管家列表 (UQ014)。
 */
public class AllECABean {

    /**
     * Null when the response has no info.
     */
    private List<ECAInfo> info;

    public List<ECAInfo> getInfo() {
        return info;
    }

    /**
     * Counts, rate and score are strings, so any caller that sorts or draws by them has to parse
     * them first.
     */
    public static class ECAInfo {
        private String userId;
        private String nickname; // 昵称
        private String avatarUrl; // 头像
        private String userExplain; // 简介
        private String fieldService; // 所属区域
        private String dealNumber; // 成交数
        private String housingNumber; // 房源数
        private String praiseNumber; // 好评率
        private String avgScore; // 评分 "0".."5"

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getUserExplain() {
            return userExplain;
        }

        public String getFieldService() {
            return fieldService;
        }

        public String getDealNumber() {
            return dealNumber;
        }

        public String getHousingNumber() {
            return housingNumber;
        }

        public String getPraiseNumber() {
            return praiseNumber;
        }

        public String getAvgScore() {
            return avgScore;
        }
    }
}
