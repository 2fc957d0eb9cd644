/*
 * One comment with nickname, text, timestamp and avatar, all held as strings. It implements
 * Parcelable so it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * handle the four strings in the same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.vallafen.y7w.entity.ECADetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管家详情 (UQ017) 里的第一条评价。
 */
public class FirstComment implements Parcelable {

    private String nickname; // 评价人昵称
    private String commentContent; // 评价内容
    /**
     * Kept as text, so a caller must parse it before treating it as milliseconds.
     */
    private String createTime; // 评价时间，毫秒数的字符串
    private String avatarUrl; // 评价人头像

    public String getNickname() {
        return nickname;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, nickname, content, time and avatar, must match the read order in
        // the Parcel constructor, or the fields get swapped.
        dest.writeString(this.nickname);
        dest.writeString(this.commentContent);
        dest.writeString(this.createTime);
        dest.writeString(this.avatarUrl);
    }

    /**
     * No-argument constructor, used when an instance is built without a Parcel.
     */
    public FirstComment() {
    }

    protected FirstComment(Parcel in) {
        this.nickname = in.readString();
        this.commentContent = in.readString();
        this.createTime = in.readString();
        this.avatarUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the object, and newArray sizes arrays
     * of it.
     */
    public static final Creator<FirstComment> CREATOR = new Creator<FirstComment>() {
        @Override
        public FirstComment createFromParcel(Parcel source) {
            return new FirstComment(source);
        }

        @Override
        public FirstComment[] newArray(int size) {
            return new FirstComment[size];
        }
    };
}
