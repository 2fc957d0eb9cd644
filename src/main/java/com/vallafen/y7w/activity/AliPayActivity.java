/*
 * Runs an Alipay payment for a housing contract in three steps. A tap on the pay button posts the
 * intent's user, housing, contract and source-type ids to the order endpoint on a worker thread.
 * postCallBack then takes the returned order string and hands it to the Alipay PayTask on a second
 * worker thread, and the handler reads the SDK result on the main thread. A success status opens
 * the evaluation screen for the same housing and holder ids; when that screen reports flag 0, this
 * activity passes flag 0 back to its own caller and closes.
 */
package com.vallafen.y7w.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.constant.Constant;
import com.vallafen.y7w.utils.HttpUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付页面
 */
public class AliPayActivity extends FragmentActivity implements View.OnClickListener, HttpUtil.PostCallBack {

    /**
     * Flag passed to HttpUtil so postCallBack can tell the order reply apart. It shares the value
     * 1 with EVALUATION, but that one is used only as an activity request code, so the two are
     * never compared.
     */
    private static final int ORDER = 1;
    private static final int SDK_PAY_FLAG = 2;
    private static final int EVALUATION = 1;

    private TextView title;
    private ImageView title_left;
    private LinearLayout ll_title_left;
    Button alipay_pay;

    String housingId;
    String holderId;
    String housingSourceType;
    String userId;
    String contractId;
    HttpUtil httpUtil;

    /**
     * Created with the activity on the main thread, so every message below runs there; the worker
     * threads only post results to it, and all toasts and the evaluation launch happen here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Only the exact status "9000" counts as success; a reply with no resultStatus
                    // part comes back as null and falls through to the failure toast.
                    String resultStatus = getResultStatus((String) msg.obj);
                    if ("9000".equals(resultStatus)) {
                        Toast.makeText(AliPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // 支付成功后去评价ECA
                        Intent intent = new Intent(AliPayActivity.this, EvaluationActivity.class);
                        intent.putExtra("housingId", housingId);
                        intent.putExtra("holderId", holderId);
                        // EVALUATION is the request code that onActivityResult checks before it
                        // forwards the evaluation outcome.
                        startActivityForResult(intent, EVALUATION);
                    } else {
                        Toast.makeText(AliPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Message 3 carries the server's "msg" text from postCallBack; message 10 is
                // posted when the order request throws IOException.
                case 3:// 订单获取失败
                    Toast.makeText(AliPayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(AliPayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids are read once here and reused for both the order request and the evaluation
        // screen; any extra the caller didn't supply stays null.
        housingId = getIntent().getStringExtra("housingId");
        holderId = getIntent().getStringExtra("holderId");
        housingSourceType = getIntent().getStringExtra("housingSourceType");
        userId = getIntent().getStringExtra("userId");
        contractId = getIntent().getStringExtra("contractId");
        setContentView(R.layout.activity_ali_pay);
        YqwApp.addActivity(this);
        httpUtil = HttpUtil.getInstance();
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_Text);
        title.setText("支付");
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setImageResource(R.mipmap.fanhui);
        title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(this);
        alipay_pay = (Button) findViewById(R.id.alipay_pay);
        alipay_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                title_left.setImageResource(R.mipmap.fanhui_pressed);
                finish();
                break;
            case R.id.alipay_pay:
                LoadOrderInfo();
                break;
        }
    }

    /**
     * 向服务器获取订单信息UQ011接口
     */
    private void LoadOrderInfo() {
        final HashMap<String, String> params = new HashMap<String, String>();
        // 没有的参数为null，HttpUtil不发送
        params.put("userid", userId);
        params.put("housingId", housingId);
        params.put("contractId", contractId);
        params.put("housingSourceType", housingSourceType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // HttpUtil reports the reply through postCallBack with the ORDER flag; only an
                    // IOException from this call reaches the catch below.
                    httpUtil.getJsonFromByPost(Constant.ALIPAY, params, AliPayActivity.this, ORDER);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        if (flag == ORDER) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A res of "0" means "info" holds the order string for the SDK; any other res shows
            // the server's msg instead.
            if ("0".equals(jsonObject.getString("res"))) {
                final String orderInfo = jsonObject.getString("info");
                // 支付宝的支付要在子线程里调用
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayTask payTask = new PayTask(AliPayActivity.this);
                        // pay blocks this worker thread until the Alipay flow returns, and the raw
                        // result string then goes to the handler for parsing.
                        String result = payTask.pay(orderInfo, true);
                        Message message = handler.obtainMessage();
                        message.what = SDK_PAY_FLAG;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                }).start();
            } else {
                Message message = handler.obtainMessage();
                message.what = 3;
                // optString keeps a reply without "msg" from throwing here.
                message.obj = jsonObject.optString("msg");
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 从 resultStatus={9000};memo={...};result={...} 里取出resultStatus
     */
    private String getResultStatus(String result) {
        // Splits on ";" and returns the brace contents of the first part shaped like
        // resultStatus={...}. For example, "resultStatus={9000};memo={};result={}" yields
        // "resultStatus={9000}" as its first part, and cutting the 14 leading characters and the
        // final brace leaves "9000". Returns null when no part matches.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned flag of 0 triggers the hand-off; a back press without data, or any other
        // flag, leaves this page open.
        if (requestCode == EVALUATION && data != null && data.getIntExtra("flag", -1) == 0) {
            Intent intent = new Intent();
            intent.putExtra("flag", 0);
            // The caller receives result code 892, with flag 0 in the data intent.
            setResult(892, intent);
            finish();
        }
    }
}
