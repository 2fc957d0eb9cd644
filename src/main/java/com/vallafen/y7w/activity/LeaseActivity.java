/*
 * Collects the lease period before payment. It shows today as the start date and a date 365 days
 * later as the end date, and it requires both check boxes to be ticked before moving on. Every
 * listing and contract extra it received is passed unchanged to PayTypeActivity. When that screen
 * returns flag 0, this screen answers its own caller with result code 1 and closes.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.ContactRegistrationData;
import com.vallafen.y7w.utils.DateUtilsl;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LeaseActivity extends Activity implements View.OnClickListener {
	private ImageView title_left;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private CheckBox cb_start_time;
	private CheckBox cb_end_time;
	private Button btn_lease_next;
	private TextView title_Text;
	private int contractId;
	private String PayRentType;
	private String Address;
	private String HousingName;
	private String housingImageUrl;
	private String Price;
	private String finalPayRentType;
	private String housingId;
	private String holderId;
    private ContactRegistrationData contactRegistrationData;
	private String housingSourceType;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lease);
		YqwApp.addActivity(this);
		// contractId is an int extra that defaults to 1 when absent; the string and parcelable
		// fields stay null when their extras are missing.
		contractId = getIntent().getIntExtra("contractId", 1);
		PayRentType = getIntent().getStringExtra("PayRentType");
		Address = getIntent().getStringExtra("Address");
		HousingName = getIntent().getStringExtra("HousingName");
		housingImageUrl = getIntent().getStringExtra("housingImageUrl");
		housingId = getIntent().getStringExtra("housingId");
		holderId = getIntent().getStringExtra("holderId");
		Price = getIntent().getStringExtra("Price");
		finalPayRentType = getIntent().getStringExtra("finalPayRentType");
        contactRegistrationData = getIntent().getParcelableExtra("contactRegistrationData");
        housingSourceType = getIntent().getStringExtra("housingSourceType");
		initView();
		setListener();
	}

	private void setListener() {
		title_left.setOnClickListener(this);
		btn_lease_next.setOnClickListener(this);
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_Text = (TextView) findViewById(R.id.title_Text);
		title_Text.setText("租期信息");
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		cb_start_time = (CheckBox) findViewById(R.id.cb_start_time);
		cb_end_time = (CheckBox) findViewById(R.id.cb_end_tiem);
		btn_lease_next = (Button) findViewById(R.id.btn_lease_next);
		String Currentday = DateUtilsl.getCurrentday();
		tv_start_time.setText(Currentday);
		// The formatter uses the default locale and time zone. The end date adds exactly 365 days
		// of seconds (60*60*24*365 = 31,536,000, which fits in an int before it is added to the
		// long). Dividing now by 1000 first drops its milliseconds.
		Format formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date todayDate = new Date();
		// 将当前时间转换为时间戳(1970年到现在时的秒数)再加上31536000
		long afterTime = (todayDate.getTime() / 1000) + 60 * 60 * 24 * 365;
		// 再换回时间，则该时间是365天后的时间
		todayDate.setTime(afterTime * 1000);
		// 最后通过SimpleDateFormat转成字符串形式
		String afterDate = formatter.format(todayDate);
		tv_end_time.setText(afterDate);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lease_next:
			// Both boxes must be ticked; the displayed dates themselves are not sent to the next
			// screen.
			if (cb_start_time.isChecked() && cb_end_time.isChecked()) {
				Intent intent = new Intent(LeaseActivity.this,
						PayTypeActivity.class);
				intent.putExtra("contractId", contractId);
				intent.putExtra("PayRentType", PayRentType);
				intent.putExtra("Address", Address);
				intent.putExtra("HousingName", HousingName);
				intent.putExtra("housingImageUrl", housingImageUrl);
				intent.putExtra("Price", Price);
				intent.putExtra("finalPayRentType", finalPayRentType);
				intent.putExtra("housingId", housingId);
				intent.putExtra("holderId", holderId);
                intent.putExtra("contactRegistrationData", contactRegistrationData);
				intent.putExtra("housingSourceType", housingSourceType);
				// Request code 1 is the one matched in onActivityResult.
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(LeaseActivity.this, "请选择开始时间和结束时间",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_left:
			finish();
			// The icon change runs after finish has been requested, while the screen is still
			// being closed.
			title_left.setImageResource(R.mipmap.fanhui_pressed);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode >= 0 admits RESULT_CANCELED (0) and positive custom codes but not RESULT_OK
		// (-1). The data must carry an Integer "flag" extra, because unboxing a missing one
		// throws.
		if (requestCode == 1 && data != null && resultCode >= 0) {
			int flag = (Integer) data.getExtras().get("flag");
			if (flag == 0) {
				// The Intent names ConfirmMessage but is never started; it only carries flag back
				// to the caller through setResult with code 1.
				Intent intent = new Intent(LeaseActivity.this,
						ConfirmMessage.class);
				intent.putExtra("flag", flag);
				setResult(1, intent);
				finish();
			}
		}
	}
}
