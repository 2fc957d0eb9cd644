/*
 * Shows the signed-in user's profile tab. The stored isAutoLogin flag decides whether the login
 * panel or the profile panel is shown, and when signed in the user record is fetched on a
 * background thread. The HTTP reply comes back through postCallBack, which stores the parsed
 * record in registerInfo and signals the handler. The handler then saves the nickname and avatar
 * URL to preferences and fills the views. initview runs on first inflation and again on every
 * onResume, so login state and user data are re-read each time the tab returns.
 */
package com.vallafen.y7w.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.activity.AppointmentHous;
import com.vallafen.y7w.activity.CollectHousAvtivity;
import com.vallafen.y7w.activity.LoginActivity;
import com.vallafen.y7w.activity.MyHeTongActivity;
import com.vallafen.y7w.activity.PersonSettingActivity;
import com.vallafen.y7w.entity.UserInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener, HttpUtil.PostCallBack {


    private SimpleDraweeView avatar;
    private ImageView title_right;
    private View view;
    private TextView title_text;

    /**
     * Holds the hosting activity, assigned in initview; used as the context for toasts and for
     * starting screens.
     */
    private Context MainActivity = null;//上下文
    private LinearLayout ll_mine_hetong;
    private LinearLayout ll_mine_yuekan;
    private LinearLayout ll_mine_shoucang;
    private LinearLayout person_seeting;
    private LinearLayout ll_login_register;
    private RelativeLayout rl_person_set;
    SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Cached from preferences in initview; the contract, viewing and favourite clicks check it and
     * send the user to LoginActivity when it is false.
     */
    private boolean isLogin;


    private HttpUtil httpUtil;


    /**
     * Parsed user record set by postCallBack and read by the handler when message 1 arrives.
     */
    private UserInfo.RegisterInfo registerInfo;
    private String nickname;
    private String imgurl;

    private String imgPath;

    private TextView tv_nickname;


    /**
     * Created on the thread that builds the fragment, so it runs on the UI thread's Looper and
     * background results reach the views only through it. what 1 means the user record arrived;
     * what 10 means the request threw IOException.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1)
            {
                //设置控件上的数据
                nickname = registerInfo.getNickname();
                imgurl = registerInfo.getAvatarUrl();
                // Persisting both values keeps the latest nickname and avatar URL in preferences
                // for later reads.
                sharedPreferencesUtils.saveString("nickname",nickname);
                sharedPreferencesUtils.saveString("imgUrl",imgurl);
                setData();
            }
            else if(msg.what == 10)
            {
                Toast.makeText(MainActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Relies on nickname and imgurl having just been set by the handler's message 1 branch.
     */
    private void setData() {
        //设置控件上的数据
        tv_nickname.setText(nickname);
        setAvatar();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime, so inflation, view lookup and
        // listener wiring happen only once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, null);
            //初始化控件
            initview();
            //设置监听
            setListener();
        }

        //缓存的viewpager需要判断它是否已经被加过parent
        //如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still belong to the previous container, and a View can have only one
        // parent, so adding it again without removal would throw IllegalStateException.
        if (parent != null) {
            parent.removeView(view);
        }
        //返回缓存的fragmentView


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Needs the fields assigned by initview, so it must run after it.
     */
    private void setListener() {
        //设置监听
        ll_mine_hetong.setOnClickListener(this);
        ll_mine_yuekan.setOnClickListener(this);
        ll_mine_shoucang.setOnClickListener(this);
        person_seeting.setOnClickListener(this);
        ll_login_register.setOnClickListener(this);
    }

    /**
     * Runs on first inflation and on every onResume, re-reading login state and restarting the
     * fetch when logged in; findViewById returns the same views each time.
     */
    private void initview() {
        MainActivity = this.getActivity();
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
        isLogin = sharedPreferencesUtils.getBoolean("isAutoLogin");
        httpUtil = HttpUtil.getInstance();

        ll_login_register = (LinearLayout) view.findViewById(R.id.ll_login_register);
        rl_person_set = (RelativeLayout) view.findViewById(R.id.rl_person_set);
        person_seeting= (LinearLayout) view.findViewById(R.id.person_seeting);

        // getDataFromNet starts before avatar and tv_nickname are looked up below, but its result
        // reaches setData through the handler only after this method returns on the UI thread, so
        // those fields are set by then.
        if (isLogin){
            ll_login_register.setVisibility(View.GONE);
            rl_person_set.setVisibility(View.VISIBLE);
            //得到用户数据
            getDataFromNet();
        }else {
            ll_login_register.setVisibility(View.VISIBLE);
            rl_person_set.setVisibility(View.GONE);
        }

        avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
        title_text = (TextView) view.findViewById(R.id.title_Text);
        title_text.setText("我的页面");
        title_right = (ImageView) view.findViewById(R.id.title_right);
        title_right.setVisibility(View.VISIBLE);
        //我的合同
        ll_mine_hetong = (LinearLayout) view.findViewById(R.id.ll_mine_hetong);
        //我的约看
        ll_mine_yuekan = (LinearLayout) view.findViewById(R.id.ll_mine_yuekan);
        //我的收藏
        ll_mine_shoucang = (LinearLayout) view.findViewById(R.id.ll_mine_shoucang);

        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
    }


    private void setAvatar() {

        // A null URL, for example when the record has no avatar, falls back to the bundled default
        // image.
        if(imgurl != null)
        {
            DraweeController controller= Fresco.newDraweeControllerBuilder()
                    .setUri(imgurl).build();
            avatar.setController(controller);
        }
        else
        {
            //使用默认的
            avatar.setImageResource(R.drawable.touxiang);
        }


    }

    @Override
    public void onClick(View view) {
        // Contract, viewing and favourite rows require login; the settings row is opened for
        // result with request code 101 regardless of login state.
        switch (view.getId()) {
            //我的合同
            case R.id.ll_mine_hetong:
                if (isLogin){
                    Intent my = new Intent(MainActivity,MyHeTongActivity.class);
                    MainActivity.startActivity(my);
                }else {
                    startActivity(new Intent(MainActivity, LoginActivity.class));
                }
                break;
            //我的约看
            case R.id.ll_mine_yuekan:
                if (isLogin){
                    Intent intent1 = new Intent(getActivity(), AppointmentHous.class);
                    startActivity(intent1);
                }else {
                    startActivity(new Intent(MainActivity, LoginActivity.class));
                }
                break;
            //我的收藏
            case R.id.ll_mine_shoucang:
                if (isLogin){
                    Intent intent = new Intent(getActivity(), CollectHousAvtivity.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(MainActivity, LoginActivity.class));
                }
                break;
            //登陆注册
            case R.id.ll_login_register:
                startActivity(new Intent(MainActivity, LoginActivity.class));
                break;


            //个人设置
            case R.id.person_seeting:
                Intent intent2 = new Intent(getActivity(), PersonSettingActivity.class);
                startActivityForResult(intent2,101);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects an int extra named flag; the cast unboxes it, so a missing extra would throw. A
        // flag of 101 clears the stored preferences, so the next initview in onResume reads from
        // the cleared store.
        if(requestCode == 101 && data != null && resultCode >= 0)
        {
          int flag = (int) data.getExtras().get("flag");
          if(flag == 101)
          {
              sharedPreferencesUtils.clear();
          }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        Log.e("MineFragment", "onresume");
        // Refreshes login state and user data each time the tab resumes, which is how a login or
        // settings change made in another activity shows up here.
        initview();
    }


    /**
     * Reads userid on the worker thread and posts it with callback id 1; only an IOException is
     * reported here, as message 10, while the reply arrives through postCallBack.
     */
    private void getDataFromNet() {

        new Thread(new Runnable() {
            public void run() {

                HashMap<String, String> params = new HashMap<String, String>();
                String userId = sharedPreferencesUtils.getString("userid");
                params.put("userid", userId);

                try {
                    //异步请求
                    //postcallback用来处理网络返回的数据
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ030", params, MineFragment.this, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        // Only res equal to "0" counts as success; any other value sends no message, so the views
        // keep their current content. A body that is not JSON or lacks res throws JSONException to
        // the caller.
        String res = new JSONObject(jsonStr).getString("res");
        if("0".equals(res))
        {
            UserInfo userInfo = JsonUtil.parse(jsonStr, UserInfo.class);
            registerInfo = userInfo.getInfo();
            handler.sendEmptyMessage(1);
        }
    }
}
