/*
 * Builds the rows of a list of similar housing entries from a list the caller passes in through
 * setSimilarHousingList. getView inflates a row once and keeps its child views in a ViewHodel
 * stored as the row's tag. On each bind it fills the price, a room summary, the address, the
 * distance, a source badge, the first photo and up to four label tags. The row's views are
 * recycled, so every bind resets the visibility, the badge and the tag strip before filling them.
 */
package com.vallafen.y7w.adapter;

import android.content.Context;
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
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.SimilarHousing;
import com.vallafen.y7w.utils.WindowUtils;

import java.util.List;

public class Similarhous_Adapter extends BaseAdapter {

	private Context context;

	/**
	 * Only replaces the reference and does not notify the list view, so the rows stay as they are
	 * until the owning list refreshes the adapter.
	 */
	public void setSimilarHousingList(
			List<SimilarHousing> similarHousingList) {
        this.similarHousingList = similarHousingList;
    }
	
	public List<SimilarHousing> getSimilarHousingList() {
        return similarHousingList;
    }
	
	public Similarhous_Adapter(Context context) {
        this.context = context;
    }

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows, so the list view never calls getView
		// before data arrives.
		return similarHousingList == null ? 0
				: similarHousingList.size();
	}

	@Override
	public Object getItem(int position) {
		return similarHousingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids are stable only while the list order stays the same.
		return position;
	}

	/**
	 * Stays null until setSimilarHousingList is called, and getCount treats that as empty.
	 */
	private List<SimilarHousing> similarHousingList;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHodel viewHodel;

		// A null convertView means the list has no recycled row to offer, so a new one is inflated
		// and its children are looked up once.
		if (convertView == null) {

			viewHodel = new ViewHodel();
			// Inflates through the application instance rather than the context field, and passes
			// false so the list view attaches the row itself.
			convertView = LayoutInflater.from(YqwApp.getInstance())
					.inflate(R.layout.nearlist, parent, false);

			viewHodel.price = (TextView) convertView.findViewById(R.id.price);
			viewHodel.housingType = (TextView) convertView
					.findViewById(R.id.housingType);
			viewHodel.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHodel.distance = (TextView) convertView
					.findViewById(R.id.distance);
			viewHodel.nearLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.nearLinearlayout);
			viewHodel.nearlist_housImage = (SimpleDraweeView) convertView
					.findViewById(R.id.nearlist_housImage);
			viewHodel.whateca = (LinearLayout) convertView
					.findViewById(R.id.whateca);
			viewHodel.tv_house_source = (TextView) convertView
					.findViewById(R.id.tv_house_source);
			viewHodel.iv_housesource = (ImageView) convertView
					.findViewById(R.id.iv_housesource);
			// The holder rides on the row as its tag, so a recycled row gets its child views back
			// without another findViewById.
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		
		SimilarHousing similarHousing = similarHousingList.get(position);

		// A missing entry gets a hidden row; the list view cannot take a null row.
		if (similarHousing == null){
			convertView.setVisibility(View.GONE);
			
		}else{
			// A recycled row may have been hidden for a null entry earlier, so visibility has to
			// be restored here.
			convertView.setVisibility(View.VISIBLE);
			
			List<String> HousingImage = similarHousing.getHousingImage();
	
			viewHodel.price.setText(similarHousing.getPrice());
	
			// Code "1" maps to whole rent and "2" to shared rent. Any other value leaves
			// rentaltype empty.
			String RentalType = similarHousing.getRentalType();
			String rentaltype = "";
			if ("1".equals(RentalType)) {
				rentaltype = "整租";
			} else if ("2".equals(RentalType)) {
				rentaltype = "合租";
			}
	
			// For 2 bedrooms, 1 parlour, 1 toilet, acreage 80 and rental type "1", this reads
			// "2室1厅1卫 · 80平方米 · 整租"; an unknown rental type leaves the string ending in " · ".
			viewHodel.housingType.setText(similarHousing.getBedroomsNum() + "室"
					+ similarHousing.getParlourNum() + "厅"
					+ similarHousing.getToiletNum() + "卫" + " · "
					+ similarHousing.getAcreage() + "平方米" + " · " + rentaltype);
			// Section and cell name are joined with no separator between them.
			viewHodel.address.setText(similarHousing.getSection()
					+ similarHousing.getCellName());
			
			// The distance value is shown as given, with "公里" appended, e.g. "1.5" gives "1.5公里".
			viewHodel.distance.setText(similarHousing.getDistance() + "公里");
			
			/**
			 * 房源类型：1：E+直租，2：中介合作
			 */
			String houseSourceType = similarHousing.getHousingSourceType();
			// The row starts from the layout's ECA badge, as a recycled row may have shown an
			// agency. Code "2" shows the agency icon and fills in the company name.
			viewHodel.iv_housesource.setImageResource(R.drawable.ecatubiao);
			viewHodel.tv_house_source.setText("ECA房源");
			if (houseSourceType != null) {
				if ("1".equals(houseSourceType)) {
					viewHodel.iv_housesource.setImageResource(R.drawable.ecatubiao);
				} else if ("2".equals(houseSourceType)) {
					viewHodel.iv_housesource.setImageResource(R.drawable.zhongjietubiao);
					viewHodel.tv_house_source.setText(similarHousing
							.getConduitCompanyName());
				}
			}
			// Only the first image URL is loaded through a Fresco controller; a list with no
			// images shows the placeholder picture.
			if(HousingImage.size()>0){
				DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(HousingImage.get(0)).build();
				viewHodel.nearlist_housImage.setController(controller);
			}else{
				viewHodel.nearlist_housImage.setImageResource(R.mipmap.image);
			}
	
			// A recycled row still holds the previous entry's tags, so the strip is emptied before
			// new tags are added.
			viewHodel.nearLinearlayout.removeAllViews();
			
			List<SimilarHousing.LabelInfo> labelInfo = similarHousing.getLabelInfo();
			if(labelInfo != null){
				// The loop stops at four labels, so with six labels only the first four are shown.
				for (int i = 0; i < labelInfo.size() && i < 4; i++) {
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					View v = LayoutInflater.from(convertView.getContext()).inflate(
							R.layout.widget_tv_tag, null);
					String name = labelInfo.get(i).getPartsName();
					TextView textView = (TextView) v.findViewById(R.id.text_tag);
					// A null label name leaves whatever text the tag layout defines.
					if (name != null) {
						textView.setText(name);
	
					}
					int left = WindowUtils.dp2px(
							convertView.getContext(), 8);
					int top = WindowUtils.dp2px(convertView.getContext(), 8);
					WindowUtils.dp2px(convertView.getContext(), 12);
					int bottom = WindowUtils.dp2px(convertView.getContext(), 8);
					// Each tag gets the dp2px value for 8 on its left, top and bottom, and no
					// right margin.
					ll.setMargins(left, top, 0, bottom);
					viewHodel.nearLinearlayout.addView(textView, ll);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row so that rebinding it needs no further lookups.
	 */
	static class ViewHodel {
		TextView price, housingType, address, distance,tv_house_source;
		LinearLayout nearLinearlayout,whateca;
		ImageView iv_housesource;
		SimpleDraweeView nearlist_housImage;
	}

}
