/*
 * Drives the rent tab: a banner carousel, a paged list of listings near the current coordinates,
 * and buttons for posting and searching. Coordinates come from YqwApp at startup or later from
 * MainActivity through onCallback. Each network call runs on its own thread and hands its JSON to
 * postCallBack with an id: 1 for the first page, 2 for a further page, 10 for banners.
 * postCallBack parses the reply and posts a message to the handler, which updates views on the UI
 * thread and keeps page, count and isLoading in step with the pull-to-refresh control. Returning
 * from a listing's details screen sets flag, which decides whether the next location callback
 * reloads the list.
 */
package com.vallafen.y7w.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.viewpagerindicator.CirclePageIndicator;
import com.vallafen.y7w.R;
import com.vallafen.y7w.activity.HousDetailsActivity;
import com.vallafen.y7w.activity.MainActivity;
import com.vallafen.y7w.activity.SearchHous;
import com.vallafen.y7w.activity.Usrent;
import com.vallafen.y7w.adapter.HousLvAdapter;
import com.vallafen.y7w.adapter.NearHousAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.BannerData;
import com.vallafen.y7w.entity.BannerIofo;
import com.vallafen.y7w.entity.HousData;
import com.vallafen.y7w.entity.OutInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.widgt.CustomNearListview;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RentFragment extends Fragment implements HttpUtil.PostCallBack, View.OnClickListener, MainActivity.OnMainListener {
    LinearLayout wyzz;
    LinearLayout wyhz;
    PullToRefreshScrollView scrollView;
    CustomNearListview listview;
    /**
     * Set from the details screen's result (request 43) and true at start; while false, onCallback
     * stores new coordinates without reloading the list.
     */
    boolean flag = true;
    String rentalType = null;
    /**
     * Latest known coordinates as strings; both must be non-null before any listing request is
     * made.
     */
    String Latitude;
    String Longitude;
    YqwApp yqw_app;
    TextView location_address;
    LinearLayout location_tiaozhuan;
    NearHousAdapter nearHousAdapter;
    ViewPager viewPager;
    HousLvAdapter housLvAdapter;
    HttpUtil httpUtil;
    SharedPreferencesUtils sharedPreferencesUtils;
    CirclePageIndicator indicator;
    private MainActivity mainActivity = null;
    /**
     * Total listing count taken from the first entry of the first page; used to label how many
     * listings remain.
     */
    int count;
    private String userid;
    private TextView location;
    private View view;
    ProgressBar progressBar;
    /**
     * Zero-based page index: 0 is the page loaded by LoadNetHousData, each pull-up increments it
     * before requesting, and a failed page request (message 11) decrements it back.
     */
    int page = 0;
    /**
     * Blocks pull-up paging while the first page is loading; set true only in onActivityCreated
     * and cleared by handler messages 1, 2, 3, 10 and 345.
     */
    boolean isLoading = false;
    public static final int TOTAL_PAGE = 4;
    ImageView zufangSeach;


    /**
     * Message codes: 1 first page, 2 next page, 4 banner list, 9 pull-up without coordinates, 10
     * IOException on the first page or banners, 11 IOException on a further page, 345 server res
     * not "0" or unreadable JSON.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment is detached; with no activity the toasts and
            // adapters below cannot be built, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    List<OutInfo> outInfos = (List<OutInfo>) msg.obj;
                    // Appends to the current adapter, then ends the pull-up gesture.
                    showPageHousrecommended(outInfos);
                    isLoading = false;
                    scrollView.onRefreshComplete();
                    break;
                case 3:
                    hideLoading();
                    isLoading = false;
                    page = 0;
                    scrollView.onRefreshComplete();
                    break;
                case 4:
                    List<BannerIofo> bannerIofoList = (List<BannerIofo>) msg.obj;
                    showHouserBannerData(bannerIofoList);
                    break;
                case 9:
                    Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    hideLoading();
                    isLoading = false;
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    // Undoes the increment made in onPullUpToRefresh, so the next pull-up asks for
                    // the same page again: if page 2 fails, page goes back to 1 and the next pull
                    // requests 2.
                    page--;
                    scrollView.onRefreshComplete();
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 345:
                    hideLoading();
                    isLoading = false;
                    Toast.makeText(getActivity(), "服务数据返回失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    hideLoading();
                    isLoading = false;
                    List<OutInfo> outInfoList = (List<OutInfo>) msg.obj;
                    if (outInfoList != null) {
                        // An empty list leaves HousingCount null, so count and the label keep
                        // their earlier values.
                        String HousingCount = outInfoList.isEmpty() ? null : outInfoList.get(0).getHousingCount();
                        if (HousingCount != null) {
                            count = Integer.parseInt(HousingCount);
                            // The first page holds up to 10 listings, so the label shows the rest:
                            // count 25 gives 15, while count 8 shows the end-of-list text.
                            if (count > 10) {
                                scrollView.setRefreshingLabel("剩余房源总数" + (count - 10));
                            } else {
                                scrollView.setRefreshingLabel("房源到底了");
                            }
                        }
                        // Builds a new adapter, replacing any pages appended earlier.
                        showHousrecommended(outInfoList);
                    }
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation is cached; the lookups and listener wiring below run on every call and
        // rebind to the same cached views.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_rent, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The cast requires the host to be MainActivity, otherwise it throws ClassCastException.
        mainActivity = (MainActivity) this.getActivity();
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        viewPager = (ViewPager) view.findViewById(R.id.viewpage);
        location_address = (TextView) view.findViewById(R.id.location_address);
        wyhz = (LinearLayout) view.findViewById(R.id.wyhz);
        wyzz = (LinearLayout) view.findViewById(R.id.wyzz);
        wyhz.setOnClickListener(this);
        wyzz.setOnClickListener(this);
        listview = (CustomNearListview) view.findViewById(R.id.listview);
        location_tiaozhuan = (LinearLayout) view.findViewById(R.id.location_tiaozhuan);
        location_tiaozhuan.setOnClickListener(this);
        zufangSeach = (ImageView) view.findViewById(R.id.zufangSeach);
        zufangSeach.setOnClickListener(this);

        // Must follow the scrollView and listview lookups because it registers listeners on them.
        initListener();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_home);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every request method here uses httpUtil and sharedPreferencesUtils, which are first
        // assigned in this method.
        yqw_app = YqwApp.getInstance();
        httpUtil = HttpUtil.getInstance();
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity());

        Latitude = yqw_app.getLatitude();
        Longitude = yqw_app.getLongitude();
        String LocationCity = yqw_app.getLocationCity();
        if (LocationCity != null) {
            location_address.setText(LocationCity);
        }

        LoadNetBannerData();

        // If coordinates are not known yet, the first page waits for onCallback to supply them.
        if (Latitude != null && Longitude != null) {
            if (!isLoading) {
                showLoading();
                isLoading = true;
                LoadNetHousData(Latitude, Longitude);
            }

        }


    }

    private void initListener() {
        // 设置上拉和下拉刷新
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts from the first page; the toast and onRefreshComplete run at
                // once, before the background requests finish.
                page = 0;

                if (Latitude != null && Longitude != null) {
                    LoadNetHousData(Latitude, Longitude);//页面当前房源刷新
                    LoadNetBannerData();
                    Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "失败", Toast.LENGTH_SHORT).show();
                }

                scrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //判断是否正在加载，是否已有房源列表
                if (!isLoading && housLvAdapter != null) {

                    page++;
                    // Listings left after this page at 10 per page: with count 35, page 1 gives 35
                    // - 20 = 15; page 2 gives 5, below 10, so the end text replaces it. The
                    // request is sent either way.
                    int sun = count - ((page * 10) + 10);
                    scrollView.setRefreshingLabel("剩余房源数量" + sun);
                    if (sun < 10) {
                        scrollView.setRefreshingLabel("房源到底了");
                    }
                    if (Latitude != null && Longitude != null) {
                        LoadNetHousPageData(page, Latitude, Longitude);
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                } else {
                    scrollView.onRefreshComplete();
                }


            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailsIntent = new Intent(mainActivity, HousDetailsActivity.class);
                // Uses position directly as an index into the adapter's list.
                OutInfo outInfo = housLvAdapter.getOutInfoList().get(position);
                String houId = outInfo.getHousingId();
                String Longitude = outInfo.getLongitude();
                String Latitude = outInfo.getLatitude();
                detailsIntent.putExtra("houId", houId);
                detailsIntent.putExtra("Longitude_rentfragment", Longitude);
                detailsIntent.putExtra("Latitude_rentfragment", Latitude);
                detailsIntent.putExtra("type", "22");

                // Request code 43 makes onActivityResult read the returned flag.
                startActivityForResult(detailsIntent, 43);
            }
        });

    }


    /**
     * Sends userid when stored, plus the coordinates and housingState 3 but no page number.
     * Callback id 1 routes the reply to handler message 1 or 345, and an IOException to message
     * 10.
     */
    private void LoadNetHousData(String latitude, String longitude) {

        final HashMap<String, String> map = new HashMap<String, String>();
        userid = sharedPreferencesUtils.getString("userid");
        if (userid != null) {
            map.put("userid", userid);
        }

        if ((latitude != null && longitude != null) && (page >= 0)) {
            //启动数据网络访问，获取界面数据

            map.put("longitude", longitude);
            map.put("latitude", latitude);
            map.put("housingState", 3 + "");


            new Thread(new Runnable() {
                public void run() {
                    try {
                        httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ003", map, RentFragment.this, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                }
            }).start();
        }
    }

    /**
     * Same request as LoadNetHousData plus the page number; the parameter shadows the field.
     * Callback id 2 leads to message 2, and an IOException to message 11, which rolls page back.
     */
    private void LoadNetHousPageData(int page, String latitude, String longitude) {

        final HashMap<String, String> map = new HashMap<String, String>();
        userid = sharedPreferencesUtils.getString("userid");
        if (userid != null) {
            map.put("userid", userid);
        }
        if ((latitude != null && longitude != null) && (page >= 0)) {
            //启动数据网络访问，获取界面数据
            map.put("page", page + "");
            map.put("longitude", longitude);
            map.put("latitude", latitude);
            map.put("housingState", 3 + "");

            new Thread(new Runnable() {
                public void run() {
                    try {
                        httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ003", map, RentFragment.this, 2);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(11);
                    }

                }
            }).start();
        }
    }


    /**
     * Callback id 10 leads to message 4. Its IOException shares code 10 with the first-page
     * request, so a banner failure also hides the progress bar and clears isLoading.
     */
    private void LoadNetBannerData() {
        //图片轮播
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        //用户id
        userid = sharedPreferencesUtils.getString("userid");
        if (userid != null) {
            hashMap.put("userid", userid);
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ012", hashMap, RentFragment.this, 10);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }

            }
        }).start();
    }


    private void showHousrecommended(List<OutInfo> outInfoList) {
        housLvAdapter = new HousLvAdapter(getActivity());
        housLvAdapter.setOutInfoList(outInfoList);
        //显示房源列表listview
        listview.setAdapter(housLvAdapter);
        housLvAdapter.notifyDataSetChanged();
    }


    private void showHouserBannerData(List<BannerIofo> bannerIofoList) {
        // A null list leaves the existing banner in place.
        if (bannerIofoList != null) {
            nearHousAdapter = new NearHousAdapter(getActivity());
            nearHousAdapter.setBannerIofoList(bannerIofoList);
            //显示轮播图
            viewPager.setAdapter(nearHousAdapter);
            indicator.setViewPager(viewPager);
            nearHousAdapter.notifyDataSetChanged();
        }
    }


    private void showPageHousrecommended(List<OutInfo> outInfoList) {

        // An empty page changes nothing, and page stays advanced.
        if (outInfoList == null || outInfoList.size() == 0) {

        } else {
            // Adds to the adapter's own list in place, then sets it back and refreshes; needs
            // housLvAdapter, which onPullUpToRefresh checks before requesting.
            List<OutInfo> mm = housLvAdapter.getOutInfoList();
            if (mm != null) {
                mm.addAll(outInfoList);
            }

            housLvAdapter.setOutInfoList(mm);
            //显示房源信息
            housLvAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.wyhz:
                intent = new Intent(getActivity(), Usrent.class);
                // rentalType is passed to Usrent: 2 for wyhz, 1 for wyzz.
                rentalType = "2";
                intent.putExtra("rentalType", rentalType);
                startActivity(intent);
                break;
            case R.id.wyzz:
                intent = new Intent(getActivity(), Usrent.class);
                rentalType = "1";
                intent.putExtra("rentalType", rentalType);
                startActivity(intent);
                break;
            case R.id.zufangSeach:
                Intent intentZufangSeach = new Intent(getActivity(), SearchHous.class);
                //传递意图 知道是哪个页面跳转过去的
                intentZufangSeach.putExtra("intentZufangSeach", "intentZufangSeach");
                // The marker extra and type 1 tell SearchHous which screen opened it.
                intentZufangSeach.putExtra("type", 1);
                startActivity(intentZufangSeach);
                break;
        }

    }

    @Override
    public void postCallBack(String jsonStr, int flag) {
        // Ids 2 and 10 are parsed without reading res; for id 1 a JSON error is caught and
        // reported as message 345.
        if (flag == 2) {

            HousData housData = JsonUtil.parse(jsonStr, HousData.class);
            List<OutInfo> outInfoList = housData.getInfo();
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = outInfoList;
            handler.sendMessage(message);
        } else if (flag == 1) {
            try {
                String res = new JSONObject(jsonStr).getString("res");
                if ("0".equals(res)) {
                    HousData housData = JsonUtil.parse(jsonStr, HousData.class);
                    List<OutInfo> outInfoList = housData.getInfo();
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = outInfoList;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(345);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(345);
            }
        } else if (flag == 10) {
            BannerData bannerData = JsonUtil.parse(jsonStr, BannerData.class);
            List<BannerIofo> bannerIofoList = bannerData.getInfo();
            Message message = handler.obtainMessage();
            message.what = 4;
            message.obj = bannerIofoList;
            handler.sendMessage(message);
        }
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCallback(String latitude, String longitude, String cityname) {

        if (latitude != null && longitude != null) {
            Latitude = latitude;
            Longitude = longitude;
            if (flag) {

                //加载网络数据
                showLoading();
                LoadNetHousData(latitude, longitude);
            }
        }

        if (cityname != null) {
            location_address.setText(cityname);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing flag extra reads as false, which stops later location callbacks from reloading
        // the list until a later result sets it true.
        if (requestCode == 43 && data != null) {
            flag = data.getBooleanExtra("flag", false);
        }
    }
}
