/*
 * Shows one rental contract's details, all taken from string extras of the launching Intent, and
 * routes its buttons: terminate opens JieChuHTActivity, renew only shows a toast, pay opens
 * AliPayActivity for a result, and the title's right icon opens WebAvtivity with the user and
 * contract ids. When the payment screen answers with result code 892, that result is passed up to
 * this screen's caller and the screen closes. The back area closes the screen without setting a
 * result.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.utils.Utils;

public class JiaoZuActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ImageView title_left;
	private ImageView title_right;
	private Button btn_jiechuhetong;
	private Button btn_xuqianhetong;
	private Button btn_my_ht_jiaozu;
	private LinearLayout ll_buttons;
	private LinearLayout ll_title_left;
	private String heTongBianHao;
	private String address;
	private String zujin;
	private TextView tv_jiaozu_zujin;
	private TextView tv_jiaozu_bianhao;
	private TextView tv_jiaozu_dizhi;
	private TextView tv_jiaozu_endtime;
	private TextView tv_jiaozu_amount;
	private TextView tv_jiaozu_last;
	private String endDate;
	private String amount;
	private String userId;
	private String housingId;
	/**
	 * Filled from the "holderId" extra and forwarded under the same key to the payment screen.
	 */
	private String ECAId;
	private String contractId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiao_zu);
		YqwApp.addActivity(this);
		// A missing extra comes back as null, and that null is passed as-is to the matching
		// setText call in initView.
		heTongBianHao = getIntent().getStringExtra("heTongBianHao");
		address = getIntent().getStringExtra("address");
		zujin = getIntent().getStringExtra("zujin");
		endDate = getIntent().getStringExtra("endDate");
		amount = getIntent().getStringExtra("amount");
		userId = getIntent().getStringExtra("userid");
		housingId = getIntent().getStringExtra("housingId");
		ECAId = getIntent().getStringExtra("holderId");
		contractId = getIntent().getStringExtra("contractId");
		initView();
		setListener();
	}

	private void setListener() {
		ll_title_left.setOnClickListener(this);
		btn_jiechuhetong.setOnClickListener(this);
		btn_xuqianhetong.setOnClickListener(this);
		btn_my_ht_jiaozu.setOnClickListener(this);
	}

	private void initView() {
		tv_jiaozu_zujin = (TextView) findViewById(R.id.tv_jiaozu_zujin);
		title = (TextView) findViewById(R.id.title_Text);
		title.setText("合同详情");
		title_right = (ImageView) findViewById(R.id.title_right);
		// The right title icon is made clickable and visible here; its click opens the contract
		// web view.
		title_right.setOnClickListener(this);
		title_right.setImageResource(R.drawable.chakanhetong);
		title_right.setVisibility(View.VISIBLE);
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setImageResource(R.mipmap.fanhui);
		title_left.setVisibility(View.VISIBLE);
		ll_buttons = (LinearLayout) findViewById(R.id.ll_buttons);
		// The ll_buttons container starts hidden, and nothing in this class makes it visible
		// again.
		ll_buttons.setVisibility(View.GONE);
		btn_jiechuhetong = (Button) findViewById(R.id.btn_jiechuhetong);
		btn_xuqianhetong = (Button) findViewById(R.id.btn_xuqianhetong);
		btn_my_ht_jiaozu = (Button) findViewById(R.id.btn_my_ht_jiaozu);
		tv_jiaozu_bianhao = (TextView) findViewById(R.id.tv_jiaozu_bianhao);
		tv_jiaozu_bianhao.setText(heTongBianHao);
		tv_jiaozu_dizhi = (TextView) findViewById(R.id.tv_jiaozu_dizhi);
		tv_jiaozu_dizhi.setText(address);
		tv_jiaozu_endtime = (TextView) findViewById(R.id.tv_jiaozu_endtime);
		tv_jiaozu_endtime.setText(endDate);
		tv_jiaozu_amount = (TextView) findViewById(R.id.tv_jiaozu_amount);
		tv_jiaozu_amount.setText(amount);
		// This field and the end-time field both show endDate.
		tv_jiaozu_last = (TextView) findViewById(R.id.tv_jiaozu_last);
		tv_jiaozu_last.setText(endDate);
		tv_jiaozu_zujin.setText(zujin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jiechuhetong:
			startActivity(new Intent(JiaoZuActivity.this, JieChuHTActivity.class));
			break;
		case R.id.btn_xuqianhetong:
            Utils.ShortToast(JiaoZuActivity.this, "续签");
			break;
		case R.id.btn_my_ht_jiaozu:
			// Only userId, housingId and holderId are passed; no amount or contract number goes to
			// the payment screen from here.
			Intent intent = new Intent(JiaoZuActivity.this,AliPayActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("housingId", housingId);
			intent.putExtra("holderId", ECAId);
			// Request code 891 is the one matched in onActivityResult.
			startActivityForResult(intent, 891);
			break;
		case R.id.ll_title_left:
			title_left.setImageResource(R.mipmap.fanhui_pressed);
			// Back closes the screen without setting a result, so the caller receives its default
			// cancelled outcome.
			finish();
			break;
		case R.id.title_right:
            Intent intent2 = new Intent(JiaoZuActivity.this, WebAvtivity.class);
            intent2.putExtra("userid",userId);
            intent2.putExtra("contractId", contractId);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only result 892 from request 891 is forwarded, with its data unchanged, so this
			// screen's own caller sees the payment outcome; any other result leaves this screen
			// open.
			if (requestCode==891 && resultCode==892) {
				setResult(resultCode, data);
				finish();
			}
		}
}
