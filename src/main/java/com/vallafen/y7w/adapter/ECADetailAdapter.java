/*
 * Adapter that takes its house list once, in the constructor, and reuses the appointmenthous_item
 * layout to show price, address, distance and the first house image. getItem always returns null
 * and getItemId always returns 0, so code that reads list clicks must take entries from its own
 * copy of the list by position.
 */
package com.vallafen.y7w.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.entity.ECADetail.HousingInfo;

import java.util.List;

public class ECADetailAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	private List<HousingInfo> housingInfos;
	
	public ECADetailAdapter(Context context, List<HousingInfo> housingInfos){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.housingInfos = housingInfos;
	}

	@Override
	public int getCount() {
		return housingInfos == null ? 0 : housingInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			// Inflating with a null root means the parent's layout params are not applied to the
			// row's top-level element, so its XML layout_* values are dropped.
			convertView = mInflater.inflate(R.layout.appointmenthous_item, null);
			ECADetailViewHolder holder = new ECADetailViewHolder();
			holder.appointment_price = (TextView) convertView.findViewById(R.id.appointment_price);
			holder.appointment_address = (TextView) convertView.findViewById(R.id.appointment_address);
			holder.appointment_distance = (TextView) convertView.findViewById(R.id.appointment_distance);
			holder.appointment_housImage = (SimpleDraweeView) convertView.findViewById(R.id.appointment_housImage);
			convertView.setTag(holder);
		}
		// Read back in both branches: a freshly inflated row has just had its holder stored as the
		// tag.
		ECADetailViewHolder holder = (ECADetailViewHolder)convertView.getTag();
		HousingInfo housingInfo = housingInfos.get(position);
		holder.appointment_price.setText(housingInfo.getPrice());
		holder.appointment_address.setText(housingInfo.getAddress());
		// The distance is shown as delivered, with no unit appended.
		holder.appointment_distance.setText(housingInfo.getDistance());
		List<String> housingImages = housingInfo.getHousingImage();
		// The image list must be non-null here; an empty list shows the placeholder.
		if(housingImages.size() > 0){
			// Only the first image is shown, parsed from its string form.
			Uri uri = Uri.parse(String.valueOf(housingImages.get(0)));
			if(uri != null){
				DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.build();
				holder.appointment_housImage.setController(controller);
			}
		}else{
			holder.appointment_housImage.setImageResource(R.mipmap.image);
		}
		return convertView;
	}
	
	class ECADetailViewHolder{
		private TextView appointment_price;
		private TextView appointment_address;
		private TextView appointment_distance;
		private SimpleDraweeView appointment_housImage;
	}
}
