/*
 * Shows a list of rental housing and lets the user narrow it with a four-tab drop-down menu and a
 * keyword search. onCreate may request listings for the rentalType extra at once, and it always
 * requests the filter tree. When that tree arrives, the handler builds the menus and then either
 * runs the home-screen keyword search or requests the rentalType listings. Each request posts a
 * parameter map from a new thread with an integer flag, and postCallBack turns that flag into a
 * handler message code so the list and spinner are changed by the handler. Every listing request
 * carries the app-wide coordinates, and every request carries the user id when it is non-null.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.adapter.UsrentAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.HousData;
import com.vallafen.y7w.entity.OutInfo;
import com.vallafen.y7w.entity.filterdata.ER;
import com.vallafen.y7w.entity.filterdata.FilterData;
import com.vallafen.y7w.entity.filterdata.FilterInfo;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房
 *
 */
public class Usrent extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {

	ListView usrentLv;

	UsrentAdapter usrentAdapter;

	HttpUtil httpUtil;

	Map<String, String> parame = null;

	LinearLayout usrent_back;

	TextView searchText;

	FilterDropDownMenu dropmenu;

	/**
	 * Rent tab labels; the picked label text itself is sent as the price parameter, for example
	 * the second entry is sent unchanged.
	 */
	String[] rentMoney = { "不限", "1500元以下", "1500元-2500元", "2500元-4000元", "4000元-6000元", "6000元-8000元", "8000元以上" };
	/**
	 * Layout tab labels; zujin_huxing_paixu matches them by exact text to bedroomsNum values, so
	 * changing a label here breaks its mapping there.
	 */
	String[] doorModel = { "不限", "一居", "二居", "三居", "三居以上" };
	/**
	 * Sort tab labels, in menu order.
	 */
	String[] Sort = { "从高到低", "从低到高" };

	SharedPreferencesUtils sharedPreferencesUtils;

	 FrameLayout searchHous ;

	/**
	 * Read from shared preferences in onCreate and again in getFilterData; requests add it only
	 * when it is non-null.
	 */
	String userid;
	
	ProgressBar progressBar_usrent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getStringExtra gives null when the extra is absent, and that null replaces the field's
		// empty-string default.
		Intent intent = getIntent();
		rentalType = intent.getStringExtra("rentalType");
		
		setContentView(R.layout.usrent);
		YqwApp.getInstance().addActivity(this);

		// initView fills every view field, so it must run after setContentView and before anything
		// below touches a view.
		initView();
		
		httpUtil = HttpUtil.getInstance();
		usrentAdapter = new UsrentAdapter(this);

		sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);

		userid = sharedPreferencesUtils.getString("userid");

		// With a rentalType the listings are requested at once; handler message 7 requests them
		// again after the filter data arrives, unless a housingName extra asks for a search
		// instead.
		if (rentalType != null) {
			showLoading();
			getUsrentData(rentalType);
		}
		getFilterData();

		// Both listener fields are set by their initializers when the activity is constructed, so
		// they are non-null when handed to the menu here.
		dropmenu.setSelectedQuyudata(selectedQuyudata);
		dropmenu.setZujin_huxing_paixu(zujin_huxing_paixu);
		
		
		// Names and states are matched by index: the first tab uses state_three for the
		// three-level region tree from changeInfoToListItemData, the other three use state_one.
		String[] names = new String[] { "区域", "租金", "户型", "排序" };
		FilterDropDownMenu.ShowViewState[] states = new FilterDropDownMenu.ShowViewState[] { FilterDropDownMenu.ShowViewState.state_three,
				FilterDropDownMenu.ShowViewState.state_one, FilterDropDownMenu.ShowViewState.state_one, FilterDropDownMenu.ShowViewState.state_one };

		dropmenu.setViewStates(states);
		dropmenu.setNames(names);
	}

	/**
	 * 从首页跳转过来直接显示搜索出来的数据
	 * @param intent
	 */
	private void goToSearchByHome(Intent intent) {
		// Only a non-empty housingName extra triggers a search; it is shown in the search box and
		// sent as the keyword.
		if (intent != null) {
			if (!TextUtils.isEmpty(intent.getStringExtra("housingName"))) {
				String housingName = intent.getStringExtra("housingName");
				searchText.setText(housingName);
				LoadSeacherBackData(housingName);
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		usrent_back = (LinearLayout) findViewById(R.id.usrent_back);
		usrent_back.setOnClickListener(this);
		
		progressBar_usrent = (ProgressBar) findViewById(R.id.progressBar_usrent);
		
		searchText = (TextView) findViewById(R.id.cav);

		dropmenu = (FilterDropDownMenu) findViewById(R.id.dropmenu);

		searchHous = (FrameLayout) findViewById(R.id.searchHous);

		usrentLv = (ListView) findViewById(R.id.usrent_lv);

		searchHous.setOnClickListener(this);
		
		// Tapping a row opens HousDetailsActivity with that listing's housing id, its latitude and
		// longitude, and a type of "11"; the row position indexes the adapter's getSearchBackInfos
		// list.
		usrentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OutInfo outInfo = usrentAdapter.getSearchBackInfos().get(position);
				String UsrenthouId = outInfo.getHousingId();
				Intent intent = new Intent(Usrent.this, com.vallafen.y7w.activity.HousDetailsActivity.class);
				intent.putExtra("UsrenthouId", UsrenthouId);
				String Latitude = outInfo.getLatitude();
				String Longitude = outInfo.getLongitude();
				intent.putExtra("Latitude", Latitude);
				intent.putExtra("Longitude", Longitude);
				intent.putExtra("type", "11");
				startActivity(intent);
			}
		});
	}

	/**
	 * 筛选租金返回数据
	 * @param price
	 */
	private void LoadFilterRentBackData(String price) {
		// Posts the picked rent label as price; the response returns with flag 0x78, which is 120
		// in decimal and becomes handler message 120.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("price", price);

		String Longitude = YqwApp.getInstance().getLongitude();
		String Latitude = YqwApp.getInstance().getLatitude();
		map.put("longitude", Longitude);
		map.put("latitude", Latitude);
		
		String userid = sharedPreferencesUtils.getString("userid");
		if (userid != null) {
			map.put("userid", userid);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ005", map,
							Usrent.this, 0x78);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 过滤户型数据
	 * @param bedroomsNum
	 */
	private void LoadFilterDoormodelBackData(String bedroomsNum) {

		// bedroomsNum is an empty string for no limit or "1" to "4"; the flag 0x212, 530 in
		// decimal, becomes handler message 530.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("bedroomsNum", bedroomsNum);
		if (userid != null) {
			map.put("userid", userid);
		}
		
		String Longitude = YqwApp.getInstance().getLongitude();
		String Latitude = YqwApp.getInstance().getLatitude();
		map.put("longitude", Longitude);
		map.put("latitude", Latitude);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ005", map,
							Usrent.this, 0x212);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 过滤排序数据
	 * @param sort
	 */
	private void LoadFilterSortBackData(String sort) {
		
		// sort is "2" for the first sort label and "1" for the second; flag 0x11 becomes handler
		// message 6.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		
		String Longitude = YqwApp.getInstance().getLongitude();
		String Latitude = YqwApp.getInstance().getLatitude();
		map.put("longitude", Longitude);
		map.put("latitude", Latitude);
		
		String userid = sharedPreferencesUtils.getString("userid");
		if (userid != null) {
			map.put("userid", userid);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ005", map,
							Usrent.this, 0x11);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}




	/**
	 * 过滤生活圈返回的数据
	 */

	private void LoadFilterLifeCircleBackData(String region, String section) {
		// region and section are the second- and third-level names picked in the area tab; flag
		// 0x05 is shared with the keyword search, so both arrive as handler message 3.
		final HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("region", region);
		map.put("section", section);
		if (userid != null) {
			map.put("userid", userid);
		}
		
		String Longitude = YqwApp.getInstance().getLongitude();
		String Latitude = YqwApp.getInstance().getLatitude();
		map.put("longitude", Longitude);
		map.put("latitude", Latitude);
		
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ005", map,
							Usrent.this, 0x05);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 *过滤地铁返回的数据
	 */

	private void LoadFilterSubwayBackData(String metroLine, String metroStation) {

		// metroLine and metroStation are the second- and third-level names picked in the area tab;
		// responses with flag 0x06 are checked for res before becoming message 4.
		final HashMap<String, String> map = new HashMap<String, String>();
		
		String Longitude = YqwApp.getInstance().getLongitude();
		String Latitude = YqwApp.getInstance().getLatitude();
		map.put("longitude", Longitude);
		map.put("latitude", Latitude);

		
		map.put("metroLine", metroLine);
		map.put("metroStation", metroStation);

		if (userid != null) {
			map.put("userid", userid);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ005", map,
							Usrent.this, 0x06);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 搜索功能返回的数据
	 * @param housingName
	 */
	private void LoadSeacherBackData(String housingName) {

		// Flag 0x05 sends these results to handler message 3, where an empty list shows the
		// no-listings toast instead of clearing the list.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("keyword", housingName);
		
		if (userid != null) {
			map.put("userid", userid);
		}
		
		String Longitude = YqwApp.getInstance().getLongitude();
		String Latitude = YqwApp.getInstance().getLatitude();
		map.put("longitude", Longitude);
		map.put("latitude", Latitude);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ005", map,
							Usrent.this, 0x05);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Set in onCreate from the intent and read again by handler message 7 once the filter data has
	 * loaded.
	 */
	String rentalType = "";

	/**
	 * 获取租房数据
	 */
	private void getUsrentData(final String rentalType) {

		// A null or empty type, for example when onCreate found no rentalType extra, only shows a
		// toast and sends nothing.
		if (TextUtils.isEmpty(rentalType)) {
			YqwApp.getInstance().showToast("租房类型不能为空");
		} else {
			String Longitude = YqwApp.getInstance().getLongitude();
			String Latitude = YqwApp.getInstance().getLatitude();
			// If either coordinate is null nothing is sent and no message is posted, so a spinner
			// shown by onCreate stays until another message hides it.
			if (Longitude != null) {
				if (Latitude != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							HashMap<String, String> parame = new HashMap<String, String>();
							parame.put("rentalType", rentalType);

							if (userid != null) {
								parame.put("userid", userid);
							}

							parame.put("longitude", Longitude);
							parame.put("latitude", Latitude);

							try {
								httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ005",
										parame, Usrent.this, 1);
							} catch (IOException e) {
								e.printStackTrace();
								// Message 10 hides the spinner and shows the network-error toast.
								handler.sendEmptyMessage(10);
							}
						}
					}).start();
				}
			}
		}
	}

	/**
	 * 获取筛选数据
	 */
	private void getFilterData() {
		// The filter tree request carries only the user id; its response, flag 909, becomes
		// message 2, which builds the menus and then posts 7.
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		
		
		// Also refreshes the userid field that the later listing requests read.
		userid = sharedPreferencesUtils.getString("userid");
		if (userid != null) {
			hashMap.put("userid", userid);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ006", hashMap,
							Usrent.this, 909);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(10);
				}
			}
		}).start();
	}

	/**
	 * Created without a Looper while the activity is constructed on the main thread, so every
	 * message is handled there and may touch views; each case hides the spinner first.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hideLoading();
				List<OutInfo> outInfoList = (List<OutInfo>) msg.obj;
				showUsrentData(outInfoList);
				break;
			case 2:
				hideLoading();
				List<FilterInfo> filterInfoList = (List<FilterInfo>) msg.obj;
				setFilterData(filterInfoList);
				// With the menus built, message 7 chooses what the list shows first.
				handler.sendEmptyMessage(7);
				break;
			case 3:
				hideLoading();
				List<OutInfo> searchResults = (List<OutInfo>) msg.obj;
				// A null list only hides the spinner; an empty list posts 11 for the no-listings
				// toast and leaves the current list as it is.
				if (searchResults != null) {
					if (searchResults.size() == 0) {
						handler.sendEmptyMessage(11);
					} else {
						showSearchUsrentData(searchResults);
					}
				}
				break;
			case 4:
				hideLoading();
				// Subway results, and sort results in case 6, get the same null and empty handling
				// as case 3.
				List<OutInfo> subwayResults = (List<OutInfo>) msg.obj;
				if (subwayResults != null) {
					if (subwayResults.size() == 0) {
						handler.sendEmptyMessage(11);
					} else {
						showSearchUsrentData(subwayResults);
					}
				}
				break;
			case 6:
				hideLoading();
				List<OutInfo> sortResults = (List<OutInfo>) msg.obj;
				if (sortResults != null) {
					if (sortResults.size() == 0) {
						handler.sendEmptyMessage(11);
					} else {
						showSearchUsrentData(sortResults);
					}
				}
				break;
			case 7:
				hideLoading();
				// A housingName extra from the home screen takes priority over rentalType; when
				// neither is set, getUsrentData receives null or empty and only shows its toast.
				Intent intent = getIntent();
				if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("housingName"))) {
					goToSearchByHome(intent);
				} else {
					getUsrentData(rentalType);
				}
				// falls through to case 530
			case 530:
				hideLoading();
				// Reached from message 530 with layout results and also from message 7, whose obj
				// is null because it was sent with sendEmptyMessage.
				List<OutInfo> layoutResults = (List<OutInfo>) msg.obj;
				showSearchUsrentData(layoutResults);
				break;
			case 120:
				hideLoading();
				List<OutInfo> rentResults = (List<OutInfo>) msg.obj;
				// Rent results are shown even when empty, unlike cases 3, 4 and 6.
				showSearchUsrentData(rentResults);
				break;
			case 10:
				hideLoading();
				Toast.makeText(Usrent.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				hideLoading();
				Toast.makeText(Usrent.this, "该区域没有房源", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Replaces the adapter's list, attaches the adapter to the list view again and asks it to
	 * redraw.
	 */
	private void showUsrentData(List<OutInfo> outInfoList) {
		usrentAdapter.setOutInfoList(outInfoList);
		usrentLv.setAdapter(usrentAdapter);
		usrentAdapter.notifyDataSetChanged();
	}

	/**
	 * The same steps as showUsrentData, used by every filtered or searched result.
	 */
	private void showSearchUsrentData(List<OutInfo> outInfos) {
		usrentAdapter.setOutInfoList(outInfos);
		usrentLv.setAdapter(usrentAdapter);
		usrentAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the area tab from the server tree and the other three tabs from the fixed label
	 * arrays, giving 7 rent, 5 layout and 2 sort items. Each item's flag, 1 to 3, tells
	 * zujin_huxing_paixu which request to send, and each item holds the whole region tree in
	 * others.
	 */
	private void setFilterData(List<FilterInfo> filterInfoList) {

		List<MenuView1.ListItemData> mMyDatas = changeInfoToListItemData(filterInfoList);

		List<MenuView2.ListItemData> rentDatas = new ArrayList<MenuView2.ListItemData>();
		List<MenuView2.ListItemData> houseDatas = new ArrayList<MenuView2.ListItemData>();
		List<MenuView2.ListItemData> sortDatas = new ArrayList<MenuView2.ListItemData>();

		for (int i = 0; i < rentMoney.length; i++) {
			MenuView2.ListItemData listItemData = new MenuView2.ListItemData();
			listItemData.name = rentMoney[i];
			listItemData.others = mMyDatas;
			listItemData.flag = 1;
			rentDatas.add(listItemData);
		}

		for (int i = 0; i < doorModel.length; i++) {
			MenuView2.ListItemData listItemData = new MenuView2.ListItemData();
			listItemData.name = doorModel[i];
			listItemData.others = mMyDatas;
			listItemData.flag = 2;

			houseDatas.add(listItemData);
		}

		for (int i = 0; i < Sort.length; i++) {
			MenuView2.ListItemData listItemData = new MenuView2.ListItemData();
			listItemData.name = Sort[i];
			listItemData.others = mMyDatas;
			listItemData.flag = 3;
			sortDatas.add(listItemData);
		}

		dropmenu.setmMyDatas(mMyDatas, rentDatas, houseDatas, sortDatas);
	}

	/**
	 * Turns the server list into a three-level tree: whichTab 1 for each FilterInfo, 2 for each ER
	 * under it, and 3 for each ER.San leaf, whose childs is null. A null er or san list leaves
	 * that child list empty. For example, one FilterInfo with two ERs of three Sans each gives one
	 * top item, two second-level items and six leaves. Each item keeps its source object in
	 * others.
	 */
	private List<MenuView1.ListItemData> changeInfoToListItemData(List<FilterInfo> filterInfoList) {

		List<MenuView1.ListItemData> mMyDatas = new ArrayList<MenuView1.ListItemData>();
		for (int i = 0; i < filterInfoList.size(); i++) {
			MenuView1.ListItemData listItemData = new MenuView1.ListItemData();
			List<MenuView1.ListItemData> subareas = new ArrayList<MenuView1.ListItemData>();
			FilterInfo filterInfo = filterInfoList.get(i);
			listItemData.list_item_name = filterInfo.getRegionName();
			listItemData.whichTab = 1;
			// The child list is attached before it is filled, so the items added in the loop below
			// appear under this entry.
			listItemData.childs = subareas;
			listItemData.others = filterInfo;
			mMyDatas.add(listItemData);

			List<ER> er = filterInfo.getEr();
			if (er != null) {
				for (int j = 0; j < er.size(); j++) {
					MenuView1.ListItemData subareaItem = new MenuView1.ListItemData();
					List<MenuView1.ListItemData> leaves = new ArrayList<MenuView1.ListItemData>();
					ER er2 = er.get(j);
					subareaItem.list_item_name = er2.getRegionName();
					subareaItem.whichTab = 2;
					subareaItem.childs = leaves;
					subareaItem.others = er2;
					subareas.add(subareaItem);

					List<ER.San> san = er2.getSan();
					if (san != null) {
						for (int k = 0; k < san.size(); k++) {
							MenuView1.ListItemData leafItem = new MenuView1.ListItemData();
							ER.San san2 = san.get(k);
							leafItem.list_item_name = san2.getRegionName();
							leafItem.whichTab = 3;
							leafItem.childs = null;
							leafItem.others = san2;

							leaves.add(leafItem);
						}
					}
				}
			}
		}
		return mMyDatas;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usrent_back:
			finish();
			break;
		case R.id.searchHous:
			Intent inent = new Intent(this, SearchHous.class);
			// Request code 1 marks the search screen's answer for onActivityResult.
			startActivityForResult(inent, 1);
			break;
		}
	}

	/**
	 * Receives each response with the flag its request was sent with and posts the matching
	 * handler message: 1 to 1, 0x05 to 3, 0x06 to 4, 0x11 to 6, 0x212 to 530, 0x78 to 120 and 909
	 * to 2. Views are changed only in the handler.
	 */
	@Override
	public void postCallBack(String jsonStr, int flag) throws JSONException {
		// Only this branch posts message 10 when parsing fails; the branches for 0x05, 0x11,
		// 0x212, 0x78 and 909 have no catch.
		if (flag == 1) {
			try {
				HousData info = JsonUtil.parse(jsonStr, HousData.class);
				List<OutInfo> outInfoList = info.getInfo();
				Message message = handler.obtainMessage();
				message.obj = outInfoList;
				message.what = 1;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(10);
			}

		} else if (flag == 0x05) {
			HousData info = JsonUtil.parse(jsonStr, HousData.class);
			List<OutInfo> outInfoList = info.getInfo();
			Message message = handler.obtainMessage();
			message.obj = outInfoList;
			message.what = 3;
			handler.sendMessage(message);

		} else if (flag == 0x06) {
			try {

				JSONObject jsonObject = new JSONObject(jsonStr);
				int res = jsonObject.getInt("res");
				// Subway results are posted only when the response field res is 0. Otherwise the
				// failure notice (10) is posted; on a parse error nothing is.
				if (res == 0) {
					HousData info = JsonUtil.parse(jsonStr, HousData.class);
					List<OutInfo> outInfoList = info.getInfo();
					Message message = handler.obtainMessage();
					message.obj = outInfoList;
					message.what = 4;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(10);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 0x11) {

			HousData info = JsonUtil.parse(jsonStr, HousData.class);
			List<OutInfo> outInfoList = info.getInfo();
			Message message = handler.obtainMessage();
			message.obj = outInfoList;
			message.what = 6;
			handler.sendMessage(message);

		} else if (flag == 0x212) {

			HousData info = JsonUtil.parse(jsonStr, HousData.class);
			List<OutInfo> outInfoList = info.getInfo();
			Message message = handler.obtainMessage();
			message.obj = outInfoList;
			message.what = 530;
			handler.sendMessage(message);

		} else if (flag == 0x78) {

			HousData info = JsonUtil.parse(jsonStr, HousData.class);
			List<OutInfo> outInfoList = info.getInfo();
			Message message = handler.obtainMessage();
			message.obj = outInfoList;
			message.what = 120;
			handler.sendMessage(message);

		} else if (flag == 909) {

			FilterData data = JsonUtil.parse(jsonStr, FilterData.class);
			List<FilterInfo> info = data.getInfo();
			Message message = handler.obtainMessage();
			message.what = 2;
			message.obj = info;
			handler.sendMessage(message);
		}
	}

	/**
	 * Request codes 1 and 2 are handled alike: the returned housingName is shown in the search box
	 * and sent as a keyword search. Results are used only when data is non-null and the result
	 * code is zero or more.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (data != null) {
				if (resultCode >= 0) {
					String housingName = (String) data.getExtras().get("housingName");
					searchText.setText(housingName);
					LoadSeacherBackData(housingName);
				}
			}
		} else if (requestCode == 2) {
			if (data != null) {
				if (resultCode >= 0) {
					String housingName = (String) data.getExtras().get("housingName");
					searchText.setText(housingName);
					LoadSeacherBackData(housingName);
				}
			}
		}
	}
	
	
	/**
	 * Shown before most filter and listing requests and hidden by every handler case.
	 */
	private void showLoading() {
		progressBar_usrent.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading() {
		progressBar_usrent.setVisibility(View.GONE);
	}
	
	/**
	 * Called by the area tab with the three picked levels, all of which must be non-null. The top
	 * item's name chooses the request: "生活圈" sends the second and third names as region and
	 * section, "地铁" sends them as metroLine and metroStation, and any other name sends nothing.
	 */
	FilterDropDownMenu.selectedQuyudata selectedQuyudata = new FilterDropDownMenu.selectedQuyudata() {

		@Override
		public void back(Object first, Object second, Object third) {
			if (first != null && second != null && third != null) {
				MenuView1.ListItemData firstItem = (MenuView1.ListItemData) first;
				MenuView1.ListItemData secondItem = (MenuView1.ListItemData) second;
				MenuView1.ListItemData thirdItem = (MenuView1.ListItemData) third;
				String secondName = secondItem.list_item_name;
				String thirdName = thirdItem.list_item_name;

				if (firstItem.list_item_name.equals("生活圈")) {
					showLoading();
					LoadFilterLifeCircleBackData(secondName,thirdName);
				} else if (firstItem.list_item_name.equals("地铁")) {
					showLoading();
					LoadFilterSubwayBackData(secondName,thirdName);
				}
			}

		}
	};

	/**
	 * Routes a pick from the rent, layout or sort tab by the flag that setFilterData put on each
	 * item: 1 for rent, 2 for layout, 3 for sort.
	 */
	FilterDropDownMenu.Zujin_Huxing_Paixu zujin_huxing_paixu = new FilterDropDownMenu.Zujin_Huxing_Paixu() {

		@Override
		public void back(Object view, Object picked, Object position) {
			// Only the picked item is read; view and position just have to be non-null.
			if (view != null && picked != null && position != null) {
				MenuView2.ListItemData item = (MenuView2.ListItemData) picked;
				String label = item.name;

				if (item.flag == 1) {
					showLoading();
					LoadFilterRentBackData(label);
				} else if (item.flag == 2) {
					// Labels map by exact text to bedroomsNum: "不限" to an empty string, then the
					// next four to "1" through "4"; of these, only the first shows the spinner
					// before sending.
					if (label.equals("不限")) {
						showLoading();
						LoadFilterDoormodelBackData("");
					} else if (label.equals("一居")) {
						LoadFilterDoormodelBackData("1");
					} else if (label.equals("二居")) {
						LoadFilterDoormodelBackData("2");
					} else if (label.equals("三居")) {
						LoadFilterDoormodelBackData("3");
					} else if (label.equals("三居以上")) {
						LoadFilterDoormodelBackData("4");
					}
				} else if (item.flag == 3) {
					// Any label other than the two sort labels sends nothing.
					if (label.equals("从高到低")) {
						showLoading();
						LoadFilterSortBackData("2");
					} else if (label.equals("从低到高")) {
						showLoading();
						LoadFilterSortBackData("1");
					}
				}
			}
		}
	};

}
