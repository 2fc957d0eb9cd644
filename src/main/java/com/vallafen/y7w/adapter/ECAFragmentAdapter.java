/*
 * Adapter for a list of service staff entries, whose data arrives after construction through
 * setEcaInfos. Each row comes from item_fragment_eca and is reused through a holder kept in the
 * view tag. getView fills name, description, service area, listing and deal counts and a praise
 * percentage. It loads the avatar with Fresco or shows a placeholder, and picks a star image from
 * the avgScore string.
 */
package com.vallafen.y7w.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.entity.AllECABean.ECAInfo;

import java.util.List;

/**
 * @desc 管家列表
 */
public class ECAFragmentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ECAInfo> ecaInfos;
	
	/**
	 * Only replaces the reference; the list does not redraw until notifyDataSetChanged is called.
	 */
	public void setEcaInfos(List<ECAInfo> ecaInfos) {
		this.ecaInfos = ecaInfos;
	}

	/**
	 * The list stays null here, so getCount reports 0 rows until setEcaInfos is called.
	 */
	public ECAFragmentAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ecaInfos == null ? 0 : ecaInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return ecaInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ECAFragmentViewHolder holder;
		if (convertView == null) {
			// A null root drops the parent's layout params, so the row's top-level layout_*
			// attributes are not applied.
			convertView = mInflater.inflate(R.layout.item_fragment_eca, null);
			holder = new ECAFragmentViewHolder();
			holder.iv_eca_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_eca_image);
			holder.tv_eca_name = (TextView) convertView.findViewById(R.id.tv_eca_name);
			holder.tv_eca_suoshuquyu = (TextView) convertView.findViewById(R.id.tv_eca_suoshuquyu);
			holder.tv_eca_describe = (TextView) convertView.findViewById(R.id.tv_eca_describe);
			holder.tv_eca_fangyuanshu = (TextView) convertView.findViewById(R.id.tv_eca_fangyuanshu);
			holder.tv_eca_chengjiaoshu = (TextView) convertView.findViewById(R.id.tv_eca_chengjiaoshu);
			holder.tv_eca_haopinglv = (TextView) convertView.findViewById(R.id.tv_eca_haopinglv);
			holder.pingfen_eca = (ImageView) convertView.findViewById(R.id.pingfen_eca);
			convertView.setTag(holder);
		} else {
			holder = (ECAFragmentViewHolder) convertView.getTag();
		}
		ECAInfo ecaInfo = ecaInfos.get(position);
		// A null entry skips binding, so a recycled row keeps the previous staff member's content.
		if(ecaInfo != null){
			holder.tv_eca_describe.setText(ecaInfo.getUserExplain());
			holder.tv_eca_name.setText(ecaInfo.getNickname());
			holder.tv_eca_chengjiaoshu.setText(ecaInfo.getDealNumber());
			holder.tv_eca_fangyuanshu.setText(ecaInfo.getHousingNumber());
			holder.tv_eca_suoshuquyu.setText(ecaInfo.getFieldService());
			// The praise value is shown as a percentage; for example 96 becomes "96%".
			holder.tv_eca_haopinglv.setText(ecaInfo.getPraiseNumber() + "%");
			// Parsing happens only for a non-null URL; a missing avatar falls back to the
			// placeholder.
			Uri uri = ecaInfo.getAvatarUrl() == null ? null : Uri.parse(ecaInfo.getAvatarUrl());
			if(uri != null){
				DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
				holder.iv_eca_image.setController(controller);
			}else {
				holder.iv_eca_image.setImageResource(R.mipmap.image);
			}
			// avgScore must be non-null, since equals is called on it. Only the exact strings "0"
			// to "5" pick a drawable; other values such as "4.5" set nothing, so a recycled row
			// keeps its former stars.
			String avgScore = ecaInfo.getAvgScore();
			if (avgScore.equals("0")) {
				// The stars are set as the view's background, not as its image source.
				holder.pingfen_eca.setBackgroundResource(R.drawable.xingxingzome);
			}
			if (avgScore.equals("1")) {
				holder.pingfen_eca.setBackgroundResource(R.drawable.xingxingone);
			}
			if (avgScore.equals("2")) {
				holder.pingfen_eca.setBackgroundResource(R.drawable.xingxingtwo);
			}
			if (avgScore.equals("3")) {
				holder.pingfen_eca.setBackgroundResource(R.drawable.xingxingthree);
			}
			if (avgScore.equals("4")) {
				holder.pingfen_eca.setBackgroundResource(R.drawable.xingxingfour);
			}
			if (avgScore.equals("5")) {
				holder.pingfen_eca.setBackgroundResource(R.drawable.xingxingfix);
			}
		}
	
		
		return convertView;
	}
	
	class ECAFragmentViewHolder {
		private SimpleDraweeView iv_eca_image;
		private TextView tv_eca_name;
		private ImageView pingfen_eca;
		private TextView tv_eca_suoshuquyu;
		private TextView tv_eca_describe;
		private TextView tv_eca_fangyuanshu;
		private TextView tv_eca_chengjiaoshu;
		private TextView tv_eca_haopinglv;
	}
}
