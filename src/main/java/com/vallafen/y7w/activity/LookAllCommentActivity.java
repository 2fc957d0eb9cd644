/*
 * Shows all comments for one item, identified by the ECAID intent extra. onCreate reads the id and
 * sets up the views, then getDataFromNet posts the id and any saved userid on a worker thread with
 * flag COMMENTS. HttpUtil hands the reply to postCallBack. On res "0", postCallBack stores the
 * parsed list in commentInfos and sends ALLCOMMENTS to handler, which hides the progress bar and
 * binds LookAllCommentAdapter. An IOException sends message 10 instead, which shows a
 * network-error toast.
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
import com.vallafen.y7w.adapter.LookAllCommentAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.CommentsData;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看全部评论界面
 *
 *
 */
public class LookAllCommentActivity extends Activity implements
		View.OnClickListener , HttpUtil.PostCallBack {
	/**
	 * Request flag given to HttpUtil so postCallBack can match the reply to this request.
	 */
	private static final int COMMENTS = 1;
	/**
	 * Handler message code meaning commentInfos has been filled. It is a message code, not a
	 * request flag, so it does not clash with COMMENTS.
	 */
	private static final int ALLCOMMENTS = 2;
	private LinearLayout ll_title_left;
	private TextView title;
	private ImageView title_left;
	private ListView lv_all_comment;
	private ProgressBar progressBar_comment;
	/**
	 * Written by postCallBack and read by handler. It stays null until a successful reply arrives.
	 */
	private List<CommentsData.CommentInfo> commentInfos;
	private HttpUtil httpUtil;
	private String ecaId;
	private SharedPreferencesUtils sp;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_all_comment);
		YqwApp.addActivity(this);
		sp = SharedPreferencesUtils.getInstance(this);;
		httpUtil = HttpUtil.getInstance();
		// Sent as the ECAId parameter. If the caller gave no ECAID extra, null goes into the map.
		ecaId = getIntent().getStringExtra("ECAID");
		initView();
		setListener();
		// Must run after initView, because getDataFromNet shows progressBar_comment.
		getDataFromNet();
	}

	/**
	 * 向后台服务器请求数据
	 */
	private void getDataFromNet() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("ECAId", ecaId);
		// userid is optional: with no saved login the request is sent without it.
		userid = sp.getString("userid");
		if (userid != null) {
			params.put("userid", userid);
		}
		progressBar_comment.setVisibility(View.VISIBLE);
		// The blocking post runs off the main thread, and its result comes back through
		// postCallBack.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost(
							"http://203.0.113.10/app/RequestInterface/send/taskid/UQ018", params, LookAllCommentActivity.this, COMMENTS);
				} catch (IOException e) {
					e.printStackTrace();
					// Code 10 is the network-failure message that handler turns into a toast.
					handler.sendEmptyMessage(10);
				}
			}
		}).start();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_Text);
		title.setText("全部评论");
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setImageResource(R.mipmap.fanhui);
		title_left.setVisibility(View.VISIBLE);
		lv_all_comment = (ListView) findViewById(R.id.lv_all_comment);
		progressBar_comment = (ProgressBar) findViewById(R.id.progressBar_comment);
	}

	private void setListener() {
		ll_title_left.setOnClickListener(this);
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
	 * 获取服务器返回的评论数据
	 * @param jsonStr 服务器返回的数据
     */
	@Override
	public void postCallBack(String jsonStr, int flag) throws JSONException {
		if (flag == COMMENTS) {
			// A reply that is not valid JSON, or that lacks "res", throws JSONException out of
			// this method.
			JSONObject jsonObject = new JSONObject(jsonStr);
			String res = jsonObject.getString("res");
			// res "0" means success. Any other value shows the server's msg text in a toast and
			// hides the progress bar.
			if ("0".equals(res)) {
				Log.e("LookAllCommentActivity", "jsonStr" + jsonStr);
				CommentsData commentsData = JsonUtil.parse(jsonStr, CommentsData.class);
				commentInfos = commentsData.getInfo();
				// commentInfos is assigned before the message is sent, so the handler reads the
				// new list.
				handler.sendEmptyMessage(ALLCOMMENTS);
			}else{
				String msg = jsonObject.getString("msg");
				progressBar_comment.setVisibility(View.GONE);
				Toast.makeText(LookAllCommentActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ALLCOMMENTS:
				progressBar_comment.setVisibility(View.GONE);
				// A reply whose info parsed to null shows the no-reviews toast. An empty list
				// still gets an adapter.
				if (commentInfos == null) {
					Toast.makeText(LookAllCommentActivity.this, "暂时没有评价哦", Toast.LENGTH_SHORT).show();
				} else {
					LookAllCommentAdapter allCommentAdapter = new LookAllCommentAdapter(
							LookAllCommentActivity.this, commentInfos);
					lv_all_comment.setAdapter(allCommentAdapter);
				}
				break;
			case 10:
				progressBar_comment.setVisibility(View.GONE);
				Toast.makeText(LookAllCommentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

}
