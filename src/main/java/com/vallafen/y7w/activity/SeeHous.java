/*
 * Collects a visitor's name, phone and form of address for viewing a listing, checks them, and
 * posts them with the listing and ECA ids from the launching intent plus the stored userid. The
 * request runs on a new thread. The response is expected back in postCallBack, tagged with
 * SEEHOUS, which turns the "res" field into a Handler message so the UI work happens on the main
 * thread. On success the screen returns result code 2 to its caller and finishes. A server refusal
 * or an IOException hides the spinner and shows a toast instead.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.constant.Constant;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约看房
 */
public class SeeHous extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {

    /**
     * Tag passed with the request and checked in postCallBack, so responses carrying any other
     * flag are ignored here.
     */
    private static final int SEEHOUS = 1;

    private TextView title;
    private ImageView title_left;
    private LinearLayout ll_title_left;
    EditText see_name;
    EditText see_phone;
    RadioButton see_sex_man;
    Button see_submit;
    ProgressBar progressBar_see;

    /**
     * Filled from intent extras in onCreate and sent as they are, so they are null when the caller
     * left them out.
     */
    String housingId;
    String ECAId;
    HttpUtil httpUtil;
    SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Codes are 1 for success, 2 for a server refusal with the text in obj, and 10 for a network
     * IOException. Every branch hides the progress bar.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 预约成功
                    hideLoading();
                    Toast.makeText(SeeHous.this, "预约成功", Toast.LENGTH_SHORT).show();
                    // The caller receives result code 2 with flag_See set to true, which tells it
                    // the booking went through.
                    Intent intent = new Intent(SeeHous.this, HousDetailsActivity.class);
                    intent.putExtra("flag_See", true);
                    setResult(2, intent);
                    finish();
                    break;
                case 2:// 预约失败
                    hideLoading();
                    Toast.makeText(SeeHous.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    hideLoading();
                    Toast.makeText(SeeHous.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        housingId = getIntent().getStringExtra("seehous_HousingId");
        ECAId = getIntent().getStringExtra("seehous_ECAId");
        setContentView(R.layout.activity_see_hous);
        // Registers the screen in YqwApp's static list so that exitAllActivity can close it.
        YqwApp.addActivity(this);
        httpUtil = HttpUtil.getInstance();
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_Text);
        title.setText("预约看房");
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setImageResource(R.mipmap.fanhui);
        title_left.setVisibility(View.VISIBLE);
        see_name = (EditText) findViewById(R.id.see_name);
        see_phone = (EditText) findViewById(R.id.see_phone);
        see_sex_man = (RadioButton) findViewById(R.id.see_sex_man);
        see_submit = (Button) findViewById(R.id.see_submit);
        progressBar_see = (ProgressBar) findViewById(R.id.progressBar_see);
        ll_title_left.setOnClickListener(this);
        see_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                // Swaps in the pressed icon before finishing, so the tap shows briefly.
                title_left.setImageResource(R.mipmap.fanhui_pressed);
                finish();
                break;
            case R.id.see_submit:
                String userName = see_name.getText().toString().trim();
                String userPhone = see_phone.getText().toString().trim();
                // Only the man button is checked; if it is off, including when nothing was picked,
                // the other title is sent.
                String sex = see_sex_man.isChecked() ? "先生" : "女士";
                // Checks run in order: empty name, then empty phone, then phone format. The first
                // failure shows its toast and stops, and only input that passes all three shows
                // the spinner and sends.
                if (userName.equals("")) {
                    Utils.ShortToast(SeeHous.this, "请输入姓名~");
                } else if (userPhone.equals("")) {
                    Utils.ShortToast(SeeHous.this, "请输入手机号~");
                } else if (!Utils.isMobileNO(userPhone)) {
                    Utils.ShortToast(SeeHous.this, "手机号格式不正确~");
                } else {
                    // The spinner is shown before the request and is hidden only by one of the
                    // handler messages.
                    showLoading();
                    postSeeHous(userName, userPhone, sex);
                }
                break;
        }
    }

    /**
     * 提交预约UN013接口
     */
    private void postSeeHous(String userName, String userPhone, String sex) {
        // Declared final so the worker Runnable can capture it. userid comes from shared
        // preferences, not from the intent.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", sharedPreferencesUtils.getString("userid"));
        params.put("housingId", housingId);
        params.put("ECAId", ECAId);
        params.put("userName", userName);
        params.put("userPhone", userPhone);
        params.put("sex", sex);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    httpUtil.getJsonFromByPost(Constant.SeeHousUrl, params, SeeHous.this, SEEHOUS);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A network failure reaches the UI only through code 10, since this code runs
                    // off the main thread.
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        if (flag == SEEHOUS) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Success is the string "0" in res. getString throws JSONException when res is
            // missing, and that exception leaves this method.
            if ("0".equals(jsonObject.getString("res"))) {
                handler.sendEmptyMessage(1);
            } else {
                // optString gives an empty string when msg is absent, so the failure toast can be
                // blank.
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = jsonObject.optString("msg");
                handler.sendMessage(message);
            }
        }
    }

    private void showLoading() {
        progressBar_see.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar_see.setVisibility(View.GONE);
    }
}
