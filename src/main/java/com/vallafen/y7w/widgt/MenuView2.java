/*
 * Shows a menu made of a list of text rows above a gray area, both inflated from the menu_view2
 * layout. Callers set a callback with setMyCallBack and then pass items to setmDatas, which gives
 * the list and the current callback to the adapter and refreshes the rows. Tapping a row's text
 * reports the item and its position to the callback, and tapping the gray area reports null and
 * -1. The adapter receives the callback only inside setmDatas, so setMyCallBack must be called
 * first for row taps to be reported.
 */
package com.vallafen.y7w.widgt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallafen.y7w.R;
import com.vallafen.y7w.utils.WindowUtils;

import java.util.List;

@SuppressLint("NewApi")
public class MenuView2 extends LinearLayout {

	ListView list_view1;
	MAdapter mAdapter;
	View gray_view;
	/**
	 * The gray-area listener reads this field when the tap happens, so later changes reach it, but
	 * the adapter keeps its own copy that is updated only in setmDatas.
	 */
	MyCallBack myCallBack;

	public void setMyCallBack(MyCallBack myCallBack) {
		this.myCallBack = myCallBack;

	}

	public MenuView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public MenuView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuView2(Context context) {
		super(context);
		init();
	}

	/**
	 * Each constructor calls this. The layout is inflated with no parent, so its own root layout
	 * params are ignored and replaced by the match_parent params below.
	 */
	void init() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.menu_view2,
				null);
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setOrientation(VERTICAL);
		addView(v, llp);
		list_view1 = (ListView) v.findViewById(R.id.list_view1);
		gray_view = v.findViewById(R.id.gray_view);
		int color = getResources().getColor(R.color.menu_tab_2);
		list_view1.setDivider(new ColorDrawable(color));
		// Dividers are one dp tall and drawn in the menu_tab_2 color.
		list_view1.setDividerHeight(WindowUtils.dp2px(getContext(), 1));

		mAdapter = new MAdapter(getContext());

		list_view1.setAdapter(mAdapter);

	}

	List<ListItemData> mDatas;

	public void setmDatas(List<ListItemData> mDatas) {
		// The adapter holds this same list, so later edits to it show only after
		// notifyDataSetChanged.
		this.mDatas = mDatas;
		mAdapter.setmStrList(mDatas);
		mAdapter.setMyCallBack(myCallBack);
		mAdapter.notifyDataSetChanged();
		
		// A new listener is set on every call and replaces the previous one.
		gray_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myCallBack!=null){
					myCallBack.onClick(v, null, -1);
				}
				
			}
		});
		
		
		
	}

	public static class ListItemData {
		public String name;
		public int flag;
		public Object others;

	}

	static class MAdapter extends BaseAdapter {
		Context mContext;

		public MAdapter(Context mContext) {

			this.mContext = mContext;
		}

		List<ListItemData> mStrList;
		MyCallBack myCallBack;

		public void setmStrList(List<ListItemData> mStrList) {

			this.mStrList = mStrList;
		}

		public void setMyCallBack(MyCallBack myCallBack) {
			this.myCallBack = myCallBack;

		}

		@Override
		public int getCount() {
			// A null list gives zero rows, so getItem and getView are not reached before data is
			// set.
			return mStrList == null ? 0 : mStrList.size();
		}

		@Override
		public Object getItem(int position) {

			return mStrList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder h;
			// Recycled rows keep their Holder in the view tag, so findViewById runs once per
			// inflated row.
			if (convertView == null) {
				h = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.menu_item, null);
				convertView.setTag(h);
				h.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
			} else {
				h = (Holder) convertView.getTag();
			}

			final ListItemData item = mStrList.get(position);
			h.tv_menu.setText(item.name);
			// The listener is rebound on every call because a recycled row may now show a
			// different item and position.
			h.tv_menu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (myCallBack != null) {
						myCallBack.onClick(v, item, position);
					}

				}
			});

			return convertView;
		}

		static class Holder {
			public TextView tv_menu;
		}

	}

	public interface MyCallBack {
		/**
		 * itemData is null and position is -1 when the gray area was tapped.
		 */
		void onClick(View v, ListItemData itemData, int position);
	}

}
