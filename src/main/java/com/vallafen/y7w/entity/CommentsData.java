/*
 * Holder for a list of comments. Each CommentInfo carries the text, the author's nickname and
 * avatar, a score string and a timestamp.
 */
package com.vallafen.y7w.entity;

import java.util.List;

/**
 * 管家的全部评价 (UQ018)。
 */
public class CommentsData {

    /**
     * Null when the response has no info.
     */
    private List<CommentInfo> info;

    public List<CommentInfo> getInfo() {
        return info;
    }

    public static class CommentInfo {
        private String commentContent; // 评价内容
        /**
         * A long in milliseconds here, whereas FirstComment keeps its time as a string.
         */
        private long createTime; // 评价时间，毫秒
        private String nickname; // 评价人昵称
        private String score; // 评分 "0".."5"
        private String avatarUrl; // 评价人头像

        public String getCommentContent() {
            return commentContent;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getScore() {
            return score;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
