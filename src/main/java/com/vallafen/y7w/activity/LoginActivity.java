/*
 * Logs a user in with a phone number and password. A confirm click checks the inputs locally,
 * shows a progress bar and posts the credentials on a background thread. postCallBack sorts the
 * server reply and forwards a Message to the main-thread handler. Success with a nickname stores
 * the user and opens MainActivity, while success without a nickname stores only the user id and
 * opens PersonDataActivity. A non-zero res shows the server's message, and an IOException shows a
 * network toast. Shared preferences keep the user id, which the next login request sends back.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {

    /**
     * Message code for a login that returned a nickname. The handler also uses 2 for a server
     * failure, 3 for a missing nickname and 10 for a network error.
     */
    private static final int LOGIN = 1;
    private TextView tv_forget_psw;
    private Button btn_login_confirm;
    private EditText et_login_phone_number;
    private EditText et_login_password;
    private HttpUtil httpUtil;
    private String phoneNumber;
    private String password;
    private String userid;
    SharedPreferencesUtils sharedPreferencesUtils;
    private ProgressBar progressBar_login;
    private LinearLayout ll_register;
    private LinearLayout loin_back;
    //联网请求返回信息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every branch except 3 hides the progress bar. Branch 3 saves only the user id, then
            // leaves for PersonDataActivity and finishes this screen.
            switch (msg.what) {
                case LOGIN:
                    hideLoading();
                    UserInfo userinfo = (UserInfo) msg.obj;
                    LoginSeccuss(userinfo);
                    break;
                case 2:
                    hideLoading();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    LoginBad(jsonObject);
                    break;
                case 3:
                    UserInfo info = (UserInfo) msg.obj;
                    String userid = info.getInfo().getUserId();
                    sharedPreferencesUtils.saveString("userid",userid);
                    startActivity(new Intent(LoginActivity.this, PersonDataActivity.class));
                    LoginActivity.this.finish();
                    break;
                case 10:
                    hideLoading();
                    Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }

            super.handleMessage(msg);
        }
    };
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //将当前activity加入到activity管理器中
        YqwApp.getInstance().addActivity(this);
        //初始化sp
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(LoginActivity.this);
        // initView also gets httpUtil, so it must run before goLogin can be triggered. setListener
        // follows because it uses the views that initView found.
        initView();
        setListener();

    }

    private void setListener() {
        btn_login_confirm.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        loin_back.setOnClickListener(this);
        ll_register.setOnClickListener(this);
    }

    private void initView() {
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        progressBar_login = (ProgressBar) findViewById(R.id.progressBar_login);
        loin_back = (LinearLayout) findViewById(R.id.loin_back);
        httpUtil = HttpUtil.getInstance();
        btn_login_confirm = (Button) findViewById(R.id.btn_login_confirm);
        et_login_phone_number = (EditText) findViewById(R.id.et_login_phone_number);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        tv_forget_psw = (TextView) findViewById(R.id.tv_forget_psw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loin_back:
                //关闭当前页面
                finish();
                break;
            case R.id.btn_login_confirm:
                // Both fields are trimmed before checking, so surrounding spaces count neither as
                // input nor toward the 6–12 character password limit.
                hideKeyboard();
                phoneNumber = et_login_phone_number.getText().toString().trim();
                password = et_login_password.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty phone, then phone
                // format via Utils.isMobileNO, then password length. Only input passing all three
                // shows the progress bar and sends the request.
                if (phoneNumber.equals("")) {
                    Utils.ShortToast(LoginActivity.this, "请输入手机号~");
                } else if (!Utils.isMobileNO(phoneNumber)) {
                    Utils.ShortToast(LoginActivity.this, "手机号格式不正确~");
                } else if (password.length() > 12 || password.length() < 6) {
                    Utils.ShortToast(LoginActivity.this, "请输入六至十二位密码~");
                } else {
                    showLoading();
                    goLogin(phoneNumber, password);
                }
                break;
            case R.id.tv_forget_psw:
                startActivity(new Intent(LoginActivity.this, ForgetPswActivity.class));
                break;
            case R.id.ll_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }

    /**
     * go到后台服务器进行登录
     *
     * @param phoneNumber 手机号
     * @param password    密码
     */
    private void goLogin(String phoneNumber, String password) {
        //封装请求参数
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("password", password);
        params.put("userType", "1");
        // The saved user id is added to the request only when the stored value is non-null.
        userid = sharedPreferencesUtils.getString("userid");
        if (userid != null) {
            params.put("userid", userid);
        }
        // Network work runs off the main thread. The reply arrives in postCallBack with flag 1,
        // and an IOException becomes handler message 10.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    httpUtil.getJsonFromByPost("https://203.0.113.10/app/RequestInterface/send/taskid/UQ001", params, LoginActivity.this, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    /**
     * 网络请求回调方法
     */
    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        // Only flag 1 is handled. res is read as a string and compared with "0"; a missing res
        // throws JSONException out of the callback.
        switch (flag) {
            case 1:
                JSONObject jsonObject = new JSONObject(jsonStr);
                String res = jsonObject.getString("res");
                if ("0".equals(res)) {
                    // A successful reply is parsed into UserInfo. Whether the nickname is null
                    // decides between the profile-completion route (what 3) and the full login
                    // (LOGIN).
                    UserInfo userInfo = JsonUtil.parse(jsonStr, UserInfo.class);
                    UserInfo.RegisterInfo info = userInfo.getInfo();
                    info.getAvatarUrl();
                    String nickname = info.getNickname();
                    Message message = handler.obtainMessage();
                    if (nickname == null) {
                        message.what = 3;
                        message.obj = userInfo;
                        handler.sendMessage(message);
                    } else {
                        message.what = LOGIN;
                        message.obj = userInfo;
                        handler.sendMessage(message);
                    }

                } else {
                    // Any other res passes the whole JSON object on, so LoginBad can read its msg.
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                }
                break;
        }
    }

    /**
     * 登录成功处理
     */
    private void LoginSeccuss(UserInfo userInfo) {
        //保存用户信息
        YqwApp.getInstance().setUserinfo(userInfo);
        // Nulls are tolerated: if userInfo or its info is missing, the saved user id and nickname
        // are null while isAutoLogin is still set true.
        UserInfo.RegisterInfo info = null;
        String UserId = null;
        String Nickname = null;

        if (userInfo != null) {
            info = userInfo.getInfo();
        }

        if (info != null) {
            UserId = info.getUserId();
            Nickname = info.getNickname();
            info.getAvatarUrl();
        }
        //记录登录信息到手机
        sharedPreferencesUtils.saveBoolean("isAutoLogin", true);
        sharedPreferencesUtils.saveString("userid", UserId);
        sharedPreferencesUtils.saveString("nickname", Nickname);

        // Finishing after starting MainActivity means Back does not return to the login form.
        Utils.ShortToast(LoginActivity.this, "恭喜您登陆成功");
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * 登录失败提示
     */
    private void LoginBad(JSONObject jsonObject) {
        // If the reply has no msg, the exception is printed and the toast is shown with msg still
        // null.
        String msg = null;
        try {
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.ShortToast(LoginActivity.this, msg);
    }


    private void showLoading() {
        progressBar_login.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar_login.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN
        // and some view has focus. HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly.
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if ((getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getWindow().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
