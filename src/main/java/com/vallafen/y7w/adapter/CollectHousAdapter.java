/*
 * Adapter for saved houses with an optional edit mode. In edit mode each row shows a checkbox,
 * checked when its house id is a key in housIdHasMap. editeKey toggles one id, selectAll adds
 * every entry's id, unSelectAll clears the map, and callers read the result through
 * getHousIdHasMap. Changes to isEdited or to the selection appear only on the next rebind of the
 * rows, for example after notifyDataSetChanged.
 */
package com.vallafen.y7w.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.collectHousdata.CollectHousActivityInfo;
import com.vallafen.y7w.entity.collectHousdata.HousingInfo;

import java.util.HashMap;
import java.util.List;

public class CollectHousAdapter extends BaseAdapter {
    private List<CollectHousActivityInfo> collectHousAvtivityList;
    /**
     * Decides in getView whether the row checkbox is shown and bound.
     */
    private boolean isEdited = false;
    /**
     * getView overwrites both coordinates on each bound row, so after a layout pass they hold the
     * last bound house's values, not those of any selected row.
     */
    String Longitude;
    String Latitude;
    /**
     * Used as a set: each key is stored with itself as the value, and only the keys matter.
     */
    HashMap<String, String> housIdHasMap = new HashMap<>();

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    /**
     * Toggles membership: an id that is present is removed and an absent one is added, so two
     * calls with "7" leave the map as it was. A null key is ignored.
     */
    public void editeKey(String key) {
        if (key != null) {
            if (housIdHasMap.containsKey(key)) {
                housIdHasMap.remove(key);
            } else {
                housIdHasMap.put(key, key);
            }
        }
    }

    /**
     * Put replaces the value for an existing key with the same id, so ids that are already
     * selected, or duplicated across entries, still end up as one key each.
     */
    public void selectAll() {
        // The ids come from CollectHousActivityInfo.getHousingId, while getView checks
        // HousingInfo.getHousingId. A row shows as checked only where the two ids are equal.
        if (collectHousAvtivityList != null) {
            for (CollectHousActivityInfo collectHousActivityInfo : collectHousAvtivityList) {
                housIdHasMap.put(collectHousActivityInfo.getHousingId(), collectHousActivityInfo.getHousingId());
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so changes the caller makes alter the adapter's
     * selection directly.
     */
    public HashMap<String, String> getHousIdHasMap() {
        return housIdHasMap;
    }

    public void unSelectAll() {
        housIdHasMap.clear();
    }

    public boolean isEdited() {
        return isEdited;
    }

    /**
     * Only records the flag; the checkboxes change on the next bind.
     */
    public void setIsEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public void setCollectHousAvtivityList(List<CollectHousActivityInfo> collectHousAvtivityList) {
        this.collectHousAvtivityList = collectHousAvtivityList;
    }

    public List<CollectHousActivityInfo> getCollectHousAvtivityList() {
        return collectHousAvtivityList;
    }

    @Override
    public int getCount() {
        return collectHousAvtivityList == null ? 0 : collectHousAvtivityList.size();
    }

    @Override
    public Object getItem(int position) {
        return collectHousAvtivityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TargetApi only silences lint's API-level checks for this method and changes nothing at
     * runtime.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if (convertView == null) {
            viewHodel = new ViewHodel();
            convertView = LayoutInflater.from(YqwApp.getInstance()).inflate(R.layout.collecthosactivity_item, parent, false);
            viewHodel.collectHousavtivity_price = (TextView) convertView.findViewById(R.id.collectHousavtivity_price);
            viewHodel.collectHousavtivity_housingType = (TextView) convertView.findViewById(R.id.collectHousavtivity_housingType);
            viewHodel.collectHousavtivity_address = (TextView) convertView.findViewById(R.id.collectHousavtivity_address);
            viewHodel.collectHousavtivity_distance = (TextView) convertView.findViewById(R.id.collectHousavtivity_distance);
            viewHodel.collectHousavtivity_nearLinearlayout = (LinearLayout) convertView.findViewById(R.id.collectHousavtivity_nearLinearlayout);
            viewHodel.collectHousavtivity__housImage = (SimpleDraweeView) convertView.findViewById(R.id.collectHousavtivity__housImage);
            viewHodel.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        // The entry itself must be non-null; only its HousingInfo may be null, which skips the
        // text binding.
        CollectHousActivityInfo collectHousActivityInfo = collectHousAvtivityList.get(position);
        HousingInfo housingInfo = collectHousActivityInfo.getHousingInfo();
        List<String> HousingImage = null;
        if (housingInfo != null) {
            viewHodel.collectHousavtivity_distance.setText(housingInfo.getDistance() + "公里");
            Latitude = housingInfo.getLatitude();
            Longitude = housingInfo.getLongitude();
            viewHodel.collectHousavtivity_price.setText(housingInfo.getPrice());
            String RentalType = housingInfo.getRentalType();
            String rentaltype = "";
            // Rental codes "1" and "2" pick one of two labels. Any other value leaves rentaltype
            // empty.
            if ("1".equals(RentalType)) {
                rentaltype = "整租";
            } else if ("2".equals(RentalType)) {
                rentaltype = "合租";
            }
            viewHodel.collectHousavtivity_housingType.setText(housingInfo.getBedroomsNum() + "室" + housingInfo.getParlourNum() + "厅" + housingInfo.getToiletNum() + "卫 · " + housingInfo.getAcreage() + "平方米 · " + rentaltype);
            viewHodel.collectHousavtivity_address.setText(housingInfo.getAddress());
            HousingImage = housingInfo.getHousingImage();
        }
        // Only the first image is loaded. When housingInfo is null, HousingImage stays null and the
        // placeholder picture is shown, as for a house with no images.
        if (HousingImage != null && HousingImage.size() > 0) {
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(HousingImage.get(0)).build();
            viewHodel.collectHousavtivity__housImage.setController(controller);
        } else {
            viewHodel.collectHousavtivity__housImage.setImageResource(R.mipmap.image);
        }

        // In edit mode the checked state is recomputed on every bind, so a recycled row never
        // carries another house's tick. A row whose HousingInfo is null is always shown unchecked.
        if (isEdited) {
            boolean checked = housingInfo != null && housIdHasMap.containsKey(housingInfo.getHousingId());
            viewHodel.checkBox.setChecked(checked);
            viewHodel.checkBox.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the checkbox's layout space, which INVISIBLE would keep.
            viewHodel.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHodel {
        private TextView collectHousavtivity_price;
        private TextView collectHousavtivity_housingType;
        private TextView collectHousavtivity_address;
        private TextView collectHousavtivity_distance;
        private LinearLayout collectHousavtivity_nearLinearlayout;
        private SimpleDraweeView collectHousavtivity__housImage;
        private CheckBox checkBox;
    }
}
