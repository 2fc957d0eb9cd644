/*
 * Resets a forgotten password in two server round trips: tapping the code link posts the phone
 * number to request a verification code, and the reset button posts the phone, the new password
 * and the code. Each request runs on its own background thread and hands its reply to postCallBack
 * with a flag, 1 for the code request and 2 for the reset. postCallBack then sends what-codes to
 * the main-thread handler for toasts and navigation. A successful code request also disables the
 * link and starts a one-second countdown that re-enables it. A successful reset stores auto-login
 * and the returned user id, then opens MainActivity.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.UserInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswActivity extends Activity implements View.OnClickListener, HttpUtil.PostCallBack{
    private Button btn_reset;
    private HttpUtil httpUtil;
    private EditText et_reset_psw;
    private TextView tv_reset_huoqu;
    private EditText et_forget_phone;
    private EditText et_reset_yanzhengma;
    /**
     * Last phone number read from the input; it is re-read on focus loss and on each click instead
     * of relying on an earlier read.
     */
    private String currPhone = "";
    private String psw;
    private String yanzhengCode;
    private LinearLayout forgt_back;
    private Timer timer;
    private TimerTask task;
    /**
     * Set to true once a countdown has been scheduled and never cleared, so both a restarted
     * countdown and onDestroy cancel the current Timer; repeating Timer.cancel has no further
     * effect.
     */
    private boolean istimerschedule = false;
    /**
     * Ticks elapsed in the current countdown; each tick shows 60 minus this value, then increments
     * it.
     */
    private int defaultCounts = 0;
    private SharedPreferencesUtils sp;
    /**
     * Parsed reset reply, written by postCallBack before it sends message 2, which the handler
     * then reads.
     */
    private UserInfo userInfo;
    private UserInfo.RegisterInfo registerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        YqwApp.exitAllActivity();
        sp = SharedPreferencesUtils.getInstance(this);
        initView();
        setListener();
    }

    private void setListener() {
        tv_reset_huoqu.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        et_forget_phone.setOnFocusChangeListener(new mOnFocusChangeListener());
    }

    private void initView() {
        forgt_back = (LinearLayout) findViewById(R.id.forgt_back);
        forgt_back.setOnClickListener(this);
        httpUtil = HttpUtil.getInstance();
        et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
        et_reset_psw = (EditText) findViewById(R.id.et_reset_psw);
        et_reset_yanzhengma = (EditText) findViewById(R.id.et_reset_yanzhengma);
        tv_reset_huoqu = (TextView) findViewById(R.id.tv_reset_huoqu);
        btn_reset = (Button) findViewById(R.id.btn_reset);
    }

    class mOnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only warns with a toast when focus leaves; it does not stop either button from
            // sending whatever text is in the field.
            if (!hasFocus) {
                // 此处为失去焦点时的处理内容
                currPhone = et_forget_phone.getText().toString();
                if (TextUtils.isEmpty(currPhone)) {
                    Utils.ShortToast(ForgetPswActivity.this, "手机号不能为空");
                } else if (!Utils.isMobileNO(currPhone)) {
                    Utils.ShortToast(ForgetPswActivity.this, "手机号格式不正确~");
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgt_back:
                Intent intent1 = new Intent(ForgetPswActivity.this, LoginActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.tv_reset_huoqu:
                currPhone = et_forget_phone.getText().toString();
                // The phone is sent as typed, because the focus check does not gate this request;
                // the map is final so the anonymous thread can read it.
                final HashMap<String,String> params = new HashMap<String,String>();
                params.put("mobile", currPhone);
                params.put("type", "2");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Flag 1 routes the reply to the code branch of postCallBack; an
                            // IOException instead posts message 10 for the network-error toast.
                            httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UV007", params,ForgetPswActivity.this,1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(10);
                        }
                    }
                }).start();
                break;
            case R.id.btn_reset:
                currPhone = et_forget_phone.getText().toString();
                psw = et_reset_psw.getText().toString();
                yanzhengCode = et_reset_yanzhengma.getText().toString();
                // All three fields must be non-empty, and the phone format is not rechecked at
                // this point.
                if (TextUtils.isEmpty(currPhone) || TextUtils.isEmpty(psw) || TextUtils.isEmpty(yanzhengCode)) {
                    Toast.makeText(ForgetPswActivity.this, "请完善需要修改的资料", Toast.LENGTH_SHORT).show();
                } else {
                    resetPassWord(currPhone,psw,yanzhengCode);
                }
                break;

            default:
                break;
        }
    }

    private void resetPassWord(final String currPhone, final String psw, final String yanzhengCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("mobile", currPhone);
                map.put("password", psw);
                map.put("userType", "1");
                map.put("verificationCode", yanzhengCode);
                map.put("type", "2");
                try {
                    // Flag 2 selects the reset branch of postCallBack; userType "1" and type "2"
                    // are fixed values.
                    httpUtil.getJsonFromByPost("https://203.0.113.10/app/RequestInterface/send/taskid/UQ032", map,ForgetPswActivity.this,2);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    @Override
    public void postCallBack(String jsonStr,int flag) throws JSONException {

        switch (flag) {
            case 1:
                try {
                    // Only res equal to "0" counts as success; any other value, or a reply that
                    // fails to parse, leaves the link clickable and shows nothing.
                    String res = new JSONObject(jsonStr).getString("res");
                    if ("0".equals(res)) {
                        handler.sendEmptyMessage(1);
                        // The link stays unclickable until the countdown reaches zero and restores
                        // it.
                        tv_reset_huoqu.setClickable(false);
                        startCountDownTimer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Unlike case 1, a JSONException here is not caught and propagates out of
                // postCallBack to its caller.
                String res = new JSONObject(jsonStr).getString("res");
                if ("0".equals(res)) {
                    userInfo = JsonUtil.parse(jsonStr, UserInfo.class);
                    handler.sendEmptyMessage(2);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Message code for a sent verification code; codes 2 and 10 are used as bare literals.
     */
    private static final int RESET = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==RESET) {
                Utils.ShortToast(ForgetPswActivity.this, "验证码发送成功");
            } else if (msg.what==2) {
                //获取成功 保存登陆信息
                sp.saveBoolean("isAutoLogin", true);
                //更新userId
                registerInfo = userInfo.getInfo();
                // registerInfo comes from the userInfo parsed in postCallBack, so message 2 must
                // only be sent after that parse succeeds.
                String userId = registerInfo.getUserId();
                sp.saveString("userid", userId);

                // finish removes this screen, so back from MainActivity does not return to the
                // reset form.
                startActivity(new Intent(ForgetPswActivity.this, MainActivity.class));
                finish();
            } else if (msg.what==10) {
                Utils.ShortToast(ForgetPswActivity.this, "网络异常");
            }
        }
    };
    /**
     * 验证码 定时器60秒
     */
    public void startCountDownTimer() {
        // Cancels and purges a running Timer so that a repeated successful request does not leave
        // two countdowns ticking.
        if(istimerschedule){
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        initCountDownTimer();
        // Resetting to 0 makes the first tick show 60.
        defaultCounts = 0; //此处设置开始的基准值
        // Delay 0 and period 1000 ms make ticks run at 0 s, 1 s, and so on; the 61st tick, about
        // 60 s in, computes counts 0.
        timer.schedule(task,0, 1000);
        istimerschedule = true;
    }
    private void initCountDownTimer(){
        task = new TimerTask() {
            @Override
            public void run() {
                // Timer threads cannot touch views, so each tick posts its work to the UI thread,
                // which is also where defaultCounts is read and written.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        int counts = 60-defaultCounts;
                        defaultCounts++;
                        tv_reset_huoqu.setText(counts+"s重新发送");
                        // At counts 0 the timer is cancelled and the label is replaced, so the
                        // "0s" text just set is overwritten in the same run.
                        if(counts==0){
                            cancleCountDownTimer();
                            tv_reset_huoqu.setText("重新获取");
                            tv_reset_huoqu.setClickable(true);
                        }
                    }
                });
            }
        };

    }
    private void cancleCountDownTimer() {
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer so that no tick posts view updates after the activity is destroyed.
        if (istimerschedule) {
            cancleCountDownTimer();
        }
    }
}
