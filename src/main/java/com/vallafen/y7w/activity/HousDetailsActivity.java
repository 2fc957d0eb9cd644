/*
 * Shows one rental listing. It picks a listing id and coordinates from the launching intent
 * according to its "type" extra, then posts detail requests on background threads, and mHandler
 * renders the parsed InInfo into the views on the main thread. At the same time it
 * reverse-geocodes the coordinates to put a marker on the map. It also runs six nearby POI
 * searches one after another: each search's callback starts the next through the shared keyIndex,
 * and at the end six labels are filled with the nearest hit per keyword. HTTP replies return
 * through postCallBack, which tells requests apart by their integer flag, and buttons let a
 * logged-in user toggle a favourite, book a viewing, start signing or dial the contact.
 */
package com.vallafen.y7w.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.CirclePageIndicator;
import com.vallafen.y7w.R;
import com.vallafen.y7w.adapter.HousDetailsAdapter;
import com.vallafen.y7w.adapter.HousDetailsGv;
import com.vallafen.y7w.adapter.Similarhous_Adapter;
import com.vallafen.y7w.adapter.TagGvAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.InHousData;
import com.vallafen.y7w.entity.InInfo;
import com.vallafen.y7w.entity.SimilarHousing;
import com.vallafen.y7w.fragment.RentFragment;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.widgt.BiaoqianGridview;
import com.vallafen.y7w.widgt.CustomGridView;
import com.vallafen.y7w.widgt.CustomNearListview;
import com.vallafen.y7w.widgt.CustomScrollView;
import com.vallafen.y7w.widgt.Drowder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房详情
 *
 */
public class HousDetailsActivity extends Activity implements HttpUtil.PostCallBack, View.OnClickListener, OnGetGeoCoderResultListener {

    /**
     * Made visible before the loads start; only handler messages 2 (POI chain finished), 10
     * (network error) and 102 (collect load rendered) hide it again.
     */
    private ProgressBar progressBar_housdel;
    /**
     * Read in onCreate; the "isAutoLogin" flag and the stored "userid" decide which loads run and
     * which buttons act.
     */
    SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Stored user id; when null, the usrent and collect loads are skipped and the signing button
     * is hidden in initView.
     */
    private String usreId;
    /**
     * Gates the collection toggle, booking, signing and dialling; a false value sends the first
     * three to LoginActivity instead.
     */
    private boolean isLogin;
    /**
     * iv_isEca gets a different icon depending on housingSourceType in housDetails.
     */
    private ImageView iv_isEca, iv_share;
    private TextView tv_lianxiren, yewuyuan_name;
    /**
     * When both this extra and the user id are present, onCreate starts a load that replies with
     * flag 101.
     */
    String UsrenthouId;
    /**
     * Id for the flag 1 load and for the collect and cancel requests; types "11" and "55" replace
     * it in onCreate.
     */
    String HousID;
    /**
     * The "type" extra; onCreate calls equals on it before any null check, so the launching intent
     * has to supply it.
     */
    String FLAG;
    /**
     * Copied from the rendered listing and passed to the SeeHous screen when a viewing is booked.
     */
    String seehous_HousingId;
    String seehous_ECAId;

    /**
     * Star image: its background is picked from the ECA average score, and it is hidden for source
     * type "2".
     */
    ImageView pingfen;
    String CANCEL;
    /**
     * Set when another instance opens this screen from the similar-housing list with type "55".
     */
    String SimilarHousingId;
    /**
     * Row holding the action buttons; centred horizontally when the signing button is hidden.
     */
    LinearLayout ll_1;

    /**
     * Source type of the last rendered listing: "1" and "2" pick different contact layouts in
     * housDetails; the raw value is also forwarded to ConfirmMessage.
     */
    private String housingSourceType;
    /**
     * Rebuilt on every housDetails call and read by the list's item click listener.
     */
    Similarhous_Adapter similarhous_adapter;
    TextView similarhous_tv;
    /**
     * Each item click opens a new instance of this activity for the tapped listing.
     */
    CustomNearListview similarhous_lv;
    TextView detailedHous_hospital;


    /**
     * Order matters: extras are read and coordinates parsed first, the layout is set, initView
     * binds every widget field, and only then are loads, POI searches and the reverse geocode
     * started, since all of them touch those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsrenthouId = getIntent().getStringExtra("UsrenthouId");
        HousID = getIntent().getStringExtra("houId");
        CollectHousingId = getIntent().getStringExtra("CollectHousingId");
        collectHous = getIntent().getStringExtra("collectHous");
        FLAG = getIntent().getStringExtra("type");
        SimilarHousingId = getIntent().getStringExtra("SimilarHousingId");
        similaruserid = getIntent().getStringExtra("similaruserid");
        // Each type reads coordinates from its own extra names, e.g. type "22" reads
        // Latitude_rentfragment and Longitude_rentfragment; an unknown type leaves lat and lng
        // null.
        Intent intent = getIntent();
        if (FLAG.equals("11")) {
            lat = intent.getStringExtra("Latitude");
            lng = intent.getStringExtra("Longitude");
            // Type "11" reuses the UsrenthouId extra as HousID, so when the user id is known both
            // the flag 1 and the flag 101 loads are sent for the same listing.
            HousID = intent.getStringExtra("UsrenthouId");
        } else if (FLAG.equals("22")) {
            lat = intent.getStringExtra("Latitude_rentfragment");
            lng = intent.getStringExtra("Longitude_rentfragment");
        } else if (FLAG.equals("33")) {
            lat = intent.getStringExtra("Latitude_collect");
            lng = intent.getStringExtra("Longitude_collect");
        }
        /*
        进入ECA详情类型
         */
        else if ("44".equals(FLAG)) {
            lat = intent.getStringExtra("Latitude_ecaDetail");
            lng = intent.getStringExtra("Longitude_ecaDetail");

        } else if ("55".equals(FLAG)) {
            lat = intent.getStringExtra("SimilarHousingLatitude");
            lng = intent.getStringExtra("SimilarHousingLongitude");
            // Type "55" also copies SimilarHousingId into HousID, so this listing is requested
            // both by initLoadData and by the similar-housing load further down.
            HousID = SimilarHousingId;

        }

        // Without both strings, LAT and LNG keep their default 0.0, and the map and nearby
        // searches run around that point. Text that is not a number makes parseDouble throw
        // NumberFormatException.
        if (lat != null && lng != null) {
            LAT = Double.parseDouble(lat);
            LNG = Double.parseDouble(lng);
        }
        // Must come before setContentView; the platform rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_housdetails);
        httpUtil = HttpUtil.getInstance();
        yqwApp = YqwApp.getInstance();
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        isLogin = sharedPreferencesUtils.getBoolean("isAutoLogin");
        usreId = sharedPreferencesUtils.getString("userid");
        progressBar_housdel = (ProgressBar) findViewById(R.id.progressBar_housdel);
        // Has to run before the lines below, which dereference the grid fields it assigns.
        initView();
        // Both grids are made display-only, so they neither take focus nor react to taps.
        customTagGridView.setFocusable(false);
        customTagGridView.setEnabled(false);
        customGridView.setFocusable(false);
        customGridView.setEnabled(false);
        // Every non-null id starts its own request, and more than one may run. Each reply ends in
        // housDetails, so whichever arrives last is what stays on screen.
        if (HousID != null) {
            showLoading();
            initLoadData(HousID, usreId);
        }
        if (UsrenthouId != null && usreId != null) {
            showLoading();
            initLoadUsrentHousData(UsrenthouId, usreId);
        }
        // Only this load's reply (message 102) hides the spinner itself; replies 3 and 7 leave it
        // to the POI chain's end message.
        if (CollectHousingId != null && usreId != null) {
            showLoading();
            initLoadCollectHousData(CollectHousingId, usreId);
        }
        // Sent without showLoading, using the user id taken from the intent; when that is null, no
        // userid parameter is posted.
        if (SimilarHousingId != null) {
            initLoadUsrentHousData(SimilarHousingId, similaruserid);
        }
        // Sets the listener that keeps the POI chain going, so it must come before startSerach
        // issues the first search.
        initPoiSearch();
        startSerach();
        // The geocoder is created and given its listener before SearchProcess uses it; its reply
        // arrives in onGetReverseGeoCodeResult.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        SearchProcess(LAT, LNG); //发起反地理编码搜索
    }


    // 通过经纬度获取地址
    private void SearchProcess(double LAT, double LNG) {
        // 反Geo搜索
        LatLng ptCenter = new LatLng(LAT, LNG);
        // Only the location in the reply is used later, to centre the map and place the marker.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));

    }

    /**
     * 请求网络获取数据
     *
     * @param housId
     * @param userid
     */
    private void initLoadData(final String housId, final String userid) {
        // Runs the request off the main thread; the reply comes back through postCallBack with
        // flag 1, and an IOException posts message 10, which hides the spinner and shows a network
        // error toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //封装post参数
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("housingId", housId);
                // The raw intent strings are posted as-is and may be null when the launching type
                // did not provide coordinates.
                params.put("latitude", lat);
                params.put("longitude", lng);
                // The userid parameter is included only when a user is known.
                if (userid != null)
                    params.put("userid", userid);
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ004", params, HousDetailsActivity.this, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(10);
                }
            }
        }).start();
    }


    /**
     * Same endpoint as initLoadData but without coordinates; the reply uses flag 101 and is
     * rendered through message 7.
     */
    private void initLoadUsrentHousData(final String UsrenthouId, final String usreId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //封装post参数
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("housingId", UsrenthouId);
                if (usreId != null)
                    params.put("userid", usreId);
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ004", params, HousDetailsActivity.this, 101);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    /**
     * Reply uses flag 102, whose handler case also hides the spinner. The userid is always put,
     * because the caller only calls this when it is non-null.
     */
    private void initLoadCollectHousData(final String UsrenthouId, final String usreId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //封装post参数
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("housingId", UsrenthouId);
                params.put("userid", usreId);
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ004", params, HousDetailsActivity.this, 102);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    /**
     * Binds every view field and click listener; the rest of the class assumes these fields are
     * set.
     */
    private void initView() {
        similarhous_tv = (TextView) findViewById(R.id.similarhous_tv);
        similarhous_lv = (CustomNearListview) findViewById(R.id.similarhous_lv);
        similarhous_lv.setFocusable(false);
        similarhous_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the adapter's list directly, so the list and the
                // adapter's data must stay in the same order.
                SimilarHousing similarHousing = similarhous_adapter.getSimilarHousingList().get(position);
                if (similarHousing != null) {
                    //获取用户id
                    String similaruserid = sharedPreferencesUtils.getString("userid");
                    //获取房屋
                    String SimilarHousingId = similarHousing.getHousingId();
                    //获取经纬度
                    double SimilarHousingLatitude = similarHousing.getLatitude();
                    double SimilarHousingLongitude = similarHousing.getLongitude();
                    // Opens another instance with type "55". The coordinates travel as strings
                    // built with "" + double, e.g. 31.2 becomes "31.2", which onCreate parses back
                    // with parseDouble.
                    Intent intent = new Intent(HousDetailsActivity.this, HousDetailsActivity.class);
                    intent.putExtra("type", "55");
                    intent.putExtra("similaruserid", similaruserid);
                    intent.putExtra("SimilarHousingId", SimilarHousingId);
                    intent.putExtra("SimilarHousingLatitude", "" + SimilarHousingLatitude);
                    intent.putExtra("SimilarHousingLongitude", "" + SimilarHousingLongitude);
                    startActivityForResult(intent, 567);
                }
            }
        });
        detailedHous_hospital = (TextView) findViewById(R.id.detailedHous_hospital);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        yewuyuan_name = (TextView) findViewById(R.id.yewuyuan_name);
        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        iv_isEca = (ImageView) findViewById(R.id.iv_isEca);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        pingfen = (ImageView) findViewById(R.id.pingfen);
        pingfen.setOnClickListener(this);
        hous_details_eca = (RelativeLayout) findViewById(R.id.hous_details_eca);
        hous_details_eca.setOnClickListener(this);
        hous_details_back = (LinearLayout) findViewById(R.id.hous_details_back);
        hous_details_back.setOnClickListener(this);
        yuyuekanfang = (LinearLayout) findViewById(R.id.yuyuekanfang);
        yuyuekanfang.setOnClickListener(this);
        hous_details_collection = (Drowder) findViewById(R.id.hous_details_collection);
        // Starts unchecked; housDetails sets the real state from the listing's isCollection value.
        hous_details_collection.setIsChecked(false);
        hous_details_collection.setOnClickListener(this);
        call = (LinearLayout) findViewById(R.id.call);
        call.setOnClickListener(this);
        //用户
        name = (TextView) findViewById(R.id.name);
        //电话
        mobile = (TextView) findViewById(R.id.mobile);
        housingNumber = (TextView) findViewById(R.id.housingNumber);//房源
        fieldService = (TextView) findViewById(R.id.fieldService);//领域
        dealNumber = (TextView) findViewById(R.id.dealNumber);//成交
        circle_picture = (SimpleDraweeView) findViewById(R.id.circle_picture);
        hous_details_llPoint = (CirclePageIndicator) findViewById(R.id.hous_details_llPoint);
        // parseColor reads this eight-digit form as alpha first, then red, green and blue, so the
        // indicator fill is partly transparent.
        int color = Color.parseColor("#dc2ebe5f");
        hous_details_llPoint.setFillColor(color);
        hous_details_viewpage = (ViewPager) findViewById(R.id.hous_details_viewpage);
        //立即签约
        lijiqianyue = (LinearLayout) findViewById(R.id.lijiqianyue);
        // Without a user id the signing button is removed from layout and the remaining buttons
        // are centred. Its listener is still attached below.
        if (usreId == null) {
            lijiqianyue.setVisibility(View.GONE);
            ll_1.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        lijiqianyue.setOnClickListener(this);
        customScrollView = (CustomScrollView) findViewById(R.id.CustomScrollView);
        customGridView = (CustomGridView) findViewById(R.id.CustomGridView);//家具Gridview
        housingName = (TextView) findViewById(R.id.housingName);//房屋名字
        renttype_del = (TextView) findViewById(R.id.renttype_del);//租赁方式
        orientation_del = (TextView) findViewById(R.id.orientation_del);//朝向
        grade = (TextView) findViewById(R.id.grade);//档次
        area = (TextView) findViewById(R.id.area);//面积
        huxing = (TextView) findViewById(R.id.huxing);//户型
        floor = (TextView) findViewById(R.id.floor);//楼层
        address = (TextView) findViewById(R.id.address);//地址
        payRentType = (TextView) findViewById(R.id.payRentType);//付租方式
        price_dea = (TextView) findViewById(R.id.price_dea);//详情界面价格
        customTagGridView = (BiaoqianGridview) findViewById(R.id.BiaoqianGridview);
        // baiduMap is the map that the reverse geocode callback clears, moves and marks.
        a_bmapView = (TextureMapView) findViewById(R.id.a_bmapView);
        baiduMap = a_bmapView.getMap();
        detailedHous_subwaystation = (TextView) findViewById(R.id.detailedHous_subwaystation);
        detailedHous_bank = (TextView) findViewById(R.id.detailedHous_bank);
        detailedHous_Hotel = (TextView) findViewById(R.id.detailedHous_Hotel);
        detailedHous_school = (TextView) findViewById(R.id.detailedHous_school);
        detailedHous_supermarket = (TextView) findViewById(R.id.detailedHous_supermarket);

    }

    /**
     * Turns the map into a static preview: scale bar on, zoom buttons off and all gestures
     * disabled. It then creates the POI searcher whose listener drives the keyword chain.
     */
    private void initPoiSearch() {
        showLoading();
        a_bmapView.showScaleControl(true);
        a_bmapView.showZoomControls(false);
        UiSettings mUiSettings = a_bmapView.getMap().getUiSettings();
        mUiSettings.setAllGesturesEnabled(false);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            // Stores the first hit under the current keyIndex; because results are sorted near to
            // far, that is the nearest place. On an error or an empty result, no entry is stored
            // and that label is later set to "".
            public void onGetPoiResult(PoiResult result) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> temp = result.getAllPoi();
                    if (temp != null && temp.size() > 0) {
                        mKeyInfo.add(temp.get(0));
                        infoMap.put(keyIndex, temp.get(0));
                    }

                }
                // Called whatever the result, so a failed keyword still advances the chain to the
                // next one.
                startSerach();
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
            }
        });
    }

    /**
     * Each call moves to the next keyword. For example, keyIndex goes from -1 to 0 and searches
     * "地铁". After the callback for index 5 it becomes 6, and doSearch then sends message 2 to
     * finish.
     */
    public void startSerach() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The increment must come before the search, because the result listener reads
                // keyIndex as the slot for the keyword just searched.
                keyIndex++;
                doSearch(LAT, LNG);
            }
        }).start();
    }

    /**
     * Runs on the main thread through mHandler and copies one InInfo into the views; a null InInfo
     * leaves the screen as it was.
     */
    private void housDetails(InInfo inInfo) {
        similarhous_adapter = new Similarhous_Adapter(this);
        if (inInfo != null) {
            List<SimilarHousing> similarHousing = inInfo.getSimilarHousing();
            if (similarHousing != null) {
                // An empty list hides the heading; a null list leaves both the heading and the
                // list unchanged.
                if (similarHousing.size() == 0) {
                    similarhous_tv.setVisibility(View.GONE);
                } else {
                    similarhous_adapter.setSimilarHousingList(similarHousing);
                    similarhous_lv.setAdapter(similarhous_adapter);
                    similarhous_adapter.notifyDataSetChanged();
                }
            }
            List<InInfo.FurnitureInfo> furnitureInfoList = inInfo.getFurnitureInfo();
            List<InInfo.LabelInfo> labelInfoList = inInfo.getLabelInfo();
            List<String> housingImage = inInfo.getHousingImage();
            InInfo.ECAInfo ecaInfo = inInfo.getECAInfo();
            housingName.setText(inInfo.getHousingName());
            // Rental type codes: "1" shows 整租 and "2" shows 合租; any other code shows an empty
            // string.
            String RentalType = inInfo.getRentalType();
            String rentaltype = "";
            if ("1".equals(RentalType)) {
                rentaltype = "整租";
            } else if ("2".equals(RentalType)) {
                rentaltype = "合租";
            }
            housingSourceType = inInfo.getHousingSourceType();
            Log.e("HousDetailActivity", "housingsourcetype------" + housingSourceType);
            // Type "2" hides the ECA entry and the rating, labels the contact 房源登记人, and shows the
            // conduit company name with the agent mobile.
            if ("2".equals(housingSourceType)) {
                hous_details_eca.setVisibility(View.GONE);
                iv_isEca.setImageResource(R.drawable.zhongjietubiao);
                tv_lianxiren.setText("房源登记人");
                pingfen.setVisibility(View.GONE);
                lijiqianyue.setOnClickListener(this);
                name.setText(inInfo.getConduitCompanyName());
                // The nickname line is filled only when ECA info and its nickname are both
                // present.
                String Nickname = ecaInfo != null ? ecaInfo.getNickname() : null;
                if (Nickname != null) {
                    yewuyuan_name.setText(Nickname + ":");
                }
                String agentMobile = inInfo.getAgentMobile();
                mobile.setText(agentMobile);
                if (isLogin) {
                }
            }
            else if ("1".equals(housingSourceType)) {
                name.setText(ecaInfo.getNickname());
                hous_details_eca.setVisibility(View.VISIBLE);
                iv_isEca.setImageResource(R.drawable.ecatubiao);
                pingfen.setVisibility(View.VISIBLE);
                mobile.setText(ecaInfo.getMobile());
                if (isLogin) {
                }
            }
            renttype_del.setText(rentaltype);

            //朝向
            String Orientation = inInfo.getOrientation();
            // Codes "1" to "5" map to the five orientation texts; any other code leaves
            // orientation null, which a TextView shows as empty text.
            String orientation = null;
            if ("1".equals(Orientation)) {
                orientation = "朝南";
            } else if ("2".equals(Orientation)) {
                orientation = "朝北";
            } else if ("3".equals(Orientation)) {
                orientation = "朝东";
            } else if ("4".equals(Orientation)) {
                orientation = "朝西";
            } else if ("5".equals(Orientation)) {
                orientation = "南北通透";
            }
            orientation_del.setText(orientation);

            //档次
            String dangci = inInfo.getGrade();
            // Codes "1" to "4" map to finish levels from bare shell to luxury; unknown codes
            // display empty.
            String DANGCI = null;
            if ("1".equals(dangci)) {
                DANGCI = "毛坯房";
            } else if ("2".equals(dangci)) {
                DANGCI = "简单装修";
            } else if ("3".equals(dangci)) {
                DANGCI = "精装修";
            } else if ("4".equals(dangci)) {
                DANGCI = "豪华装修";
            }
            grade.setText(DANGCI);

            //面积
            area.setText(inInfo.getAcreage() + "平方米");
            //户型
            huxing.setText(inInfo.getBedroomsNum() + "室" + inInfo.getParlourNum() + "厅" + inInfo.getToiletNum() + "卫");
            //楼层
            floor.setText(inInfo.getFloor() + "层");
            //付租方式
            PayRentType = inInfo.getPayRentType();
            // Payment codes, e.g. "2" gives 季付 (quarterly). The raw code in PayRentType and this
            // display text are both forwarded to ConfirmMessage.
            if ("1".equals(PayRentType)) {
                finalPayRentType = "月付";
            } else if ("2".equals(PayRentType)) {
                finalPayRentType = "季付";
            } else if ("3".equals(PayRentType)) {
                finalPayRentType = "半年付";
            } else if ("4".equals(PayRentType)) {
                finalPayRentType = "年付";
            }
            // An unknown code leaves finalPayRentType with the value from an earlier call, which
            // starts out null.
            payRentType.setText(finalPayRentType);
            address.setText(inInfo.getSection());
            price_dea.setText(inInfo.getPrice());
            // A fresh furniture adapter is built on each render and then refreshed.
            gvAdapter = new HousDetailsGv();
            gvAdapter.setFurnitureInfoList(furnitureInfoList);
            customGridView.setAdapter(gvAdapter);
            gvAdapter.notifyDataSetChanged();

            tagGvAdapter = new TagGvAdapter();
            tagGvAdapter.setLabelInfoList(labelInfoList);
            customTagGridView.setAdapter(tagGvAdapter);
            tagGvAdapter.notifyDataSetChanged();
            //圆形头像
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                    .newInstance(getResources())
                    .setRoundingParams(RoundingParams.asCircle())
                    .setFadeDuration(5000)
                    .build();

            // Agent details are filled only when ECA info exists. The avatar is loaded only for a
            // non-empty URL, with a circular crop, a 5000 ms fade and tap-to-retry.
            if (ecaInfo != null) {
                String touxiangUrl = ecaInfo.getAvatarUrl();
                circle_picture.setHierarchy(hierarchy);
                if (touxiangUrl != null && !touxiangUrl.equals("")) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(touxiangUrl).setTapToRetryEnabled(true).build();
                    circle_picture.setController(controller);
                }
                dealNumber.setText(ecaInfo.getDealNumber() + "单");//成交
                fieldService.setText(ecaInfo.getFieldService());//领域
                housingNumber.setText(ecaInfo.getHousingNumber() + "套");//房源
            }
            // These values are kept in fields so the signing and booking screens get the currently
            // shown listing.
            Address = inInfo.getAddress();
            HousingName = inInfo.getHousingName();
            // The image pager and its indicator are set up only when at least one image exists;
            // the first URL is also passed to the signing screen.
            if (housingImage != null && housingImage.size() > 0) {
                housingImageUrl = housingImage.get(0);
                housDetailsAdapter = new HousDetailsAdapter();
                housDetailsAdapter.setHousingImageList(housingImage);
                hous_details_viewpage.setAdapter(housDetailsAdapter);
                hous_details_llPoint.setViewPager(hous_details_viewpage);
                housDetailsAdapter.notifyDataSetChanged();
            }
            Price = inInfo.getPrice();
            housingId = inInfo.getHousingId();
            holderId = inInfo.getECAId();
            seehous_ECAId = inInfo.getECAId();
            seehous_HousingId = inInfo.getHousingId();
            String isCollection = inInfo.getIsCollection();
            // Only "1" marks the listing as collected; null or any other value shows it
            // uncollected.
            if ("1".equals(isCollection)) {
                hous_details_collection.setIsChecked(true);
            } else {
                hous_details_collection.setIsChecked(false);
            }

            if (inInfo != null) {
                InInfo.ECAInfo ECAInfo1 = inInfo.getECAInfo();
                if (ECAInfo1 != null) {
                    // Each score from "0" to "5" has its own star drawable; any other string, e.g.
                    // "3.5", leaves the current background.
                    String avgScore = ECAInfo1.getAvgScore();
                    if (avgScore != null) {
                        if (avgScore.equals("0")) {
                            pingfen.setBackgroundResource(R.drawable.xingxingzome);
                        }
                        if (avgScore.equals("1")) {
                            pingfen.setBackgroundResource(R.drawable.xingxingone);
                        }
                        if (avgScore.equals("2")) {
                            pingfen.setBackgroundResource(R.drawable.xingxingtwo);
                        }
                        if (avgScore.equals("3")) {
                            pingfen.setBackgroundResource(R.drawable.xingxingthree);
                        }
                        if (avgScore.equals("4")) {
                            pingfen.setBackgroundResource(R.drawable.xingxingfour);
                        }
                        if (avgScore.equals("5")) {
                            pingfen.setBackgroundResource(R.drawable.xingxingfix);
                        }
                    }
                }

            }
        }
    }

    /**
     * Tells replies apart by the flag given when the request was sent: 1, 101 and 102 are detail
     * loads, and 55 is the cancel-collection reply. A reply with any other flag, such as 789 from
     * postCollection, matches no branch.
     */
    @Override
    public void postCallBack(String jsonStr, int flag) {
        if (flag == 1) {
            try {
                // A parse failure is only logged and no message is sent, so the screen keeps its
                // current contents.
                InHousData inHousData = JsonUtil.parse(jsonStr, InHousData.class);
                InInfo inInfo = inHousData.getInfo();
                Message message = mHandler.obtainMessage();
                message.what = 3;
                message.obj = inInfo;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flag == 101) {
            try {
                InHousData inHousData = JsonUtil.parse(jsonStr, InHousData.class);
                InInfo inInfo = inHousData.getInfo();
                Message message = mHandler.obtainMessage();
                message.what = 7;
                message.obj = inInfo;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flag == 55) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The "res" value is stored in RES; the handler's 10000 case takes no further
                // action.
                RES = jsonObject.getInt("res");
                mHandler.sendEmptyMessage(10000);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (flag == 102) {
            try {
                InHousData inHousData = JsonUtil.parse(jsonStr, InHousData.class);
                InInfo inInfo = inHousData.getInfo();
                Message message = mHandler.obtainMessage();
                message.what = 102;
                message.obj = inInfo;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and may touch views. Detail messages carry the InInfo in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replies 3 and 7 render without hiding the spinner; message 2 at the end of the
                // POI chain hides it.
                case 3:
                    inInfo = (InInfo) msg.obj;
                    housDetails(inInfo);
                    break;
                // Sent by doSearch once keyIndex passes the last keyword.
                case 2:
                    hideLoading();
                    setSerachText();
                    break;
                case 10000:

                    break;
                case 1:
                    startSerach();
                    break;
                // Posted by any detail load that fails with an IOException.
                case 10:
                    hideLoading();
                    Toast.makeText(HousDetailsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    InInfo inInfo1 = (InInfo) msg.obj;
                    housDetails(inInfo1);
                    break;
                case 102:
                    hideLoading();
                    InInfo inInfo2 = (InInfo) msg.obj;
                    housDetails(inInfo2);
                    break;
            }
        }
    };

    /**
     * Index i of aTvs pairs with keywords[i] and infoMap key i. For example, the hit stored under
     * 3 (学校) goes to detailedHous_school; a missing key clears the label.
     */
    private void setSerachText() {
        TextView[] aTvs = {detailedHous_subwaystation, detailedHous_bank,
                detailedHous_Hotel, detailedHous_school, detailedHous_supermarket, detailedHous_hospital};
        for (int i = 0; i < aTvs.length; i++) {
            PoiInfo info = infoMap.get(i);
            if (info != null) {
                aTvs[i].setText(info.name);
            } else {
                aTvs[i].setText("");
            }
        }
    }

    /**
     * 发起范围检索请求
     */
    private void doSearch(double lat, double lng) {
        // The bounds check ends the chain: -1 or any index at or past the six keywords sends
        // message 2 instead of searching.
        if (keyIndex < keywords.length && keyIndex >= 0) {
            String keyword = keywords[keyIndex];
            LatLng ll = new LatLng(lat, lng);
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            // Sorting nearest first is what lets the listener treat the first result as the
            // closest place.
            option.keyword(keyword)
                    .radius(radius)
                    .location(ll)
                    .sortType(PoiSortType.distance_from_near_to_far);
            poiSearch.searchNearby(option);
        } else {
            mHandler.sendEmptyMessage(2);
        }

    }

    /**
     * The map view must receive the activity's resume, pause and destroy calls to manage its own
     * rendering.
     */
    @Override
    protected void onResume() {
        super.onResume();
        a_bmapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        a_bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both searchers along with the map; a callback's result has no use after this.
        poiSearch.destroy();
        mSearch.destroy();
        a_bmapView.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hous_details_back:
                // Returns 215 with "ok" to the collect screen when opened from there, otherwise 43
                // with flag false. onKeyDown repeats this for the hardware back key.
                if ("collectHous".equals(collectHous)) {
                    Intent intent3 = new Intent(HousDetailsActivity.this, CollectHousAvtivity.class);
                    intent3.putExtra("ok", "ok");
                    setResult(215, intent3);
                    finish();
                } else {
                    Intent intent2 = new Intent(this, RentFragment.class);
                    intent2.putExtra("flag", false);
                    setResult(43, intent2);
                    finish();
                }
                break;
            case R.id.hous_details_collection:
                // Checked means the listing is already collected, so a tap sends a cancel;
                // otherwise a collect request is sent when HousID is known.
                if (isLogin) {
                    boolean isCheck = hous_details_collection.isChecked();
                    if (isCheck) {
                        Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                        cancelPost(HousID);
                    } else {
                        Toast.makeText(this, "收藏", Toast.LENGTH_SHORT).show();
                        if (HousID != null) {
                            postCollection(HousID);
                        }
                    }
                    // The widget is switched right after the request starts, before any reply
                    // arrives.
                    hous_details_collection.setOnCheck();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.hous_details_eca:
                Intent intent2 = new Intent(this, What_eca.class);
                startActivity(intent2);
                break;
            // Passes the ids of the rendered listing; the reply for request 2 is handled in
            // onActivityResult.
            case R.id.yuyuekanfang:
                if (isLogin) {
                    Intent intent = new Intent(this, SeeHous.class);
                    intent.putExtra("seehous_ECAId", seehous_ECAId);
                    intent.putExtra("seehous_HousingId", seehous_HousingId);
                    startActivityForResult(intent, 2);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // Passes everything housDetails stored for the listing; request code 1 lets
            // onActivityResult close this screen when signing reports flag 0.
            case R.id.lijiqianyue:
                if (isLogin) {
                    Intent intent = new Intent(HousDetailsActivity.this, ConfirmMessage.class);
                    intent.putExtra("PayRentType", PayRentType);
                    intent.putExtra("Address", Address);
                    intent.putExtra("HousingName", HousingName);
                    intent.putExtra("housingImageUrl", housingImageUrl);
                    intent.putExtra("Price", Price);
                    intent.putExtra("housingId", housingId);
                    intent.putExtra("holderId", holderId);
                    intent.putExtra("finalPayRentType", finalPayRentType);
                    intent.putExtra("housingSourceType", housingSourceType);
                    startActivityForResult(intent, 1);

                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // Opens the dialer with the shown number rather than calling directly; when not logged
            // in, nothing happens.
            case R.id.call:
                String number = mobile.getText().toString();
                if (isLogin) {
                    Intent numberIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
                    startActivity(numberIntent);
                }
                break;
        }

    }

    /**
     * Reads the user id inside the worker thread; an IOException is only logged and posts no error
     * message.
     */
    private void postCollection(final String housingId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                String UserId = sharedPreferencesUtils.getString("userid");
                map.put("userid", UserId);
                map.put("housingId", housingId);
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UN015", map, HousDetailsActivity.this, 789);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * The user id is read on the calling thread before the worker starts; the reply comes back
     * with flag 55.
     */
    private void cancelPost(final String housingId) {
        final String userId = sharedPreferencesUtils.getString("userid");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("housingId", housingId);
                map.put("userid", userId);
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UD015", map, HousDetailsActivity.this, 55);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the signing screen; only a result with data and a non-negative code is
        // looked at.
        if (requestCode == 1 && data != null && resultCode >= 0) {
            // The "flag" extra is unboxed from Integer; 0 closes this screen and returns 43 with
            // flag false to the caller.
            int flag = (Integer) data.getExtras().get("flag");
            if (flag == 0) {
                Intent intent = new Intent(this, RentFragment.class);
                boolean flag_See = false;
                intent.putExtra("flag", flag_See);
                setResult(43, intent);
                finish();
            }
        }
        // Request 2 is the booking screen; its flag_See value is passed on to the caller, and this
        // screen then finishes.
        if (requestCode == 2 && data != null && resultCode >= 0) {
            boolean flag_See = data.getBooleanExtra("flag_See", false);
            Intent intent = new Intent(this, RentFragment.class);
            intent.putExtra("flag", flag_See);
            setResult(43, intent);
            finish();
        }
    }

    RelativeLayout hous_details_eca;
    CustomScrollView customScrollView;
    CustomGridView customGridView;
    LinearLayout lijiqianyue;
    LinearLayout yuyuekanfang;
    SimpleDraweeView circle_picture;
    CirclePageIndicator hous_details_llPoint;
    ViewPager hous_details_viewpage;
    YqwApp yqwApp;
    HttpUtil httpUtil;
    Drowder hous_details_collection;
    HousDetailsAdapter housDetailsAdapter;
    HousDetailsGv gvAdapter;
    LinearLayout hous_details_back;
    TextView name, mobile, housingName, renttype_del, orientation_del, grade, area, huxing, floor, address, payRentType, price_dea;
    TextView housingNumber, fieldService, dealNumber;
    LinearLayout call;
    BiaoqianGridview customTagGridView;
    InInfo inInfo;
    TagGvAdapter tagGvAdapter;

    private void showLoading() {
        progressBar_housdel.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar_housdel.setVisibility(View.GONE);
    }

    String HousingName;
    String Address;
    String Price;
    String housingId;
    String housingImageUrl;
    String holderId;
    /**
     * Keeps its value across housDetails calls when a payment code is not recognised.
     */
    String finalPayRentType = null;
    String PayRentType;
    String CollectHousingId;
    String collectHous;
    //百度地图相关的参数
    TextureMapView a_bmapView;
    BaiduMap baiduMap;
    /**
     * The order here fixes the label order in setSerachText: subway, ATM, hotel, school,
     * supermarket, hospital.
     */
    String[] keywords = {"地铁", "ATM", "酒店", "学校", "超市", "医院"};
    /**
     * Search radius passed to every nearby search.
     */
    int radius = 3000;
    PoiSearch poiSearch = null;
    List<PoiInfo> mKeyInfo = new ArrayList<PoiInfo>();
    TextView detailedHous_subwaystation = null;
    TextView detailedHous_bank = null;
    TextView detailedHous_Hotel = null;
    TextView detailedHous_school = null;
    TextView detailedHous_supermarket = null;
    /**
     * Maps a keyword index to its nearest hit; filled by the POI listener and read once by
     * setSerachText.
     */
    HashMap<Integer, PoiInfo> infoMap = new HashMap<>();
    /**
     * Starts at -1 so the first startSerach increment lands on keyword 0.
     */
    int keyIndex = -1;

    /**
     * Only reverse geocoding is requested, so this callback does nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

        }
    }

    GeoCoder mSearch = null;
    String lat;
    String lng;
    /**
     * Parsed from the intent strings in onCreate and used as the centre for the reverse geocode
     * and every POI search.
     */
    double LAT, LNG;
    int zoom = 16;

    /**
     * On success, clears earlier overlays, animates to the returned location at zoom 14, adds the
     * marker, and then sets the status to that point again. Errors leave the map untouched.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

        } else {
            LatLng ll = reverseGeoCodeResult.getLocation();
            baiduMap.clear();
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(14.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            baiduMap.addOverlay(new MarkerOptions().position(reverseGeoCodeResult.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.asa))); //在此处定制坐落标志
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));
        }
    }


    /**
     * For the back key, sets the same result as the on-screen back button before finishing;
     * super.onKeyDown is still called for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("collectHous".equals(collectHous)) {
                Intent intent3 = new Intent(HousDetailsActivity.this, CollectHousAvtivity.class);
                intent3.putExtra("ok", "ok");
                setResult(215, intent3);
                finish();
            } else {
                Intent intent2 = new Intent(this, RentFragment.class);
                intent2.putExtra("flag", false);
                setResult(43, intent2);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the "res" value of the last cancel-collection reply.
     */
    int RES;
    /**
     * User id from the intent of a type "55" launch; sent with the similar-housing load.
     */
    String similaruserid;


}
