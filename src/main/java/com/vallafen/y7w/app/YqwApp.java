/*
 * Application class that keeps itself in a static field and sets up Fresco and Universal Image
 * Loader at startup. It holds a static list of activities registered through addActivity, which
 * exitAllActivity finishes and clears. It also keeps the current location strings and the
 * logged-in UserInfo in memory only, so they are lost when the process ends.
 */
package com.vallafen.y7w.app;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vallafen.y7w.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化图片库，保存定位信息、登录用户和打开的Activity。
 */
public class YqwApp extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before the application has been
     * created.
     */
    private static YqwApp instance;
    /**
     * Shared across the whole process. Entries are removed only by exitAllActivity, and an
     * activity added twice is finished twice.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * Coordinates are kept as strings and stay null until a setter is called.
     */
    private String latitude;
    private String longitude;
    private String locationCity;
    private UserInfo userinfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Fresco has to be initialized before any SimpleDraweeView, such as the pager images, is
        // created.
        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static YqwApp getInstance() {
        return instance;
    }

    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有添加过的Activity
     */
    public static void exitAllActivity() {
        // Each registered activity is finished first, and the list is cleared afterwards.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
