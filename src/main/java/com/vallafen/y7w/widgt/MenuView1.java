/*
 * Cascading picker of up to three columns over a ListItemData tree. The first column shows mDatas,
 * the second shows the children of the top pick, and the third shows the children of the second
 * pick. Each column has its own MyAdapter, whose click callback records the pick and its position,
 * clears deeper picks, and then opens the next column or reports all three picks through
 * onMenuItemClick. Callers set mDatas, call notifyMyData to preselect the first entry, and set the
 * listener.
 */
package com.vallafen.y7w.widgt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallafen.y7w.R;

import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MenuView1 extends LinearLayout {
	public void setOnMenuItemClick(OnMenuItemClick<ListItemData> onMenuItemClick) {
		this.onMenuItemClick = onMenuItemClick;
	}
	public void setmDatas(List<ListItemData> mDatas) {
		this.mDatas = mDatas;
	}
	
	List<ListItemData> mDatas;
	public MenuView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public MenuView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MenuView1(Context context) {
		super(context);
		init();
	}
	/**
	 * Row index of the current pick in each column; -1 means that level has no pick yet.
	 */
	int pos1,pos2,pos3;
	private void init(){
		View v = LayoutInflater.from(getContext()).inflate(R.layout.menu_view1, null);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		addView(v,llp);
		gray_view = v.findViewById(R.id.gray_view);
		// Tapping the dimmed area reports the picks as they stand, so levels two and three can be
		// null.
		gray_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onMenuItemClick!=null){
					onMenuItemClick.onClick(select1Data , select2Data , select3Data);
				}
			}
		});
		ll_1 = (LinearLayout)v.findViewById(R.id.ll_1);
		ll_2 = (LinearLayout)v.findViewById(R.id.ll_2);
		ll_3 = (LinearLayout)v.findViewById(R.id.ll_3);
		list_view1 = (ListView)v.findViewById(R.id.list_view1);
		list_view2 = (ListView)v.findViewById(R.id.list_view2);
		list_view3 = (ListView)v.findViewById(R.id.list_view3);
		adapter1 = new MyAdapter(getContext());
		adapter2 = new MyAdapter(getContext());
		adapter3 = new MyAdapter(getContext());
		// Picking a top item clears both deeper levels and redraws columns one and two with the
		// new children.
		OnMyClickCallback<ListItemData> call1 = new OnMyClickCallback<MenuView1.ListItemData>() {
			@Override
			public void onClick(View v, ListItemData t,int position) {
				select1Data = t;
				pos1 = position;
				pos2=-1;pos3=-1;
				select2Data=null;select3Data=null;
				showTwo();
			}
		};
		adapter1.setCallBack(call1);
		// A second-level item with no children is a final choice and is reported at once with
		// level three null; otherwise the third column opens.
		OnMyClickCallback<ListItemData> call2 = new OnMyClickCallback<MenuView1.ListItemData>() {
			@Override
			public void onClick(View v, ListItemData t,int position) {
				select2Data = t;
				pos2 = position;
				pos3=-1;
				select3Data=null;
				if(t.childs==null||t.childs.size()==0){
					callBack();
				}else{
					showThree();
				}
			}
		};
		adapter2.setCallBack(call2);
		// A third-level pick always ends the selection and is reported.
		OnMyClickCallback<ListItemData> call3 = new OnMyClickCallback<MenuView1.ListItemData>() {
			@Override
			public void onClick(View v, ListItemData t,int position) {
				select3Data = t;
				pos3 = position;
				callBack();
			}
		};
		adapter3.setCallBack(call3);
		list_view1.setAdapter(adapter1);
		list_view2.setAdapter(adapter2);
		list_view3.setAdapter(adapter3);
	}
	ListItemData select1Data,select2Data,select3Data;
	/**
	 * Does nothing on null or empty data; otherwise it preselects mDatas[0], so the second column
	 * opens on that item's children.
	 */
	public void notifyMyData(){
		if(mDatas==null||mDatas.size()<=0)
			return;
		select1Data = mDatas.get(0);
		adapter1.setSelectItem(select1Data);
		pos1 = 0;pos2=-1;pos3=-1;
		select2Data=null;select3Data=null;
		showTwo();
	}
	LinearLayout ll_1,ll_2,ll_3;
	MyAdapter adapter1,adapter2,adapter3;
	/**
	 * Weights 2:6 give the first column a quarter of the width and the second three quarters. The
	 * second column's highlight is cleared because its rows have just changed, and null children
	 * show as zero rows.
	 */
	private void showTwo(){
		ll_1.setVisibility(View.VISIBLE);
		ll_2.setVisibility(View.VISIBLE);
		ll_3.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LayoutParams) ll_1.getLayoutParams();
        lp.weight =2f;
        ll_1.setLayoutParams(lp);
        LinearLayout.LayoutParams lp1 = (LayoutParams) ll_2.getLayoutParams();
        lp1.weight = 6f;
        ll_2.setLayoutParams(lp1);

		adapter1.setItemDatas(mDatas);
		List<ListItemData> l0 = mDatas.get(pos1).childs;
		adapter2.setItemDatas(l0);
		adapter2.setSelectItem(null);
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
	}

	/**
	 * Weights 2:3:3 split the width into a quarter and two three-eighths. pos1 and pos2 must point
	 * at existing rows, which call2 ensures by setting pos2 before calling this method.
	 */
	public void showThree(){

		ll_1.setVisibility(View.VISIBLE);
		ll_2.setVisibility(View.VISIBLE);
		ll_3.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = (LayoutParams) ll_1.getLayoutParams();
        lp.weight =2f;
        ll_1.setLayoutParams(lp);
        LinearLayout.LayoutParams lp1 = (LayoutParams) ll_2.getLayoutParams();
        lp1.weight = 3f;
        ll_2.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = (LayoutParams) ll_3.getLayoutParams();
        lp2.weight = 3f;
        ll_3.setLayoutParams(lp2);
		
		
		
		adapter1.setItemDatas(mDatas);
		List<ListItemData> l0 = mDatas.get(pos1).childs;
		adapter2.setItemDatas(l0);//Level2
		List<ListItemData> l00 = l0.get(pos2).childs;
		adapter3.setItemDatas(l00);
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();
	}
	/**
	 * Common exit for final picks from call2 and call3.
	 */
	private void callBack(){
		if(onMenuItemClick!=null)
			onMenuItemClick.onClick(select1Data , select2Data , select3Data);
	}
	/**
	 * One node of the picker tree; childs holds the next level, and null or empty marks a leaf.
	 * whichTab picks the background colors in changeClickUI, and others carries caller data that
	 * this class never reads.
	 */
	public static class ListItemData{
		public String list_item_name;
		public List<ListItemData> childs;
		public int whichTab = 1;
		public Object others ;
	}
	
	ListView list_view1,list_view2,list_view3;
	View gray_view;
	public OnMenuItemClick<ListItemData> onMenuItemClick;
	public interface OnMenuItemClick<T extends ListItemData> {
		void onClick(T  t1,T  t2,T  t3);
	}
		
	
	/**
	 * Backs one column: it keeps a single selected item and passes row clicks, with their
	 * position, on to callBack.
	 */
	public static class MyAdapter extends BaseAdapter{

		public List<ListItemData> itemDatas;
		public ListItemData selectItem = null;
		public Context mContext ;
		
		public MyAdapter(Context mContext){
			this.mContext = mContext;
		}
		
		public void setItemDatas(List<ListItemData> itemDatas) {
			this.itemDatas = itemDatas;
		}
		public void setCallBack(OnMyClickCallback<ListItemData> callBack) {
			this.callBack = callBack;
		}
		public OnMyClickCallback<ListItemData> callBack;
		public void setSelectItem(ListItemData selectItem) {
			this.selectItem = selectItem;
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows, so a leaf's missing children draw an empty column.
			return itemDatas==null?0:itemDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return itemDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder h;
			// Recycled rows reuse the Holder kept in their tag, so only new rows are inflated.
			if(convertView==null){
				h = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_item, null);
				convertView.setTag(h);
				h.tv_menu = (TextView)convertView.findViewById(R.id.tv_menu);
			}else{
				h = (Holder)convertView.getTag();
			}
			final ListItemData item = itemDatas.get(position);
			h.tv_menu.setText(item.list_item_name);
			// The listener is set again on every bind so it captures this row's current item and
			// position. selectItem is stored before notifyDataSetChanged so all visible rows
			// redraw against the new selection.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectItem = item;
					changeClickUI((Holder)v.getTag(),item);
					notifyDataSetChanged();
					if(callBack!=null){
						callBack.onClick(v, item,position);
					}
				}
			});
			changeClickUI(h,item);
			return convertView;
		}
		/**
		 * Selection is matched by name, so every item with the same name as selectItem is
		 * highlighted. Background by whichTab: 1 moves from tab_1 to tab_2 when selected, 2 moves
		 * from tab_2 to tab_3, and any other value stays tab_3. The text color switches between
		 * the selected and unselected colors.
		 */
		public void changeClickUI(Holder h,ListItemData item){
			boolean isSelect = false;
			int color1;
			int color2 ;
			color1 = mContext.getResources().getColor(R.color.menu_tab_1);
			if(selectItem!=null && selectItem.list_item_name.equals(item.list_item_name)){
				isSelect = true;
			}
			if(item.whichTab == 1){
				if(isSelect){
					color1 = mContext.getResources().getColor(R.color.menu_tab_2);
				}else{
					color1 = mContext.getResources().getColor(R.color.menu_tab_1);
				}
			}else if(item.whichTab == 2){
				if(isSelect){
					color1 = mContext.getResources().getColor(R.color.menu_tab_3);
				}else{
					color1 = mContext.getResources().getColor(R.color.menu_tab_2);
				}
			}else {
				color1 = mContext.getResources().getColor(R.color.menu_tab_3);
			}
			 color2 = isSelect?mContext.getResources().getColor(R.color.menu_text_selecte):mContext.getResources().getColor(R.color.menu_text_unselecte);
		
			h.tv_menu.setSelected(isSelect);
			ColorDrawable d = new ColorDrawable(color1);
			h.tv_menu.setBackground(d);
			h.tv_menu.setTextColor(color2);
		}
		static class Holder{
			public TextView tv_menu;
		}
	}
	/**
	 * Package-private row callback shared by the three column adapters.
	 */
	interface OnMyClickCallback<T extends ListItemData> {
		void onClick(View v, T t,int position);
	}
}
