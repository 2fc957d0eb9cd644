/*
 * One home-page banner entry: the image URL to show and the link that a tap on it opens, exposed
 * through getters only.
 */
package com.vallafen.y7w.entity;

/**
 * 首页轮播图的一项：图片地址和点击后打开的页面。
 */
public class BannerIofo {

    private String bannerImgUrl;
    private String bannerLink;

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public String getBannerLink() {
        return bannerLink;
    }
}
