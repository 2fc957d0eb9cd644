/*
 * Pager adapter for the listing-image carousel. For each page it creates a Fresco SimpleDraweeView
 * loading the URL at that position and adds it to the pager. It removes the view again when the
 * page is destroyed.
 */
package com.vallafen.y7w.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 房源详情的图片轮播，每页一张图片。
 */
public class HousDetailsAdapter extends PagerAdapter {
    private List<String> housingImageList;

    /**
     * Stores the caller's list by reference rather than copying it.
     */
    public void setHousingImageList(List<String> housingImageList) {
        this.housingImageList = housingImageList;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero pages.
        return housingImageList == null ? 0 : housingImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        // Each string is parsed as a URI and loaded by Fresco.
        imageView.setImageURI(Uri.parse(housingImageList.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
