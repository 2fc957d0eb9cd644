/*
 * Grid adapter for furniture items. Each cell shows an icon loaded from the item's image URL with
 * Universal Image Loader, and the item's name below it. The caller supplies the list through
 * setFurnitureInfoList, and cells are reused through a holder stored in the view tag.
 */
package com.vallafen.y7w.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.InInfo.FurnitureInfo;

import java.util.List;

public class HousDetailsGv extends BaseAdapter {
    private List<FurnitureInfo> furnitureInfoList;

    /**
     * Stores only the reference; the grid does not redraw until notifyDataSetChanged is called.
     */
    public void setFurnitureInfoList(List<FurnitureInfo> furnitureInfoList) {
        this.furnitureInfoList = furnitureInfoList;
    }

    @Override
    public int getCount() {
        return furnitureInfoList == null ? 0 : furnitureInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return furnitureInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if (convertView == null) {
            viewHodel = new ViewHodel();
            convertView = LayoutInflater.from(YqwApp.getInstance()).inflate(R.layout.housdetailsgrivd, parent, false);
            viewHodel.icon_deta = (ImageView) convertView.findViewById(R.id.icon_deta);
            viewHodel.name_deta = (TextView) convertView.findViewById(R.id.name_deta);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        // The icon is disabled on each bind, whether the cell is new or recycled.
        viewHodel.icon_deta.setEnabled(false);
        // Each entry must be non-null, because its getters are called without a check.
        FurnitureInfo furnitureInfo = furnitureInfoList.get(position);
        // ImageLoader.getInstance needs the loader to be initialised with a configuration before
        // displayImage is used.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The options are rebuilt on each bind. They cache images in memory and on disk, and
        // decode as RGB_565, which takes 2 bytes per pixel instead of 4 but has no alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        String url = furnitureInfo.getPartsImg();
        // With a null URL no load starts, so a recycled cell keeps the icon it showed before.
        if (url != null) {
            imageLoader.displayImage(url, viewHodel.icon_deta, options);

        }
        String partsName = furnitureInfo.getPartsName();
        viewHodel.name_deta.setText(partsName);
        return convertView;
    }

    static class ViewHodel {
        private ImageView icon_deta;
        private TextView name_deta;
    }
}
