/*
 * Lets the user edit a nickname and sends the change to the server. The current name arrives in
 * the "NICKNAME" extra and prefills the edit box. Confirming starts a background upload, returns
 * the edited text to the caller under "CHANGED" with result code 766, and closes the screen. The
 * server reply comes back through postCallBack, which passes success to the main-thread handler.
 * The handler then stores the new name in SharedPreferences under "nickname".
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改名字的activity
 * 
 */
public class ChangeActivity extends Activity implements View.OnClickListener,
		HttpUtil.PostCallBack {
	private ImageView change_left;
	private TextView change_Text;
	private TextView change_right;
	private EditText et_change_data;
	private String changed_data;
	private SharedPreferencesUtils sp;
	private HttpUtil httpUtil;
	private String changed;
	private String changedString;
  //界面刷新
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The nickname is saved locally only after the server answers res "0".
				Toast.makeText(ChangeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				// 上传成功后保存到本地
				sp.saveString("nickname", changed);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		YqwApp.addActivity(this);
		//获取点击的数据放入改变昵称里
		changed_data = getIntent().getStringExtra("NICKNAME");
		httpUtil = HttpUtil.getInstance();
		sp = SharedPreferencesUtils.getInstance(this);
		initView();
		setListener();
	}

	private void setListener() {
		change_left.setOnClickListener(this);
		change_right.setOnClickListener(this);
	}

	private void initView() {
		change_left = (ImageView) findViewById(R.id.change_left);
		change_Text = (TextView) findViewById(R.id.change_Text);
		change_right = (TextView) findViewById(R.id.change_right);
		et_change_data = (EditText) findViewById(R.id.et_change_data);
		et_change_data.setText(changed_data);
	}
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_left:
			change_left.setImageResource(R.mipmap.fanhui_pressed);
			finish();
			break;
		case R.id.change_right:
			// The result is set and the activity finished right after the upload thread starts,
			// without waiting for the server's answer.
			final int resultCode = 766;
			new Thread(new Runnable() {
				@Override
				public void run() {
					upLoading();
				}
			}).start();
			Intent data = new Intent();
			// The handler saves `changed` later, so it must be assigned here before the success
			// message can arrive.
			changed = et_change_data.getText().toString();
			data.putExtra("CHANGED", changed);
			setResult(resultCode, data);
			finish();
			break;

		}
	}

	/**
	 * 上传到服务器的方法
	 */
	private void upLoading() {
		// Read again on the worker thread, separately from `changed`, though both come from the
		// same edit box.
		changedString = et_change_data.getText().toString();
		HashMap<String, String> params = new HashMap<String, String>();
		// The user id is read from preferences stored elsewhere. postCallBack ignores the flag
		// value 1 passed with the request.
		params.put("userid", sp.getString("userid"));
		params.put("nickname", changedString);
		try {
			httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UU008", params, this,
					1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void postCallBack(String jsonStr, int flag) throws JSONException {
		JSONObject jo = new JSONObject(jsonStr);
		// getString throws JSONException when "res" is absent. Any value other than "0" is dropped
		// without a message.
		String res = jo.getString("res");
		if ("0".equals(res)) {
			handler.sendEmptyMessage(1);
		}
	}
}
