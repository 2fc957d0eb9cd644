/*
 * Shows one row holding a strip of up to four label tags, taken from a list passed in through
 * setLabelInfoList. getCount always reports a single row, so all labels land in that one row and
 * not in one row each. Each bind empties the strip, then inflates a tag view for each label and
 * adds it with fixed margins.
 */
package com.vallafen.y7w.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.InInfo;
import com.vallafen.y7w.utils.WindowUtils;

import java.util.List;

public class TagGvAdapter extends BaseAdapter {
	/**
	 * Null until the setter runs; getView then draws an empty strip.
	 */
	private List<InInfo.LabelInfo> labelInfoList;

	public void setLabelInfoList(List<InInfo.LabelInfo> labelInfoList) {
		this.labelInfoList = labelInfoList;
	}

	@Override
	public int getCount() {
		// Always one row, whatever the number of labels; the labels are spread inside that row by
		// getView.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return labelInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel;
		if (convertView == null) {
			viewHodel = new ViewHodel();
			convertView = LayoutInflater.from(YqwApp.getInstance()).inflate(
					R.layout.housetag, parent, false);
			viewHodel.nearLinearlayouttag = (LinearLayout) convertView
					.findViewById(R.id.nearLinearlayouttag);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		// The tag container is disabled again on every bind, whether the row is new or recycled.
		viewHodel.nearLinearlayouttag.setEnabled(false);
		new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A recycled row still holds the previous tags, so the strip is cleared before it is
		// refilled.
		viewHodel.nearLinearlayouttag.removeAllViews();
		if (labelInfoList != null) {
			// Stops at four labels; with an empty list the strip stays empty.
			for (int i = 0; i < labelInfoList.size() && i < 4; i++) {
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				View v = LayoutInflater.from(convertView.getContext()).inflate(
						R.layout.widget_tv_tag, null);

				String name = labelInfoList.get(i).getPartsName();
				TextView textView = (TextView) v.findViewById(R.id.text_tag);
				// A null name leaves the text set by the tag layout.
				if (name != null) {
					textView.setText(name);

				}
				// Left, top and bottom margins come from dp2px of 8, and the right margin is 0.
				int left = WindowUtils.dp2px(convertView.getContext(), 8);
				int top = WindowUtils.dp2px(convertView.getContext(), 8);
				WindowUtils.dp2px(convertView.getContext(), 12);
				int bottom = WindowUtils.dp2px(convertView.getContext(), 8);
				ll.setMargins(left, top, 0, bottom);
				// The whole inflated tag view is added, with its TextView inside it.
				viewHodel.nearLinearlayouttag.addView(v, ll);

			}
		}
		return convertView;
	}

	static class ViewHodel {
		LinearLayout nearLinearlayouttag;
	}
}
