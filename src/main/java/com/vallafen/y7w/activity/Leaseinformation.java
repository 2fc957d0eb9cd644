/*
 * Shows a lease confirmation screen for one housing listing and leads the user into payment.
 * onCreate copies the listing's intent extras into fields and binds the views. It then fills in
 * the image, name, price, pay type and a one-year term starting today, and asks the server for the
 * service charge on a background thread. The reply reaches postCallBack, which hands it to the
 * handler so showData can fill in the fee lines and total. A next-step click opens a confirm
 * dialog that starts AliPayActivity, and that activity's result can close this screen with a
 * result for its caller.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.ServiceInfo;
import com.vallafen.y7w.entity.ServiceInfoData;
import com.vallafen.y7w.utils.DateUtilsl;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Leaseinformation  extends Activity implements View.OnClickListener,HttpUtil.PostCallBack {
	SharedPreferencesUtils sharedPreferencesUtils;
	HttpUtil httpUtil;
	LinearLayout leaseinclu_back;
	private String housingImageUrl;
	private String HousingName;
	private String PayRentType;
	private String Address;
	private String Price;
	TextView lease_xiayibu;
	SimpleDraweeView lease_image_hous;
	TextView lease_tv_housname;
	TextView lease_tv_price;
	TextView lease_tv_PayRentType;
	TextView lease_tv_address;
	TextView lease_tv_starttime;
	TextView lease_tv_endtime;
	private String finalPayRentType;
	CheckBox checkbox;
	/**
	 * Mirrors the contract checkbox: 1 when ticked, 0 when not; the next-step click requires 1.
	 */
	int flag=0;
	private AlertDialog alertDialog;
	private String housingId;
	private String holderId;
	private String housingSourceType;
	LinearLayout contract_ll;
	CheckBox checkbox_zhifubao;
	CheckBox checkbox_weixin;
	/**
	 * Selected payment method; the only value ever assigned is 1, set by the checkbox_zhifubao
	 * click, and the next step requires it.
	 */
	private int payType=1;

	TextView fuwufei;
	TextView yajin;
	TextView zujin;
	TextView total;

	/**
	 * Created with the activity on the main thread, so its messages run there and may touch views.
	 * what 1 carries a ServiceInfo for showData, what 10 reports a failed request, and other codes
	 * are ignored.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					ServiceInfo serviceInfo = (ServiceInfo) msg.obj;
					showData(serviceInfo);
					break;
				case 10:
					Toast.makeText(Leaseinformation.this, "网络异常", Toast.LENGTH_SHORT).show();
					break;
			}
			super.handleMessage(msg);
		}
	};
	TextView servicecharge_leas;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All extras are read before setContentView; a missing one is null. Price must later parse
		// as an integer in showData.
		PayRentType = getIntent().getStringExtra("PayRentType");
		Address = getIntent().getStringExtra("Address");
		HousingName= getIntent().getStringExtra("HousingName");
		housingImageUrl = getIntent().getStringExtra("housingImageUrl");
		housingId=getIntent().getStringExtra("housingId");
		holderId = getIntent().getStringExtra("holderId");
		Price = getIntent().getStringExtra("Price");
		finalPayRentType = getIntent().getStringExtra("finalPayRentType");
		housingSourceType = getIntent().getStringExtra("housingSourceType");
		setContentView(R.layout.leasedata);
		httpUtil = HttpUtil.getInstance();
		sharedPreferencesUtils= SharedPreferencesUtils.getInstance(Leaseinformation.this);

		// initView must run first, because showLeasedata and the later showData write into the
		// views it looks up.
		initView();
		showLeasedata();

		loadService();

	}

	private void initView() {
		checkbox = (CheckBox)findViewById(R.id.checkbox);
		contract_ll = (LinearLayout)findViewById(R.id.contract_ll);
		contract_ll.setOnClickListener(this);
		leaseinclu_back = (LinearLayout)findViewById(R.id.leaseinclu_back);
		leaseinclu_back.setOnClickListener(this);

		fuwufei = (TextView)findViewById(R.id.fuwufei);
		yajin = (TextView)findViewById(R.id.yajin);
		zujin = (TextView)findViewById(R.id.zujin);
		total = (TextView)findViewById(R.id.total);

		servicecharge_leas = (TextView)findViewById(R.id.servicecharge_leas);
		lease_xiayibu = (TextView)findViewById(R.id.lease_xiayibu);
		lease_xiayibu.setOnClickListener(this);
		lease_image_hous= (SimpleDraweeView) findViewById(R.id.lease_image_hous);
		lease_tv_address= (TextView) findViewById(R.id.lease_tv_address);
		lease_tv_starttime= (TextView)findViewById(R.id.lease_tv_starttime);
		lease_tv_endtime= (TextView)findViewById(R.id.lease_tv_endtime);
		lease_tv_housname= (TextView) findViewById(R.id.lease_tv_housname);
		lease_tv_PayRentType= (TextView) findViewById(R.id.lease_tv_PayRentType);
		lease_tv_price= (TextView) findViewById(R.id.lease_tv_price);
		checkbox_zhifubao = (CheckBox) findViewById(R.id.checkbox_zhifubao);
		// Starts ticked, and clicking it re-ticks it in onClick, so it stays selected.
		checkbox_zhifubao.setChecked(true);
		checkbox_zhifubao.setOnClickListener(this);

		// Keeps flag in step with the contract checkbox so onClick can test it without reading the
		// view.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					flag = 1;
					Log.i("ATGS---->",flag+"");
				}else{
					flag = 0;
					Log.i("ATGS---->",flag+"");					
				}
			}
		});
	}

	private void showLeasedata() {
		// Images fade in over 5000 ms, and tap-to-retry lets the user reload an image that failed.
		GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
				.setFadeDuration(5000)
				.build();
		lease_image_hous.setHierarchy(hierarchy);

		DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(housingImageUrl)
                        .setTapToRetryEnabled(true)
                        .build();
		lease_image_hous.setController(controller);
		lease_tv_housname.setText(HousingName);
		lease_tv_price.setText(Price);
		lease_tv_address.setText(Address);
		lease_tv_PayRentType.setText(finalPayRentType);
		String Currentday = DateUtilsl.getCurrentday();
		lease_tv_starttime.setText( Currentday);

		// The end date is today plus 365 days. The current time in seconds gets 365×24×60×60 =
		// 31,536,000 seconds added, is turned back into milliseconds and is formatted as
		// yyyy-MM-dd.
		Format f=new SimpleDateFormat("yyyy-MM-dd");
		Date  d=new Date();//取当时的时间
		long aa=d.getTime()/1000+365*24*60*60;//一年后的时间(秒)
		d.setTime(aa*1000);
		String afd=f.format(d);//转换为yyyy-MM-dd格式
		lease_tv_endtime.setText(afd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lease_xiayibu:
				// The order of checks picks the message: no payment method gives one toast, and a
				// payment method without the contract ticked (flag 0) gives the other. Only both
				// together open the confirm dialog.
				if (checkbox_zhifubao.isChecked()) {
					if (payType == 1 && flag == 1) {
						// A new dialog is built on every click and stored in alertDialog, which
						// the cancel button and onDestroy dismiss.
						alertDialog = getEditCustomDialog();
						alertDialog.show();
					} else {
						Toast.makeText(Leaseinformation.this, "请勾选合同", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Leaseinformation.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.leaseinclu_back:
				Leaseinformation.this.finish();
				break;
			case R.id.contract_ll:
				Intent intent=new Intent(this,WebAvtivity.class);
				startActivity(intent);
				break;
			case R.id.checkbox_zhifubao:
				payType = 1;
				checkbox_zhifubao.setChecked(true);
				// checkbox_weixin may be null, so it is only unticked when present.
				if (checkbox_weixin != null) {
					checkbox_weixin.setChecked(false);
				}
				break;
		}
	}

	/**
	 * Builds the order confirmation dialog but does not show it. Its cancel button dismisses
	 * whatever alertDialog holds, so the caller must store the result there before showing it, as
	 * onClick does.
	 */
	public AlertDialog getEditCustomDialog() {
		View contentView = getLayoutInflater().inflate(R.layout.dingdan_dialog, null);
		TextView okBtn = (TextView)contentView.findViewById(R.id.okBtn); // 确认
		TextView cancelBtn = (TextView)contentView.findViewById(R.id.cancelBtn); // 取消

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 1 is the one onActivityResult matches; the user id is read from the
				// app-wide shared preferences.
				Intent aliIntent = new Intent(Leaseinformation.this, AliPayActivity.class);
				aliIntent.putExtra("housingId", housingId);
				aliIntent.putExtra("holderId", holderId);
				aliIntent.putExtra("housingSourceType", housingSourceType);
				String userId = SharedPreferencesUtils.getInstance(YqwApp.getInstance()).getString("userid");
				aliIntent.putExtra("userId", userId);
				startActivityForResult(aliIntent, 1);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(Leaseinformation.this);
		builder.setView(contentView);
		return builder.create();
	}


	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) { //重写onActivityResult方法
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 1 with non-null data and a result code of zero or more. The
		// extras must hold an Integer "flag", or the cast or unboxing throws.
		if(requestCode == 1 && data != null && resultCode >= 0) {
			// This local flag shadows the contract-checkbox field.
			int flag = (Integer) data.getExtras().get("flag");
			// A flag of 0 is passed back to the caller with result code 1 and this screen closes;
			// any other value leaves it open.
			if(flag == 0) {
				Intent intent = new Intent(Leaseinformation.this, ContactRegistration.class);
				intent.putExtra("flag", flag);
				setResult(1, intent);
				Leaseinformation.this.finish();
			}
		}
	}

	/**
	 * Runs the request off the main thread. Success arrives in postCallBack with flag 1, and an
	 * IOException becomes handler message 10 for a toast.
	 */
	private void loadService(){

		HashMap<String, String> map = new HashMap<>();
		String usreId = sharedPreferencesUtils.getString("userid");
		map.put("userid",usreId);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ022", map, Leaseinformation.this, 1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(10);
				}

			}
		}).start();

	}

	@Override
	public void postCallBack(String jsonStr, int flag) throws JSONException {
		switch (flag){
			case 1:
				// res is read as an int, so a missing or non-numeric res throws JSONException out
				// of the callback; any res other than 0 is dropped with no feedback.
				JSONObject jsonObject = new JSONObject(jsonStr);
				int res = jsonObject.getInt("res");
				if(res == 0) {
					ServiceInfoData parse = JsonUtil.parse(jsonStr, ServiceInfoData.class);
					ServiceInfo info = parse.getInfo();

					// Sent through the handler so showData updates the views on the main thread.
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = info;
					handler.sendMessage(message);
				}
				break;

		}
	}

	/**
	 * Fills the fee lines: the deposit shows Price, the rent line shows Price for one month, and
	 * the total is rent plus deposit plus service charge. A null info leaves the fields unchanged.
	 */
	private void showData(ServiceInfo info){

		if (info != null){
			String serviceCharge = info.getServiceCharge();
			servicecharge_leas.setText(serviceCharge);

			fuwufei.setText(serviceCharge);
			yajin.setText(Price);
			zujin.setText(Price+"元×1月");

			// Both Price and the service charge must be whole-number strings, or parseInt throws
			// NumberFormatException.
			int price = Integer.parseInt(Price);
			int servicecharge = Integer.parseInt(serviceCharge);
			// The int sum is computed before "元" is appended: with Price "2000" and a charge of
			// "150", 2000+2000+150 gives "4150元".
			total.setText(price+price+servicecharge+"元");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog exists only after a next-step click, so it may still be null; dismissing it
		// keeps its window from outliving the activity.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}
}
