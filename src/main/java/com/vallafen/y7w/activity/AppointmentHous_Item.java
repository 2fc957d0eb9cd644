/*
 * Shows one appointment record's contact details and lets the user call from it. onCreate reads
 * two parcelable extras, registers the activity with YqwApp and inflates the layout. initView must
 * run before showAppointmentHous_ItemData, because the latter writes into the TextViews the former
 * looks up. The phone shown on screen comes from appointmentInfo, but the number dialed comes from
 * ECAInfo, so the two extras have separate roles. Tapping the record layout simply closes the
 * screen.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.appointment.AppointmentInfo;
import com.vallafen.y7w.entity.appointment.HousingInfo;

/**
 * 带看记录
 */
public class AppointmentHous_Item extends Activity implements View.OnClickListener {

	LinearLayout yuekanjilu_item_ll; // 带看记录布局

	TextView clichous_number; // 电话号码
	TextView clichous_sex; // 性别
	TextView clichous_name; // 名字
	LinearLayout clichous_callnumber; // 打电话

	AppointmentInfo appointmentInfo;
	HousingInfo.ECAInfo ECAInfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appointmentInfo = getIntent().getParcelableExtra("appointmentInfo");
		ECAInfo = getIntent().getParcelableExtra("ECAInfo");
		YqwApp.addActivity(this);
		setContentView(R.layout.clickappointmenthous);
		
		initView();
		showAppointmentHous_ItemData();

	}

	/**
	 * 初始化
	 */

	private void initView() {
		yuekanjilu_item_ll = (LinearLayout) findViewById(R.id.yuekanjilu_item_ll);
		yuekanjilu_item_ll.setOnClickListener(this);
		
		clichous_callnumber = (LinearLayout) findViewById(R.id.clichous_callnumber);
		clichous_callnumber.setOnClickListener(this);

		clichous_number = (TextView) findViewById(R.id.clichous_number);
		clichous_sex = (TextView) findViewById(R.id.clichous_sex);
		clichous_name = (TextView) findViewById(R.id.clichous_name);
	}

	/**
	 * 显示Activity_item详细数据
	 */
	private void showAppointmentHous_ItemData() {
		// Without the "appointmentInfo" extra the three text views keep whatever the layout gives
		// them.
		if (null != appointmentInfo) {
			clichous_number.setText(appointmentInfo.getUserPhone());
			clichous_name.setText(appointmentInfo.getUserName());
			clichous_sex.setText(appointmentInfo.getSex());
		}
	}

	/**
	 * 添加按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuekanjilu_item_ll://返回
			finish();
			break;
		case R.id.clichous_callnumber://拨打电话
			// The dialed number is the ECAInfo mobile, not the phone shown above. A null mobile
			// makes the tap do nothing. ACTION_CALL places the call directly instead of opening
			// the dialer, and Android requires the CALL_PHONE permission for it.
			String number = ECAInfo.getMobile();
			if (null != number) {
				Intent numberIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + number));
				startActivity(numberIntent);
			}
			break;

		default:
			break;
		}
	}

}
