/*
 * Holds one profile record, with every scalar as a String plus two nested lists of FirstComment
 * and HousingInfo, and carries it through Android Parcels. writeToParcel writes sixteen values in
 * a fixed order that differs from the field declaration order. The Parcel constructor must read
 * them back in exactly that order, so a new field has to go at the same position in both methods.
 * CREATOR is what readParcelable, as EcaData calls it, uses to rebuild an instance.
 */
package com.vallafen.y7w.entity.ECADetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EcaInfo implements Parcelable {

    /**
     * userId : string
     * avatarUrl : 后台默认的头像
     * userType : string
     * nickname : string
     * fieldService : string
     * mobile : string
     * password : string
     * state : string
     * dealNumber : string
     * housingNumber : string
     * praiseNumber : string
     * avgScore : string
     * commentCount : string
     * userExplain : string
     * firstComment : [{"commentId":"1583","commentMsg":"做的不错，服务周到","orderId":"456","userId":"4857","userType":"ECA","score":"4.5","orderType":"4","commentType":"2","housingId":"789","roomId":"25","ECAId":"56","creatTime":"2019-06-12 16:46:16"}]
     * housingInfo : [{"housingId":"6","housingName":"连得房源","labelId":"12","furnitureId":"102","price":5232.23,"address":"地址","acreage":"4233","floor":"1","orientation":"7","bedroomsNum":"5236123","parlourNum":"58132","toiletNum":"53546","rentalType":"对外出租","payRentType":2,"section":"1","region":"杨浦","metroStation":"1","state":"1","longitude":"116.486996","latitude":"39.795595","createTime":"2018-11-18 21:46:52","metroLine":"1"}]
     */

    private String userId;
    private String avatarUrl;
    private String userType;
    private String nickname;
    private String fieldService;
    private String mobile;
    private String password;
    private String state;
    /**
     * dealNumber, housingNumber, praiseNumber, avgScore and commentCount are all kept as Strings,
     * so sorting or summing them needs parsing first. Any of them is null when the source left it
     * out.
     */
    private String dealNumber;
    private String housingNumber;
    private String praiseNumber;
    private String avgScore;
    private String commentCount;
    private String userExplain;
    /**
     * Each element is a FirstComment; the sample in the class comment holds one. The list may be
     * null, and writeTypedList followed by createTypedArrayList carries that null through a
     * parcel.
     */
    private List<FirstComment> firstComment;
    /**
     * Each HousingInfo is parcelled with its own writeToParcel and CREATOR, so any change to
     * HousingInfo's parcel layout also changes what this class writes and reads.
     */
    private List<HousingInfo> housingInfo;

    public String getUserExplain() {
        return userExplain;
    }

    public void setUserExplain(String userExplain) {
        this.userExplain = userExplain;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDealNumber() {
        return dealNumber;
    }

    public void setDealNumber(String dealNumber) {
        this.dealNumber = dealNumber;
    }

    public String getFieldService() {
        return fieldService;
    }

    public void setFieldService(String fieldService) {
        this.fieldService = fieldService;
    }

    public String getHousingNumber() {
        return housingNumber;
    }

    public void setHousingNumber(String housingNumber) {
        this.housingNumber = housingNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(String praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes elements changes this
     * object.
     */
    public List<FirstComment> getFirstComment() {
        return firstComment;
    }

    /**
     * Stores the caller's reference without copying it; later changes to that list show up here.
     */
    public void setFirstComment(List<FirstComment> firstComment) {
        this.firstComment = firstComment;
    }

    public List<HousingInfo> getHousingInfo() {
        return housingInfo;
    }

    public void setHousingInfo(List<HousingInfo> housingInfo) {
        this.housingInfo = housingInfo;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so absent fields round-trip
        // unchanged.
        dest.writeString(this.avatarUrl);
        dest.writeString(this.dealNumber);
        dest.writeString(this.fieldService);
        dest.writeString(this.housingNumber);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeString(this.password);
        dest.writeString(this.state);
        dest.writeString(this.userId);
        dest.writeString(this.userType);
        dest.writeString(this.praiseNumber);
        dest.writeString(this.avgScore);
        // writeTypedList writes the size and then each element without its class name, which is
        // why the reader must name FirstComment.CREATOR. A null list is written with size -1.
        dest.writeTypedList(this.firstComment);
        dest.writeTypedList(this.housingInfo);
        // commentCount and userExplain come after the two lists, and the constructor reads them
        // after the lists too.
        dest.writeString(this.commentCount);
        dest.writeString(this.userExplain);
    }

    public EcaInfo() {
    }

    /**
     * Reads in the same sequence writeToParcel wrote. A mismatch would move values silently
     * between String fields, or break decoding at the lists.
     */
    protected EcaInfo(Parcel in) {
        this.avatarUrl = in.readString();
        this.dealNumber = in.readString();
        this.fieldService = in.readString();
        this.housingNumber = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.password = in.readString();
        this.state = in.readString();
        this.userId = in.readString();
        this.userType = in.readString();
        this.praiseNumber = in.readString();
        this.avgScore = in.readString();
        // createTypedArrayList returns null when the writer recorded a null list. Otherwise it
        // returns a new ArrayList whose elements are built by the given CREATOR.
        this.firstComment = in.createTypedArrayList(FirstComment.CREATOR);
        this.housingInfo = in.createTypedArrayList(HousingInfo.CREATOR);
        this.commentCount = in.readString();
        this.userExplain = in.readString();
    }

    public static final Parcelable.Creator<EcaInfo> CREATOR = new Parcelable.Creator<EcaInfo>() {
        @Override
        public EcaInfo createFromParcel(Parcel source) {
            return new EcaInfo(source);
        }

        @Override
        public EcaInfo[] newArray(int size) {
            // Parcel calls this when it rebuilds arrays of EcaInfo; the returned array holds only
            // nulls until Parcel fills it.
            return new EcaInfo[size];
        }
    };
}
