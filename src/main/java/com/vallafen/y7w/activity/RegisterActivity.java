/*
 * Registers a new account. The user enters a phone number, asks for an SMS verification code, then
 * enters the code and a 6–12 character password. Both requests run on fresh background threads
 * through HttpUtil.getJsonFromByPost, which answers through postCallBack with FLAG_PIN or
 * FLAG_REGISTER to tell the two apart. Most results are passed to handler as message codes
 * REGISTER_SUCCESS, GET_PIN_SUCCESS, ALREADY_REGISTER, or 10 for a network error. A successful
 * code request starts a Timer that counts 60 seconds on tv_huoqu before another code can be
 * requested. A successful registration stores the userid and the auto-login flag, then opens
 * PersonDataActivity.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class RegisterActivity extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {


    private EditText et_phone_number, et_password, et_yanzhengma;
    private TextView tv_huoqu;
    private Button btn_confirm;
    private LinearLayout resg_back;
    private HttpUtil httpUtil;
    /**
     * Last phone number read; each click and each loss of focus on the phone field refresh it, and
     * getYanzhengCode sends it.
     */
    private String currPhone = "";
    private InputMethodManager manager;
    /**
     * Set once a countdown has started, so startCountDownTimer and onDestroy know a Timer exists
     * to cancel; it is never set back to false.
     */
    private boolean istimerschedule = false;
    private TimerTask task;
    private Timer timer;
    /**
     * Seconds elapsed in the current countdown; the label shows 60 minus this.
     */
    private int defaultCounts = 0;
    private static final String TAG = "RegisterActivity";
    /**
     * Values for msg.what in handler, where the literal 10 means a network error.
     */
    private static final int REGISTER_SUCCESS = 1;
    private static final int GET_PIN_SUCCESS = 2;
    private static final int ALREADY_REGISTER = 3;
    /**
     * Passed to HttpUtil and handed back to postCallBack to say which request answered; these
     * share numbers with the message codes but are read separately.
     */
    private static final int FLAG_PIN = 1;
    private static final int FLAG_REGISTER = 2;
    SharedPreferencesUtils sharedPreferencesUtils;
    ProgressBar progressBar_res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        YqwApp.addActivity(this);
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        initView();
        setListener();
    }


    private void setListener() {
        tv_huoqu.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        et_phone_number.setOnFocusChangeListener(new mOnFocusChangeListener());
        et_phone_number.addTextChangedListener(new mTextWatcher());
    }

    private void initView() {
        progressBar_res = (ProgressBar) findViewById(R.id.progressBar_res);
        resg_back = (LinearLayout) findViewById(R.id.resg_back);
        resg_back.setOnClickListener(this);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_password = (EditText) findViewById(R.id.et_password);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_huoqu = (TextView) findViewById(R.id.tv_huoqu);
        tv_huoqu.setClickable(false);
        httpUtil = HttpUtil.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resg_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_huoqu:
                hideKeyboard();
                // The phone is trimmed and checked for emptiness, then for format, before any code
                // request is sent.
                currPhone = et_phone_number.getText().toString().trim();
                if (currPhone.equals("")) {
                    Utils.ShortToast(RegisterActivity.this, "请输入手机号~");
                } else if (!Utils.isMobileNO(currPhone)) {
                    Utils.ShortToast(RegisterActivity.this, "手机号格式不正确~");
                } else {
                    getYanzhengCode();
                }
                break;
            case R.id.btn_confirm:
                hideKeyboard();
                currPhone = et_phone_number.getText().toString().trim();
                final String password = et_password.getText().toString().trim();
                final String pin = et_yanzhengma.getText().toString().trim();
                if (currPhone.equals("")) {
                    Utils.ShortToast(RegisterActivity.this, "请输入手机号~");
                } else if (!Utils.isMobileNO(currPhone)) {
                    Utils.ShortToast(RegisterActivity.this, "手机号格式不正确~");
                } else if (pin.equals("")) {
                    Utils.ShortToast(RegisterActivity.this, "请输入验证码~");
                } else if (password.length() > 12 || password.length() < 6) {
                    Utils.ShortToast(RegisterActivity.this, "请输入六至十二位密码~");
                } else {
                   // The loading bar is hidden by REGISTER_SUCCESS, by message 10, or by the
                   // server-error branch of postCallBack.
                   showLoading();
                    goRegister(currPhone, password, pin);
                }
                break;
        }
    }
    private void goRegister(String currPhone, String password, String pin) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", currPhone);
        params.put("password", password);
        params.put("verificationCode", pin);
        params.put("userType", "1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException here becomes message 10, which hides the loading bar and
                    // shows the network error toast.
                    httpUtil.getJsonFromByPost("https://203.0.113.10/app/RequestInterface/send/taskid/UN002", params, RegisterActivity.this, FLAG_REGISTER);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    private void getYanzhengCode() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", currPhone);
        params.put("type", "1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UV007", params, RegisterActivity.this, FLAG_PIN);

                } catch (IOException e) {
                    // A failed code request is only printed, so the user sees no message for it.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void postCallBack(String jsonStr, int flag) {
        // Stays null when the body is not valid JSON, and the FLAG_REGISTER branch checks for
        // that.
        JSONObject response = null;
        switch (flag) {
            case FLAG_PIN:
                try {
                    response = new JSONObject(jsonStr);
                    String res = response.getString("res");
                    // A "res" of "0" means the server accepted the request.
                    if ("0".equals(res)) {
                        handler.sendEmptyMessage(GET_PIN_SUCCESS);
                        tv_huoqu.setClickable(false);
                        // Sending the code starts a countdown that keeps tv_huoqu unclickable
                        // until it reaches zero.
                        startCountDownTimer();
                    } else {
                        String msg = response.getString("msg");
                        // Only a msg containing the already-registered text sends the user to
                        // LoginActivity; any other failure ends here with no feedback.
                        if (msg != null && msg.contains("已注册")) {
                            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // The toast is queued on handler before finish, and the Handler still
                            // delivers it after this activity closes.
                            handler.sendEmptyMessage(ALREADY_REGISTER);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
            case FLAG_REGISTER:
                String message=null;
                String states=null;
                try {
                    response = new JSONObject(jsonStr);
                    states = response.getString("res");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // "0".equals copes with a null states, so a failed parse falls through to the
                // response null check. If the JSON parses but has no "res", the else branch runs.
                if ("0".equals(states)) {
                    // The whole body is parsed again as UserInfo to get the new userId, which is
                    // saved together with isAutoLogin set to true.
                    UserInfo userInfo = JsonUtil.parse(jsonStr, UserInfo.class);
                    String userid = userInfo.getInfo().getUserId();
                    sharedPreferencesUtils.saveString("userid",userid);
                    sharedPreferencesUtils.saveBoolean("isAutoLogin",true);
                    handler.sendEmptyMessage(REGISTER_SUCCESS);
                } else if (response == null) {
                    handler.sendEmptyMessage(10);
                } else {
                    hideLoading();
                    try {
                        message = response.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shows the server's "msg" text as the failure reason.
                    Utils.ShortToast(RegisterActivity.this, message.toString());
                }
                break;
        }

    }

    /**
     * Created with no Looper while the activity is built on the main thread, so messages sent from
     * the worker threads are handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGISTER_SUCCESS:
                    hideLoading();
                    Utils.ShortToast(RegisterActivity.this, "恭喜您，注册成功");
                    startActivity(new Intent(RegisterActivity.this, PersonDataActivity.class));
                    finish();
                    break;
                case GET_PIN_SUCCESS:
                    Utils.ShortToast(RegisterActivity.this, "获取验证码成功");
                    break;
                case ALREADY_REGISTER:
                    Utils.ShortToast(RegisterActivity.this, "用户已注册");
                    break;
                case 10:
                    hideLoading();
                    Utils.ShortToast(RegisterActivity.this, "网络异常");
                    break;
            }
        }
    };

    /**
     * Any earlier Timer is cancelled first, because a cancelled Timer cannot be scheduled again
     * and two timers would both update the label. A new Timer and task are built each time, the
     * count is reset, and the first tick runs at once and then every 1000 ms.
     */
    public void startCountDownTimer() {
        if (istimerschedule) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        // A fresh TimerTask is needed because a TimerTask can be scheduled only once.
        initCountDownTimer();
        defaultCounts = 0;
        timer.schedule(task, 0, 1000);
        istimerschedule = true;
    }

    private void initCountDownTimer() {
        task = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the label change is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick reads 60 and shows "60s…", and each later tick is one
                        // lower. The 61st tick, about 60 seconds in, reads 0, stops the timer and
                        // makes the label clickable again.
                        int remaining = 60 - defaultCounts;
                        defaultCounts++;
                        tv_huoqu.setText(remaining + "s重新发送");
                        if (remaining == 0) {
                            // Stops further ticks; cancelling an already cancelled Timer again in
                            // onDestroy has no effect.
                            cancleCountDownTimer();
                            tv_huoqu.setText("重新获取");
                            tv_huoqu.setClickable(true);
                        }

                    }
                });
            }
        };
    }

    private void cancleCountDownTimer() {
        timer.cancel();
    }

    private void showLoading(){
        progressBar_res.setVisibility(View.VISIBLE);
    }
    private void hideLoading(){
        progressBar_res.setVisibility(View.GONE);
    }
    class mTextWatcher implements TextWatcher {
        /**
         * Holds the text from the last onTextChanged for afterTextChanged to measure.
         */
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 11 characters turns the label green and clickable; nothing reverses this
            // when the length changes again.
            if (temp.length() == 11) {
                tv_huoqu.setTextColor(getResources().getColor(R.color.green));
                tv_huoqu.setClickable(true);
            }
        }
    }

    class mOnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Checks the phone only when the field loses focus, without trimming, and only shows a
            // toast; it blocks nothing.
            if (!hasFocus) {
                currPhone = et_phone_number.getText().toString();
                if (TextUtils.isEmpty(currPhone)) {
                    Utils.ShortToast(RegisterActivity.this, "手机号不能为空");
                } else if (!Utils.isMobileNO(currPhone)) {
                    Utils.ShortToast(RegisterActivity.this, "手机号格式不正确~");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick runs runOnUiThread against this activity once it is
        // gone.
        if (istimerschedule) {
            cancleCountDownTimer();
        }
    }

    public void hideKeyboard() {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the window's input mode is not SOFT_INPUT_STATE_HIDDEN and
        // some view has focus. HIDE_NOT_ALWAYS leaves a keyboard that was forced open in place.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getWindow().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
