/*
 * Turns a list of HousingInfo entries into appointmenthous_item rows for an AdapterView. The
 * caller passes the data through setHousingInfoList. getView then inflates a row or reuses a
 * recycled one, and reaches its child views through a holder kept in the view tag. It fills price,
 * distance, a room and size summary and the address, and loads the first house image with Fresco
 * or shows a placeholder.
 */
package com.vallafen.y7w.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.appointment.HousingInfo;

import java.util.List;

public class AppointmentHousAdapter extends BaseAdapter {
    /**
     * May be null until a list is set, and getCount then reports 0 rows.
     */
    private List<HousingInfo> housingInfoList;

    /**
     * Stores only the reference and does not notify observers, so an attached list keeps its old
     * rows until notifyDataSetChanged is called.
     */
    public void setHousingInfoList(List<HousingInfo> housingInfoList) {
        this.housingInfoList = housingInfoList;
    }

    @Override
    public int getCount() {
        return housingInfoList == null ? 0 : housingInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return housingInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // The lookups run only when a row is first inflated; a recycled row brings its holder back
        // through getTag, which keeps findViewById out of the scrolling path.
        if (convertView == null) {
            viewHodel = new ViewHodel();
            // Passing the parent with attachToRoot false applies the parent's layout params to the
            // row without adding it, because the AdapterView attaches rows itself.
            convertView = LayoutInflater.from(YqwApp.getInstance()).inflate(R.layout.appointmenthous_item, parent, false);
            viewHodel.appointment_price = (TextView) convertView.findViewById(R.id.appointment_price);
            viewHodel.appointment_housingType = (TextView) convertView.findViewById(R.id.appointment_housingType);
            viewHodel.appointment_address = (TextView) convertView.findViewById(R.id.appointment_address);
            viewHodel.appointment_distance = (TextView) convertView.findViewById(R.id.appointment_distance);
            viewHodel.appointment_nearLinearlayout = (LinearLayout) convertView.findViewById(R.id.appointment_nearLinearlayout);
            viewHodel.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.appointment_housImage);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        HousingInfo housingInfo = housingInfoList.get(position);
        // A null entry skips all binding, so a recycled row keeps the text and image it showed
        // before.
        if(housingInfo!=null){
            viewHodel.appointment_price.setText(housingInfo.getPrice());
            // The distance gets a kilometre unit suffix, for example "1.5" becomes "1.5公里".
            viewHodel.appointment_distance.setText(housingInfo.getDistance() + "公里");
            String RentalType = housingInfo.getRentalType();
            String rentaltype = "";
            // Rental codes "1" and "2" pick one of two labels. Any other value leaves rentaltype
            // empty.
            if ("1".equals(RentalType)) {
                rentaltype = "整租";
            } else if ("2".equals(RentalType)) {
                rentaltype = "合租";
            }
            // For example, 2 bedrooms, 1 living room, 1 toilet, 80 square metres and rental code
            // "1" give "2室1厅1卫 · 80平方米 · 整租".
            viewHodel.appointment_housingType.setText(housingInfo.getBedroomsNum() + "室" + housingInfo.getParlourNum() + "厅" + housingInfo.getToiletNum() + "卫 · " + housingInfo.getAcreage() + "平方米 · " + rentaltype);
            List<String> HousingImage = housingInfo.getHousingImage();
            viewHodel.appointment_address.setText(housingInfo.getAddress());
            // Only the first image is loaded. With no images the placeholder picture is shown.
            if(HousingImage!=null&&HousingImage.size()>0){
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(HousingImage.get(0)).build();
                viewHodel.simpleDraweeView.setController(controller);
            }else{
                viewHodel.simpleDraweeView.setImageResource(R.mipmap.image);
            }
        }
        return convertView;
    }

    static class ViewHodel {
        private TextView appointment_price;
        private TextView appointment_housingType;
        private TextView appointment_address;
        private TextView appointment_distance;
        private LinearLayout appointment_nearLinearlayout;
        private SimpleDraweeView simpleDraweeView;
    }
}
