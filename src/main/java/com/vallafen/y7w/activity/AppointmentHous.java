/*
 * Shows the current user's viewing appointments in a list and opens the detail screen for a tapped
 * row. onCreate shows the progress bar and posts the stored user id to the appointment endpoint on
 * a worker thread. postCallBack parses the reply into AppointmentData and hands the result to the
 * main-thread handler. Message 1 stores the list in appointmentInfoList and fills the adapter with
 * each entry's HousingInfo in the same order, so a row position indexes both lists. Empty results,
 * server errors and network failures each hide the progress bar and end in a toast.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.adapter.AppointmentHousAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.constant.Constant;
import com.vallafen.y7w.entity.appointment.AppointmentData;
import com.vallafen.y7w.entity.appointment.AppointmentInfo;
import com.vallafen.y7w.entity.appointment.HousingInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 我的约看页面
 */
public class AppointmentHous extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {

    private static final int APPOINTMENT = 1;

    private TextView title;
    private ImageView title_left;
    private LinearLayout ll_title_left;
    ListView appointment_listview;
    ProgressBar progressBar_appointment;

    /**
     * Created once and reused; showAppointmentHousData replaces its housing list and attaches it
     * to the list view.
     */
    AppointmentHousAdapter appointmentHousAdapter;
    /**
     * Set only by handler message 1. The adapter is attached in that same step, so rows exist to
     * be tapped only once this list is set.
     */
    List<AppointmentInfo> appointmentInfoList;
    HttpUtil httpUtil;
    SharedPreferencesUtils sharedPreferencesUtils;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every branch hides the progress bar shown by LoadAppointmentData, so success, an
            // empty result and an IOException all end the loading state.
            switch (msg.what) {
                case 1:
                    hideLoading();
                    // A null or empty list still goes to showAppointmentHousData, which turns it
                    // into message 2 and the "no records" toast.
                    appointmentInfoList = (List<AppointmentInfo>) msg.obj;
                    showAppointmentHousData(appointmentInfoList);
                    break;
                case 2:
                    hideLoading();
                    Toast.makeText(AppointmentHous.this, "没有约看记录", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    hideLoading();
                    Toast.makeText(AppointmentHous.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_hous);
        YqwApp.addActivity(this);
        httpUtil = HttpUtil.getInstance();
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        appointmentHousAdapter = new AppointmentHousAdapter();
        initView();
        LoadAppointmentData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_Text);
        title.setText("我的约看");
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setImageResource(R.mipmap.fanhui);
        title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(this);
        progressBar_appointment = (ProgressBar) findViewById(R.id.progressBar_appointment);
        appointment_listview = (ListView) findViewById(R.id.appointment_listview);
        appointment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into appointmentInfoList because the adapter's
                // housing list was built from it in the same order.
                AppointmentInfo appointmentInfo = appointmentInfoList.get(position);
                Intent intent = new Intent(AppointmentHous.this, AppointmentHous_Item.class);
                intent.putExtra("appointmentInfo", appointmentInfo);
                HousingInfo housingInfo = appointmentInfo.getHousingInfo();
                if (housingInfo != null) {
                    // ECAInfo is added only when the appointment has housing data; the detail
                    // screen receives the appointment itself either way.
                    intent.putExtra("ECAInfo", housingInfo.getECAInfo());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 联网加载约看记录UQ013接口
     */
    private void LoadAppointmentData() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The user id is read from shared preferences at request time, not taken from the intent.
        hashMap.put("userid", sharedPreferencesUtils.getString("userid"));
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reply arrives through postCallBack with the APPOINTMENT flag; the catch
                    // covers only an IOException thrown by this call.
                    httpUtil.getJsonFromByPost(Constant.CollectUrlList, hashMap, AppointmentHous.this, APPOINTMENT);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    /**
     * 显示约看的房源
     */
    private void showAppointmentHousData(List<AppointmentInfo> list) {
        // This sends message 2 instead of toasting directly, so an empty list takes the same
        // handler path as a server-side failure.
        if (list == null || list.size() == 0) {
            handler.sendEmptyMessage(2);
            return;
        }
        // One HousingInfo per appointment, kept in list order so adapter positions match
        // appointmentInfoList.
        List<HousingInfo> housingInfoList = new ArrayList<HousingInfo>();
        for (AppointmentInfo appointmentInfo : list) {
            housingInfoList.add(appointmentInfo.getHousingInfo());
        }
        appointmentHousAdapter.setHousingInfoList(housingInfoList);
        appointment_listview.setAdapter(appointmentHousAdapter);
        appointmentHousAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                title_left.setImageResource(R.mipmap.fanhui_pressed);
                finish();
                break;
        }
    }

    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        if (flag == APPOINTMENT) {
            AppointmentData appointmentData = JsonUtil.parse(jsonStr, AppointmentData.class);
            // A res of 0 means info holds the appointment list; any other res is shown as "no
            // records" through message 2.
            if (appointmentData.getRes() == 0) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = appointmentData.getInfo();
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    private void showLoading() {
        progressBar_appointment.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar_appointment.setVisibility(View.GONE);
    }
}
