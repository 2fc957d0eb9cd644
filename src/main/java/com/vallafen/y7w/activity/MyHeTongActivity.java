/*
 * Lists the logged-in user's contracts. getDataFromNet posts the saved userid on a worker thread
 * with flag HETONGS, and HttpUtil passes the reply to postCallBack. On res "0", the parsed
 * HeTongInfo list travels in Message.obj to handler, which hides the progress bar and calls
 * showMyHeTongActivity to bind MyHetongAdapter. The request is sent from both onCreate and
 * onResume, so a first launch sends it from each, and every return to the screen reloads the list.
 * An IOException sends message 10, which shows a network-error toast.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.adapter.MyHetongAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.hetong.HeTongData;
import com.vallafen.y7w.entity.hetong.HeTongInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的合同页面
 *
 */
public class MyHeTongActivity extends Activity implements View.OnClickListener , HttpUtil.PostCallBack{
	/**
	 * Used both as the HttpUtil request flag and as the handler message code that carries the
	 * parsed list.
	 */
	private static final int HETONGS = 1;
    private LinearLayout ll_title_left;
    private ProgressBar progressBar_hetong;
    private TextView title;
    private ImageView title_left;
    private ListView lv_myhetong;
    private HttpUtil httpUtil;
    SharedPreferencesUtils sharedPreferencesUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_he_tong);
        YqwApp.addActivity(this);
        sharedPreferencesUtils=SharedPreferencesUtils.getInstance(this);
        httpUtil = HttpUtil.getInstance();
        initView();
        // Runs after initView, which it needs for progressBar_hetong, and before setListener.
        getDataFromNet();
        setListener();
    }

    /**
     * 向服务器请求合同数据
     */
    private void getDataFromNet() {
        progressBar_hetong.setVisibility(View.VISIBLE);
        final HashMap<String, String> params = new HashMap<String, String>();
        String userId = sharedPreferencesUtils.getString("userid");
        // userid is added without a check, so a missing login sends a null value.
        params.put("userid", userId);
        Log.e("MyHeTongActivity", userId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ010", params, MyHeTongActivity.this, HETONGS);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    private void setListener() {
        ll_title_left.setOnClickListener(this);
    }

    private void showMyHeTongActivity(List<HeTongInfo> heTongInfos) {
        // The adapter is attached only when there is data. A null list leaves whatever adapter the
        // list view already had.
        MyHetongAdapter myHetongAdapter = new MyHetongAdapter(MyHeTongActivity.this);
        if (heTongInfos==null){
        	Toast.makeText(MyHeTongActivity.this,"没有合同数据", Toast.LENGTH_SHORT).show();
        }else {
        	myHetongAdapter.setHeTongInfos(heTongInfos);
        	lv_myhetong.setAdapter(myHetongAdapter);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        progressBar_hetong= (ProgressBar) findViewById(R.id.progressBar_hetong);
        title = (TextView) findViewById(R.id.title_Text);
        title.setText("我的合同");
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setImageResource(R.mipmap.fanhui);
        title_left.setVisibility(View.VISIBLE);
        lv_myhetong = (ListView) findViewById(R.id.lv_myhetong);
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

    /**
     * 获取服务器返回的合同数据
     * @param jsonStr 服务器返回的数据
     */
    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        if (flag == HETONGS) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String res = jsonObject.getString("res");
            // res "0" means success. Any other value logs and toasts the server's msg and hides
            // the progress bar.
            if ("0".equals(res)) {
                Log.e("ECAFragment", "jsonStr" + jsonStr);
                HeTongData heTongData = JsonUtil.parse(jsonStr, HeTongData.class);
                List<HeTongInfo> heTongInfos = heTongData.getInfo();
                // The list travels in obj rather than a field, so each message carries the reply
                // it came from.
                Message message = handler.obtainMessage();
                message.what = HETONGS;
                message.obj = heTongInfos;
                handler.sendMessage(message);
            }else{
                String msg = jsonObject.getString("msg");
                Log.i("Msg",msg);
                progressBar_hetong.setVisibility(View.GONE);
                Toast.makeText(MyHeTongActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HETONGS:
                    progressBar_hetong.setVisibility(View.GONE);
                    // The cast matches what postCallBack puts in obj for HETONGS.
                    List<HeTongInfo> heTongInfos = (List<HeTongInfo>) msg.obj;
                    showMyHeTongActivity(heTongInfos);
                    break;
                case 10:
                    progressBar_hetong.setVisibility(View.GONE);
                    Toast.makeText(MyHeTongActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Runs after onCreate on first start and again each time the screen returns to the foreground,
     * so the contracts are fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("MyHeTongActivity", "onresume");
        getDataFromNet();
    }
}
