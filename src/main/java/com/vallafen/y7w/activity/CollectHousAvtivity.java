/*
 * Lists the user's collected housing entries and lets them be opened or deleted. onCreate fetches
 * the list from UQ015 on a worker thread. Every reply comes through postCallBack, which posts
 * messages to the main-thread handler; the handler hides the progress bar and rebinds
 * CollectHousAdapter. In edit mode a tap toggles selection instead of opening details. Delete
 * gathers the selected ids from the adapter, posts them to UD015, and shows the list returned in
 * the reply. Coming back from the detail screen with an "ok" extra reloads the list.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.adapter.CollectHousAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.collectHousdata.CollectHousActivityInfo;
import com.vallafen.y7w.entity.collectHousdata.CollectHousData;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏页面
 */
public class CollectHousAvtivity extends Activity implements HttpUtil.PostCallBack,
		View.OnClickListener {
	// 定义按键
	LinearLayout ll_back;
	LinearLayout ll_edite;
	LinearLayout ll_edite_btn;
	Button undo;
	Button delete;
	// 定义按键
	Button select_all; // 全选
	Button unselect_all; // 取消全选

	public static final int TOTAL_PAGE = 4;
	CollectHousAdapter collectHousAdapter;

	List<CollectHousActivityInfo> collectHousAvtivityList; // 收藏的房源信息

	ProgressBar progressBar;
	ListView collectHous_ListView;// 列表
	String userid;
	SharedPreferencesUtils sharedPreferencesUtils;
	HttpUtil httpUtil;

	/**
	 * Filled from the adapter's selection map on each delete; sendDelete uses its values as
	 * housing ids.
	 */
	HashMap<String, String> hMap;
	
	/**
	 * Overwritten on every item tap, in both normal and edit mode.
	 */
	int valposition;//记录点击位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collecthosactivity);
		YqwApp.addActivity(this);
		httpUtil = HttpUtil.getInstance();

		sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);

		collectHousAdapter = new CollectHousAdapter();
		initView();
		// 拿到本地保存的用户id
		userid = sharedPreferencesUtils.getString("userid");

		// Without a stored user id nothing is fetched, and the list stays empty without any
		// message.
		if (userid != null) {
			// 联网加载数据接口UQ015
			LoadCollectHousData(userid);
		}

	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 按键编辑显示控制
		ll_edite_btn = (LinearLayout) findViewById(R.id.ll_edite_btn);
		delete = (Button) findViewById(R.id.delete);
		undo = (Button) findViewById(R.id.undo);
		select_all = (Button) findViewById(R.id.select_all);
		unselect_all = (Button) findViewById(R.id.unselect_all);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_edite = (LinearLayout) findViewById(R.id.ll_edite);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// 按键监听
		select_all.setOnClickListener(this);
		unselect_all.setOnClickListener(this);
		delete.setOnClickListener(this);
		undo.setOnClickListener(this);
		ll_edite.setOnClickListener(this);
		ll_back.setOnClickListener(this);

		collectHous_ListView = (ListView) findViewById(R.id.collectHous_ListView);
		collectHous_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				valposition=position;
				// Stays null while collectHousAvtivityList is null, so in edit mode editeKey would
				// receive null.
				String HousingId = null;
				if (null != collectHousAvtivityList) {
					HousingId = collectHousAvtivityList.get(position)
							.getHousingId();
				}
				if (collectHousAdapter.isEdited()) {
					collectHousAdapter.editeKey(HousingId);
					collectHousAdapter.notifyDataSetChanged();
				} else {
					// Both "CollectHousingId" and "houId" carry the same id. Request code 215
					// sends the detail screen's result to onActivityResult.
					Intent intent = new Intent(CollectHousAvtivity.this,
							HousDetailsActivity.class);
					intent.putExtra("CollectHousingId", HousingId);
					intent.putExtra("houId", HousingId);
					// The coordinates are the tapped item's, and are only passed when both are present.
					com.vallafen.y7w.entity.collectHousdata.HousingInfo housingInfo = collectHousAvtivityList.get(position).getHousingInfo();
					String Longitude = housingInfo == null ? null : housingInfo.getLongitude();
					String Latitude = housingInfo == null ? null : housingInfo.getLatitude();
					if (null != Longitude && null != Latitude) {
						intent.putExtra("Longitude_collect", Longitude);
						intent.putExtra("Latitude_collect", Latitude);
					}
					intent.putExtra("type", "33");
					intent.putExtra("collectHous", "collectHous");
					startActivityForResult(intent, 215);
				}
			}
		});

	}

	/**
	 * 联网加载收藏房源数据UQ015接口
	 * 
	 * @param userid
	 */
	private void LoadCollectHousData(String userid) {
		// 联网加载收藏房源数据接口
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		if (userid != null) {
			hashMap.put("userid", userid);
			// Both the flag and the progress bar are reset by message 7. postCallBack sends that
			// message first, and the IOException path sends it too.
			isLoading = true;
			showLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ015",
								hashMap, CollectHousAvtivity.this, 1);
					} catch (IOException e) {
						e.printStackTrace();
						// On an I/O failure, 7 hides the progress bar and 8 shows the network
						// error toast. The list on screen is left as it was.
						handler.sendEmptyMessage(7);
						handler.sendEmptyMessage(8);
					}
				}
			}).start();

		}
	}

	/**
	 * 显示我的收藏信息
	 * 
	 * @param list
	 */
	private void showCollectHousData(List<CollectHousActivityInfo> list) {
		// Every successful list message (what 1) from the three callback flags ends up here. A
		// null list, such as a reply without "info", clears the adapter and shows the "no records"
		// toast. Each non-null list is set again and rebound to the ListView.
		if (null != list) {
			collectHousAdapter.setCollectHousAvtivityList(list);
			collectHous_ListView.setAdapter(collectHousAdapter);
			collectHousAdapter.notifyDataSetChanged();
		} else if (list == null) {
			Toast.makeText(CollectHousAvtivity.this, "没有收藏记录", Toast.LENGTH_SHORT).show();
			collectHousAdapter.setCollectHousAvtivityList(null);
			collectHousAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * 更新网络分页的数据
	 */
	private void LoadNetHousPageData(int page) {
		handler.sendEmptyMessage(2);
	}

	boolean isLoading = false;
	int page = 0;

	/**
	 * Created on the main thread, so work posted from worker threads runs on the UI thread.
	 * Message codes: 1 carries a new list in obj, 3 means the server refused a delete, 7 means a
	 * request finished, 8 means a network error.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				collectHousAvtivityList = (List<CollectHousActivityInfo>) msg.obj;
				showCollectHousData(collectHousAvtivityList);// 显示数据
				break;
			case 3:
				Toast.makeText(CollectHousAvtivity.this, "删除收藏失败", Toast.LENGTH_SHORT).show();
				break;
			case 7:// 请求返回，隐藏底部的加载框
				isLoading = false;
				hideLoading();
				break;
			case 8:// 网络错误
				Toast.makeText(CollectHousAvtivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 显示下方progressBar
	 */
	void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏下方
	 */
	void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back: // 返回
			// Matches onKeyDown: the first press leaves edit mode, and only a press outside edit
			// mode closes the screen.
			if (collectHousAdapter.isEdited()) {
				cancelEdite();
			} else {
				finish();
			}
			break;

		case R.id.ll_edite: // 编辑
			if (collectHousAdapter.isEdited()) {
				cancelEdite();
			} else {
				enterEdite();
			}

			break;

		case R.id.undo:
			cancelEdite();
			break;

		case R.id.delete: // 删除
			sendDelete();
			break;
		// 全选
		case R.id.select_all:
			selectAll();
			break;

		case R.id.unselect_all:
			unselectAll();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// While editing, back leaves edit mode instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && collectHousAdapter.isEdited()) {
			cancelEdite();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * 发送删除收藏好房请求
	 */
	public void sendDelete() {
		String val = null;
		// Only the map's values are used as housing ids; its keys are ignored.
		hMap = collectHousAdapter.getHousIdHasMap();
		List<String> houstidList = new ArrayList<String>();
		if (null != hMap) {
			Iterator<Map.Entry<String, String>> iter = hMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				// val keeps the last value read, which is the only one when exactly one item is
				// selected.
				val = entry.getValue();
				houstidList.add(val);
			}
		}

		isLoading = true;
		showLoading();

		boolean flag = false;
		// Two or more ids are joined with a trailing comma and sent with flag 3. For example, ids
		// "a" and "b" become housingId "a,b,". One id is sent alone with flag 2. With nothing
		// selected, val is null, and the flag 2 request goes out without housingId.
		if (houstidList.size() > 1) {
			flag = true;
		}
		if (flag == true) {// 多选
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			// 拿到本地保存的用户id
			String userid = sharedPreferencesUtils.getString("userid");
			if (null != userid) {
				hashMap.put("userid", userid);
			}
			StringBuffer stringBuffer = new StringBuffer();
			if (null != houstidList) {
				for (int i = 0; i < houstidList.size(); i++) {
					String s = houstidList.get(i);
					stringBuffer.append(s);
					stringBuffer.append(",");
				}
			}
			hashMap.put("housingId", stringBuffer.toString());

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UD015",
								hashMap, CollectHousAvtivity.this, 3);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(7);
						handler.sendEmptyMessage(8);
					}
				}
			}).start();
		} else {// 单选
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			// 拿到本地保存的用户id
			String userid = sharedPreferencesUtils.getString("userid");
			if (null != userid) {
				hashMap.put("userid", userid);
			}
			if (val != null) {
				hashMap.put("housingId", val);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UD015",
								hashMap, CollectHousAvtivity.this, 2);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(7);
						handler.sendEmptyMessage(8);
					}
				}
			}).start();
		}
		// Edit mode is left as soon as the request thread starts, so the selection is cleared
		// while the reply is still pending. The list refreshes when message 1 arrives.
		cancelEdite();
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Also switches on edit mode, so "select all" works even if editing was off.
		collectHousAdapter.selectAll();
		collectHousAdapter.setIsEdited(true);
		collectHousAdapter.notifyDataSetChanged();
		ll_edite_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * 全不选
	 */
	public void unselectAll() {
		// Unlike cancelEdite, this leaves the edit-mode flag as it is.
		collectHousAdapter.unSelectAll();
		collectHousAdapter.notifyDataSetChanged();
		ll_edite_btn.setVisibility(View.VISIBLE);

	}

	/**
	 * 编辑
	 */
	public void enterEdite() {
		collectHousAdapter.unSelectAll();
		collectHousAdapter.setIsEdited(true);
		collectHousAdapter.notifyDataSetChanged();
		ll_edite_btn.setVisibility(View.VISIBLE);

	}

	/**
	 * 取消编辑
	 */
	public void cancelEdite() {
		collectHousAdapter.unSelectAll();
		collectHousAdapter.setIsEdited(false);
		collectHousAdapter.notifyDataSetChanged();
		ll_edite_btn.setVisibility(View.GONE);
	}

	/**
	 * 异步第一次加载收藏房源数据，删除请求回调,
	 */
	@Override
	public void postCallBack(String jsonStr, int flag) throws JSONException {
		// Sent first for every reply, so the progress bar hides whatever the outcome.
		handler.sendEmptyMessage(7);
		// Flag 1 is the initial load and has no "res" check. Flags 2 and 3 are single and multi
		// delete: they need res "0", then show the list the server sends in the same reply. Any
		// other res triggers message 3.
		if (flag == 1) {
			CollectHousData collectHousData = JsonUtil.parse(jsonStr,
					CollectHousData.class);

			List<CollectHousActivityInfo> list = collectHousData.getInfo();

			Message m = handler.obtainMessage();
			m.what = 1;
			m.obj = list;
			handler.sendMessage(m);

		} else if (flag == 2) {
			JSONObject jo = new JSONObject(jsonStr);
			String res = jo.getString("res");
			if ("0".equals(res)) {

				CollectHousData collectHousData = JsonUtil.parse(jsonStr,
						CollectHousData.class);

				List<CollectHousActivityInfo> list = collectHousData.getInfo();
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = list;
				handler.sendMessage(msg);

			} else {
				handler.sendEmptyMessage(3);

			}

		} else if (flag == 3) {
			JSONObject jo = new JSONObject(jsonStr);
			String res = jo.getString("res");
			if ("0".equals(res)) {
				CollectHousData collectHousData = JsonUtil.parse(jsonStr,
						CollectHousData.class);

				List<CollectHousActivityInfo> list = collectHousData.getInfo();
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = list;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(3);

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 那个界面传过来的，发过去的值
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 215:
			// A reload needs a result code above zero and an "ok" extra equal to "ok". For
			// example, code 1 with ok="ok" starts a fresh UQ015 request for the stored userid.
			if (resultCode > 0 && null != data) {
				String ok = data.getStringExtra("ok");
				if ("ok".equals(ok)) {
					LoadCollectHousData(userid);
				}
			}
			break;
		}
	}

}
