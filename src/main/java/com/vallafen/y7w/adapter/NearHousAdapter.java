/*
 * Pager adapter for a banner strip. Each page is a SimpleDraweeView created on demand that loads
 * the banner's image and opens BannerLiNK with the banner's link when tapped. instantiateItem adds
 * the page to the container, and destroyItem removes it. getItemPosition returns POSITION_NONE, so
 * every page is rebuilt after notifyDataSetChanged.
 */
package com.vallafen.y7w.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.activity.BannerLiNK;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.BannerIofo;

import java.util.ArrayList;
import java.util.List;

public class NearHousAdapter extends PagerAdapter {
    private List<BannerIofo> bannerIofoList;
    private Context context;
    private List<String> ImageUrl;

    public void setBannerIofoList(List<BannerIofo> bannerIofoList) {
        this.bannerIofoList = bannerIofoList;
    }

    public List<BannerIofo> getBannerIofoList() {
        return bannerIofoList;
    }

    public NearHousAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return bannerIofoList == null ? 0 : bannerIofoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Rebuilds the full URL list on each call, though only this position's entry is used,
        // which is the same as bannerIofoList.get(position).getBannerImgUrl().
        ImageUrl = new ArrayList<String>();
        for (BannerIofo b : bannerIofoList) {
            ImageUrl.add(b.getBannerImgUrl());
        }
        BannerIofo bannerIof = bannerIofoList.get(position);
        //创建ImageView
        SimpleDraweeView imageView = new SimpleDraweeView(YqwApp.getInstance());
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(ImageUrl.get(position)).build();
        imageView.setController(controller);
        //获取imageView链接
        final String bannerLink = bannerIof.getBannerLink();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BannerLiNK.class).putExtra("BannerLink", bannerLink));
            }
        });
        container.addView(imageView);
        //添加imageView到ViewPager
        return imageView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
          // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
          // so a replaced banner list shows up, at the cost of reloading the images.
          return PagerAdapter.POSITION_NONE;
    }
}
