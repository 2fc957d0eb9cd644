/*
 * Wrapper whose info holds the user's id, nickname and avatar URL.
 */
package com.vallafen.y7w.entity;

/**
 * 注册、登录、找回密码、用户信息和资料修改的返回，info 为用户本人。
 */
public class UserInfo {

    /**
     * Null when the response has no info.
     */
    private RegisterInfo info;

    public RegisterInfo getInfo() {
        return info;
    }

    public static class RegisterInfo {
        private String userId;
        private String nickname; // 昵称，未完善资料时为空
        private String avatarUrl; // 头像

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
