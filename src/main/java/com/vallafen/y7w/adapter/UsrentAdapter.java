/*
 * Builds the rows of a rental list from a list of OutInfo passed in through setOutInfoList.
 * getView inflates a row once, keeps its child views in a ViewHodel tag, and on each bind fills
 * the price, a room summary, the address, the distance, the source badge, the first photo and up
 * to four label tags. The source type decides the badge's text and icon, and whether tapping the
 * badge area starts What_eca through the context given to the constructor. Rows are recycled, so
 * every bind overwrites the badge, its click handling and the tag strip.
 */
package com.vallafen.y7w.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.activity.What_eca;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.OutInfo;
import com.vallafen.y7w.utils.WindowUtils;

import java.util.List;

public class UsrentAdapter extends BaseAdapter {
	private List<OutInfo> outInfoList;
	/**
	 * The context used to start What_eca when an ECA row's badge area is tapped.
	 */
	private Context context;

	public UsrentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the reference only and does not notify the list view, so the rows stay the same
	 * until the owner refreshes the adapter.
	 */
	public void setOutInfoList(List<OutInfo> outInfoList) {
		this.outInfoList = outInfoList;
	}

	/**
	 * Returns the same list the setter stored, or null if none was set.
	 */
	public List<OutInfo> getSearchBackInfos() {
		return outInfoList;
	}

	@Override
	public int getCount() {
		// A list that was never set gives zero rows.
		return outInfoList == null ? 0 : outInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return outInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel;
		// With no recycled row to reuse, the layout is inflated and its children looked up once;
		// otherwise they come back from the tag.
		if (convertView == null) {
			viewHodel = new ViewHodel();
			// Inflates through the application instance and passes false, so the list view
			// attaches the row itself.
			convertView = LayoutInflater.from(YqwApp.getInstance()).inflate(
					R.layout.usrent_item, parent, false);
			viewHodel.price = (TextView) convertView
					.findViewById(R.id.usrent_price);
			viewHodel.housingType = (TextView) convertView
					.findViewById(R.id.usrent_housingName);
			viewHodel.address = (TextView) convertView
					.findViewById(R.id.usrent_address);
			viewHodel.distance = (TextView) convertView
					.findViewById(R.id.usrent_distance);
			viewHodel.nearLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.nearLinearlayout);
			viewHodel.usrent_housImage = (SimpleDraweeView) convertView
					.findViewById(R.id.usrent_housImage);
			viewHodel.usrent_whateca = (LinearLayout) convertView
					.findViewById(R.id.usrent_whateca);
			viewHodel.tv_house_source_type = (TextView) convertView
					.findViewById(R.id.tv_house_source_type);
			viewHodel.iv_house_source_type = (ImageView) convertView
					.findViewById(R.id.iv_house_source_type);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		final OutInfo outInfo = outInfoList.get(position);
		viewHodel.price.setText(outInfo.getPrice());

		// Code "1" maps to whole rent and "2" to shared rent. Any other value stays empty in the
		// summary.
		String RentalType = outInfo.getRentalType();
		String rentaltype = "";

		if ("1".equals(RentalType)) {
			rentaltype = "整租";
		} else if ("2".equals(RentalType)) {
			rentaltype = "合租";
		}

		// For 3 bedrooms, 2 parlours, 1 toilet, acreage 95 and rental type "2", this reads "3室2厅1卫
		// · 95平方米 · 合租".
		viewHodel.housingType.setText(outInfo.getBedroomsNum() + "室"
				+ outInfo.getParlourNum() + "厅" + outInfo.getToiletNum() + "卫"
				+ " · " + outInfo.getAcreage() + "平方米" + " · " + rentaltype);

		String address = outInfo.getAddress();
		// A null address shows no address.
		if (address != null) {
			viewHodel.address.setText(address);
		} else {
			viewHodel.address.setText("");
		}
		// The distance is shown as given with "公里" appended, e.g. "0.8公里".
		viewHodel.distance.setText(outInfo.getDistance() + "公里");
		/**
		 * 房源类型：1：E+直租，2：中介合作
		 */
		String houseSourceType = outInfo.getHousingSourceType();
		// Code "2" shows the agency name and icon, and the badge area opens nothing. Every other
		// value, null included, shows the layout's ECA badge and makes the badge area open
		// What_eca instead.
		if ("2".equals(houseSourceType)) {
			String houseSourceName = outInfo.getConduitCompanyName();
			viewHodel.tv_house_source_type.setText(houseSourceName);
			viewHodel.iv_house_source_type
					.setImageResource(R.drawable.zhongjietubiao);
			// The listener left by an earlier ECA bind of this recycled row is removed.
			// setOnClickListener turns clickable back on even for null, so setClickable(false) has
			// to come after it.
			viewHodel.usrent_whateca.setOnClickListener(null);
			viewHodel.usrent_whateca.setClickable(false);
		}else{
			viewHodel.tv_house_source_type.setText("ECA房源");
			viewHodel.iv_house_source_type.setImageResource(R.drawable.ecatubiao);
			// A new listener is set on every ECA bind, and setting it makes the area clickable
			// again after an agency bind turned that off.
			viewHodel.usrent_whateca.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							What_eca.class);
					context.startActivity(intent);
					
				}
			});
		}
	
		List<String> HousingImage = outInfo.getHousingImage();
		// A null or empty image list shows the placeholder picture.
		if (HousingImage != null && HousingImage.size() > 0) {
			// Only the first image URL is loaded through a Fresco controller.
			DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(HousingImage.get(0)).build();
			viewHodel.usrent_housImage.setController(controller);
		} else {
			viewHodel.usrent_housImage.setImageResource(R.mipmap.image);
		}
		List<OutInfo.LabelInfo> labelInfoList = outInfo.getLabelInfo();
		// Clears the tags left by the previous entry shown in this recycled row.
		viewHodel.nearLinearlayout.removeAllViews();
		if (labelInfoList != null) {
			// At most four labels are shown; with seven labels, the first four are shown.
			for (int i = 0; i < labelInfoList.size() && i < 4; i++) {
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				View v = LayoutInflater.from(convertView.getContext()).inflate(
						R.layout.widget_tv_tag, null);

				String name = labelInfoList.get(i).getPartsName();
				TextView textView = (TextView) v.findViewById(R.id.text_tag);
				// A null name keeps whatever text the tag layout defines.
				if (name != null) {
					textView.setText(name);

				}
				// Left, top and bottom margins are dp2px of 8, and the right margin is 0.
				int left = WindowUtils.dp2px(convertView.getContext(), 8);
				int top = WindowUtils.dp2px(convertView.getContext(), 8);
				WindowUtils.dp2px(convertView.getContext(), 12);
				int bottom = WindowUtils.dp2px(convertView.getContext(), 8);
				ll.setMargins(left, top, 0, bottom);
				viewHodel.nearLinearlayout.addView(v, ll);

			}
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so that rebinding needs no lookups.
	 */
	static class ViewHodel {
		TextView price, housingType, address, distance, tv_house_source_type;
		LinearLayout nearLinearlayout, usrent_whateca;
		SimpleDraweeView usrent_housImage;
		ImageView iv_house_source_type;

	}

}
