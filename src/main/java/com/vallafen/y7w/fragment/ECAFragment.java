/*
 * Shows the ECA list in a ListView under a four-column filter drop-down, loading both the list and
 * the region tree from the server. Each request runs on its own thread and passes the JSON to
 * postCallBack. postCallBack picks a branch by the flag given with the request (1 for the first
 * list, 0 for filtered or sorted lists, 909 for regions), parses the JSON and posts a message to
 * handler. handler updates the progress bar, the adapter and the toasts. onCreateView must run
 * before onActivityCreated, because the requests read sp, httpUtil, dropmenu_eca and
 * progressBar_eca, which are set while the view is built.
 */
package com.vallafen.y7w.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.activity.ECADetailActivity;
import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.adapter.ECAFragmentAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.AllECABean;
import com.vallafen.y7w.entity.EcaFilterData;
import com.vallafen.y7w.entity.EcaFilterInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.widgt.FilterDropDownMenu;
import com.vallafen.y7w.widgt.MenuView1;
import com.vallafen.y7w.widgt.MenuView2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ECA中间的fragment详局
 */
public class ECAFragment extends Fragment implements View.OnClickListener, HttpUtil.PostCallBack {
	private TextView title;
	private ImageView title_right;
	/**
	 * Kept across onCreateView calls so the layout is inflated only once and reused when the
	 * fragment's view is rebuilt.
	 */
	private View view;
	private SharedPreferencesUtils sp;
	private String userid;
	private HttpUtil httpUtil;
	private MainActivity mainActivity=null;
	private LinearLayout ll_haopinglv;
	private ListView lv_fragment_eca;
	
	/**
	 * Request flag for the initial list load; postCallBack matches on it to choose the parse path
	 * for the unfiltered list.
	 */
	private static final int ECAITEM = 1;
	private static final int COMMON_USER = 2;
	/**
	 * Sent with no object after the first list is parsed; handler reads the shared ecaInfos field
	 * instead, unlike message 101, which carries its list in obj.
	 */
	private static final int ECA_SUCCESS=3;//ECA访问成功
	private ProgressBar progressBar_eca;
	AllECABean allECABean;
	/**
	 * Last parsed list, written by both list branches of postCallBack and read by handler when
	 * ECA_SUCCESS arrives.
	 */
	List<AllECABean.ECAInfo> ecaInfos;
	/**
	 * Stays null until onActivityCreated builds it with the host activity as context.
	 */
	ECAFragmentAdapter eCAFragmentAdapter = null;
	FilterDropDownMenu dropmenu_eca;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment. Message codes: 3 is the first list, 7 the region tree, 10 a failed first
	 * request, 11 a failed filter request, and 101 a filtered list in obj.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A response can arrive after the fragment has left its activity; the message is then
			// dropped, because toasts and views need that context.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case ECA_SUCCESS://ECA访问服务器成功
				progressBar_eca.setVisibility(View.GONE);
				// A toast appears only when the bean had no info list at all; an empty list still
				// goes to the adapter and shows no rows.
				if(ecaInfos==null){
					Toast.makeText(mainActivity, "暂时没有ECA数据", Toast.LENGTH_SHORT).show();
				}else{
					eCAFragmentAdapter.setEcaInfos(ecaInfos);
					lv_fragment_eca.setAdapter(eCAFragmentAdapter);
					eCAFragmentAdapter.notifyDataSetChanged();
				}
				break;
			case 7:
				// obj holds the region list built by the 909 branch of postCallBack.
				List<EcaFilterInfo> infoList = (List<EcaFilterInfo>) msg.obj;
				setECAFilterData(infoList);
				break;
			case 10://网络异常
				progressBar_eca.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 11://该区域没有数据
				progressBar_eca.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "该区域没有数据", Toast.LENGTH_SHORT).show();
				break;
			case 101:// 成功
				progressBar_eca.setVisibility(View.GONE);
				List<AllECABean.ECAInfo> ecaInfoList = (List<AllECABean.ECAInfo>) msg.obj;
				if (ecaInfoList != null) {
					eCAFragmentAdapter.setEcaInfos(ecaInfoList);
					lv_fragment_eca.setAdapter(eCAFragmentAdapter);
					eCAFragmentAdapter.notifyDataSetChanged();
				} else {
					// Null is passed to the adapter before refreshing, so the rows from the
					// previous filter are not left on screen with the no-data toast.
					eCAFragmentAdapter.setEcaInfos(null);
					eCAFragmentAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "该区域没有数据", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.fragment_eca, null);
		}
		
		sp=SharedPreferencesUtils.getInstance(mainActivity);
		initview();
		setListener();
		// A reused view may still be attached to the container it was given before; a view that
		// has a parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the requests start, so it exists when handler receives their results.
		eCAFragmentAdapter = new ECAFragmentAdapter(mainActivity);
		getData();
		getEcaQUData();
		// Hands the drop-down its region callback, its sort callback, a display state for each
		// column and the four column titles.
		dropmenu_eca.setSelectedQuyudata(selectedQuyudata);
        dropmenu_eca.setZujin_huxing_paixu(zujinHuxingPaixu);
		dropmenu_eca.setViewStates(viewStates);
		dropmenu_eca.setNames(ECALine);
		
	}

	/**
	 * Fills the four columns: the first gets the region tree, and each sort column gets one item
	 * per entry of its string array, tagged with flag 1, 2 or 3 so zujinHuxingPaixu knows which
	 * column was used. Example: ApplauseRate has two entries, so m1 gets two items, both with flag
	 * 1.
	 */
	private void setECAFilterData(List<EcaFilterInfo> filterInfoList) {
		List<MenuView1.ListItemData> il1 = changeInfoToListItemData(filterInfoList);
		List<MenuView2.ListItemData> m1 = new ArrayList<MenuView2.ListItemData>();
		List<MenuView2.ListItemData> m2 = new ArrayList<MenuView2.ListItemData>();
		List<MenuView2.ListItemData> m3 = new ArrayList<MenuView2.ListItemData>();
		MenuView2.ListItemData m;
		for (int i = 0; i < ApplauseRate.length; i++) {
			m=new MenuView2.ListItemData();
			m.name=ApplauseRate[i];
			m.flag =1;
			m1.add(m);
		}
		for (int i = 0; i < Clinchadealthenumber.length; i++) {
			m = new MenuView2.ListItemData();
			m.name = Clinchadealthenumber[i];
			m.flag = 2;
			m2.add(m);
		}
		for (int i = 0; i < Numberofhouses.length; i++) {
			m = new MenuView2.ListItemData();
			m.name = Numberofhouses[i];
			m.flag = 3;
			m3.add(m);
		}
		dropmenu_eca.setmMyDatas(il1, m1, m2, m3);
	}

	/**
	 * Turns each region into a top-level item (whichTab 1) and each of its DD entries into a child
	 * item (whichTab 2), with others keeping the source object. A region whose DD is null gets an
	 * empty child list. filterInfoList itself must not be null.
	 */
	private List<MenuView1.ListItemData> changeInfoToListItemData(List<EcaFilterInfo> filterInfoList) {
		List<MenuView1.ListItemData> mMyDatas = new ArrayList<MenuView1.ListItemData>();
		for (int i = 0; i < filterInfoList.size(); i++) {
			MenuView1.ListItemData m1 = new MenuView1.ListItemData();
			List<MenuView1.ListItemData> childs_2 = new ArrayList<MenuView1.ListItemData>();
			EcaFilterInfo ecaFilterInfo = filterInfoList.get(i);
			m1.list_item_name=ecaFilterInfo.getRegionName();
			m1.whichTab = 1;
			m1.childs = childs_2;
			m1.others = ecaFilterInfo;
			mMyDatas.add(m1);
			List<EcaFilterInfo.DD> ers = ecaFilterInfo.getDd();
			if (ers != null) {
				for (int j = 0; j < ers.size(); j++) {
					MenuView1.ListItemData m2 = new MenuView1.ListItemData();
					List<MenuView1.ListItemData> childs_3 = new ArrayList<MenuView1.ListItemData>();
					EcaFilterInfo.DD er = ers.get(j);
					m2.list_item_name = er.getRegionName();
					m2.whichTab = 2;
					m2.childs = childs_3;
					m2.others = er;
					childs_2.add(m2);
				}
			}

		}
		return mMyDatas;
	}
/** 表头 */
	public String[] ECALine = new String[] { "所属区域", "好评率","成交数","房源数量" };
	/** 好评率 */
	public String[] ApplauseRate = new String[] { "从高到低","从低到高" };
	/** 成交数 */
	public String[] Clinchadealthenumber = new String[] { "从高到低","从低到高" };
	/** 房源数*/
	public String[] Numberofhouses = new String[] { "从高到低","从低到高" };

	/** 展示种类 */
	FilterDropDownMenu.ShowViewState[] viewStates = {
			FilterDropDownMenu.ShowViewState.state_three,
			FilterDropDownMenu.ShowViewState.state_one,
			FilterDropDownMenu.ShowViewState.state_one,
			FilterDropDownMenu.ShowViewState.state_one
			};	
	
	/**
	 * Requests the full list with userType 2 and the stored userid if there is one. The reply
	 * returns to postCallBack under ECAITEM. The progress bar shown here is hidden by handler on
	 * message 3 or 10.
	 */
	private void getData(){
		final HashMap<String,String> params=new HashMap<String,String>();
		params.put("userType", "2");
		userid = sp.getString("userid");
		if (userid != null) {
			params.put("userid", userid);
		}
		Log.e("ECAFragment", YqwApp.getInstance().getUserinfo()+"");
		progressBar_eca.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.1/app/RequestInterface/send/taskid/UQ014", params, ECAFragment.this, ECAITEM);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(10);
				}
			}
	   }).start();
	}
	
	
	
	/** 地区 */
	private void getEcaQUData() {
		// Asks for the regions under parentId 1; flag 909 sends the reply to the branch that
		// builds the region menu.
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		userid = sp.getString("userid");
		if (userid != null) {
			hashMap.put("userid", userid);
		}
		hashMap.put("parentId", "1");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.1/app/RequestInterface/send/taskid/UQ006", hashMap,
							ECAFragment.this, 909);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(10);
				}
			}
		}).start();
	}
	
	/**
	 *  筛选地点
	 */
	private void LoadFilterReData(String s) {
		// A null region name sends no request.
		if (s != null) {
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userType", "2");
			userid = sp.getString("userid");
			if (userid != null) {
				hashMap.put("userid", userid);
			}
			// The chosen region name goes in fieldService; flag 0 sends the reply to the
			// filtered-list branch, which answers with message 101 or 11.
			hashMap.put("fieldService", s);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						httpUtil.getJsonFromByPost("http://203.0.113.1/app/RequestInterface/send/taskid/UQ014",
								hashMap, ECAFragment.this, 0);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
					}
				}
			}).start();
		}
	}
	/**
	 * Same request with praiseNumber holding the sort order, 1 for high to low and 2 for low to
	 * high. Only this one filter key is sent besides userType and userid, so it replaces any
	 * earlier region or sort choice.
	 */
	private void LoadehaopingliData(String s) {
		if (s != null) {
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userType", "2");
			userid = sp.getString("userid");
			if (userid != null) {
				hashMap.put("userid", userid);
			}
			hashMap.put("praiseNumber", s);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						httpUtil.getJsonFromByPost("http://203.0.113.1/app/RequestInterface/send/taskid/UQ014",
								hashMap, ECAFragment.this, 0);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
					}
				}
			}).start();
		}
	}
	/**
	 * Same pattern as LoadehaopingliData, with the sort order in dealNumber.
	 */
	private void LoadechengjiaoshuData(String s) {
		if (s != null) {
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userType", "2");
			userid = sp.getString("userid");
			if (userid != null) {
				hashMap.put("userid", userid);
			}
			hashMap.put("dealNumber", s);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						httpUtil.getJsonFromByPost("http://203.0.113.1/app/RequestInterface/send/taskid/UQ014",
								hashMap, ECAFragment.this, 0);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
					}
				}
			}).start();
		}
	}
	/**
	 * Same pattern as LoadehaopingliData, with the sort order in housingNumber.
	 */
	private void LoadefangyuanshuliangData(String s) {
		if (s != null) {
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userType", "2");
			userid = sp.getString("userid");
			if (userid != null) {
				hashMap.put("userid", userid);
			}
			hashMap.put("housingNumber", s);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						httpUtil.getJsonFromByPost("http://203.0.113.1/app/RequestInterface/send/taskid/UQ014",
								hashMap, ECAFragment.this, 0);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
					}
				}
			}).start();
		}
	}
	/** 选择地区 */
    FilterDropDownMenu.selectedQuyudata selectedQuyudata = new FilterDropDownMenu.selectedQuyudata() {
		@Override
		public void back(Object first, Object selected, Object third) {
			// Only the second argument is used: the MenuView1 item the user picked, whose display
			// name is sent as the region filter.
			if (selected != null) {
				MenuView1.ListItemData listItemData = (MenuView1.ListItemData) selected;
				String name = listItemData.list_item_name;
				progressBar_eca.setVisibility(View.VISIBLE);
				LoadFilterReData(name);
			}
		}
	};
	/** 选择好评率 / 成交数 / 房源数量排序 */
    FilterDropDownMenu.Zujin_Huxing_Paixu zujinHuxingPaixu = new FilterDropDownMenu.Zujin_Huxing_Paixu() {
		@Override
		public void back(Object v, Object item, Object position) {
			// flag comes from setECAFilterData and names the column, while name is the label from
			// that column's array and is mapped to sort code 1 or 2. Example: choosing 从低到高 under
			// 成交数 (flag 2) calls LoadechengjiaoshuData("2").
			MenuView2.ListItemData m = (MenuView2.ListItemData) item;
			String name = m.name;
			if (m.flag == 1) {
				if (name.equals("从高到低")) {
					progressBar_eca.setVisibility(View.VISIBLE);
					
					
					LoadehaopingliData("1");
				} else if (name.equals("从低到高")) {
					progressBar_eca.setVisibility(View.VISIBLE);
					
					
					LoadehaopingliData("2");
				}
				
			} else if (m.flag == 2) {
				if (name.equals("从高到低")) {
					progressBar_eca.setVisibility(View.VISIBLE);
					LoadechengjiaoshuData("1");
				} else if (name.equals("从低到高")) {
					progressBar_eca.setVisibility(View.VISIBLE);
					LoadechengjiaoshuData("2");
				}
				
			} else if (m.flag == 3) {
				if (name.equals("从高到低")) {
					progressBar_eca.setVisibility(View.VISIBLE);
					LoadefangyuanshuliangData("1");
				} else if (name.equals("从低到高")) {
					progressBar_eca.setVisibility(View.VISIBLE);
					LoadefangyuanshuliangData("2");
				}
			} 
		}
	};
	private void setListener() {
		// Opens ECADetailActivity with the row's user id as the ECAID extra; getItemAtPosition
		// must return an AllECABean.ECAInfo for the cast to work.
		lv_fragment_eca.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mainActivity,
						ECADetailActivity.class);
				String ecaId = ((AllECABean.ECAInfo) parent.getItemAtPosition(position)).getUserId();
				intent.putExtra("ECAID", ecaId);
				Log.e("ECAFragment", ecaId);
				startActivity(intent);
			}
		});
	}
	/**
	 * Must run after view is inflated; it also caches the host activity, which later serves as the
	 * context for the adapter, toasts and intents.
	 */
	private void initview() {
		httpUtil=HttpUtil.getInstance();
		mainActivity=(MainActivity) getActivity();
		title = (TextView) view.findViewById(R.id.title_Text);
		title.setText("ECA");
		title_right = (ImageView) view.findViewById(R.id.title_right);
		title_right.setVisibility(View.VISIBLE);
		lv_fragment_eca=(ListView) view.findViewById(R.id.lv_fragment_eca);
		dropmenu_eca = (FilterDropDownMenu) view.findViewById(R.id.dropmenu_eca);
		progressBar_eca = (ProgressBar) view.findViewById(R.id.progressBar_eca);
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	public void postCallBack(String jsonStr, int flag) throws JSONException {
		// Dispatches on the flag given when the request was made. Only the flag 0 branch catches
		// its own errors and turns them into message 11; for flags 1 and 909 a JSONException is
		// thrown to the caller.
		switch (flag) {
		case ECAITEM:
			JSONObject jsonObject = new JSONObject(jsonStr);
			String res = jsonObject.getString("res");
			if ("0".equals(res)) {
				Log.e("ECAFragment", "jsonStr" + jsonStr);
				// The shared fields are filled before the message is sent, because handler reads
				// ecaInfos when it handles ECA_SUCCESS.
				allECABean = JsonUtil.parse(jsonStr, AllECABean.class);
				ecaInfos = allECABean.getInfo();
				handler.sendEmptyMessage(ECA_SUCCESS);
			} else {
				String msg = jsonObject.getString("msg");
				Log.i("ECAFragment", msg);
				handler.sendEmptyMessage(10);
			}

			break;
		case 0:// 获取列表页页面数据
			try {
				JSONObject jsonObject2 = new JSONObject(jsonStr);
				String res2 = jsonObject2.getString("res");
				if ("0".equals(res2)) {
					Log.e("ECAFragment", "jsonStr" + jsonStr);
					allECABean = JsonUtil.parse(jsonStr, AllECABean.class);
					ecaInfos = allECABean.getInfo();
					// obtainMessage takes a pooled Message that is already aimed at handler.
					Message msg = handler.obtainMessage();
					msg.what = 101;
					msg.obj = ecaInfos;
					handler.sendMessage(msg);
				} else {
					String msg = jsonObject2.getString("msg");
					Log.i("ECAFragment", msg);
					handler.sendEmptyMessage(11);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(11);
			}
			break;
		case 909:
			JSONObject jsonObject4 = new JSONObject(jsonStr);
			// Here res is read as an int, while the list branches compare it as the string "0"; on
			// a non-zero value nothing is posted and the region column keeps its current data.
			int res4 = jsonObject4.getInt("res");
			if (res4 == 0) {
				EcaFilterData ecaFilterData = JsonUtil.parse(jsonStr, EcaFilterData.class);
				List<EcaFilterInfo> infoList = ecaFilterData.getInfo();
				Message message = handler.obtainMessage();
				message.obj = infoList;
				message.what = 7;
				handler.sendMessage(message);
			}
			break;
		default:
			break;
		}
		
	}
}
