/*
 * Contract termination screen: the title back area closes it, and the submit text opens
 * TuiKuanActivity, the refund screen.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;

public class JieChuHTActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ImageView title_left;
	private LinearLayout ll_title_left;
	private TextView tv_jiechu_tijiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jie_chu_ht);
		YqwApp.addActivity(this);
		initView();
		setListener();
	}

	private void setListener() {
		ll_title_left.setOnClickListener(this);
		tv_jiechu_tijiao.setOnClickListener(this);
	}

	/**
	 * Only the title and back arrow are set up; tv_jiechu_tijiao is looked up so it can receive
	 * clicks.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title_Text);
		title.setText("解除合同");
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setImageResource(R.mipmap.fanhui);
		title_left.setVisibility(View.VISIBLE);
		tv_jiechu_tijiao = (TextView) findViewById(R.id.tv_jiechu_tijiao);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submitting neither sends data nor finishes this screen, so going back from the refund
		// screen returns here.
		case R.id.tv_jiechu_tijiao:
			// 去退款界面
			startActivity(new Intent(JieChuHTActivity.this, TuiKuanActivity.class));
			break;
		case R.id.ll_title_left:
			// The arrow switches to its pressed image, then the screen closes without a result.
			title_left.setImageResource(R.mipmap.fanhui_pressed);
			finish();
			break;

		default:
			break;
		}
	}
}
