/*
 * Shows the chosen house's name, price and image, and passes the lease details on to
 * ContactRegistration. onCreate copies the incoming extras into fields, setData fills the views
 * and loads housingImageUrl through Fresco, and the next button forwards the same values under the
 * same keys with request code 1. When ContactRegistration returns flag 0, this screen sets result
 * 1 with that flag and closes, which passes the outcome back to its own caller. The screen makes
 * no network calls of its own.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.ContactRegistrationData;

/**
 * 选择租金支付周期
 *
 *
 */
public class PayTypeActivity extends Activity implements View.OnClickListener {

    private TextView title_Text, tv_lease_house_name, tv_lease_rent_price;
    private ImageView title_left;
    private Button btn_payType_next;
    private int contractId;
    private SimpleDraweeView sdv_lease_house_image;
    /**
     * Values copied from the starting intent and forwarded unchanged. Only HousingName, Price and
     * housingImageUrl are shown on this screen.
     */
    private String PayRentType, Address, HousingName, housingImageUrl, Price, finalPayRentType, housingId,housingSourceType,holderId;
    private ContactRegistrationData contactRegistrationData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type);
        YqwApp.addActivity(this);

        // getIntExtra returns 1 when the caller supplied no contractId extra.
        contractId = getIntent().getIntExtra("contractId", 1);
        PayRentType = getIntent().getStringExtra("PayRentType");
        Address = getIntent().getStringExtra("Address");
        HousingName = getIntent().getStringExtra("HousingName");
        housingImageUrl = getIntent().getStringExtra("housingImageUrl");
        housingId = getIntent().getStringExtra("housingId");
        holderId = getIntent().getStringExtra("holderId");
        Price = getIntent().getStringExtra("Price");
        finalPayRentType = getIntent().getStringExtra("finalPayRentType");
        // The Parcelable payload is not read here, only handed on to ContactRegistration.
        contactRegistrationData = getIntent().getParcelableExtra("contactRegistrationData");
        housingSourceType=getIntent().getStringExtra("housingSourceType");


        initView();
        setData();
        setListener();
    }

    /**
     * 网络加载动画
     * 时间5秒
     */
    private void setData() {
        tv_lease_house_name.setText(HousingName);
        tv_lease_rent_price.setText(Price);
        // 加载 网络 动画
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources()).setFadeDuration(5000).build();
        sdv_lease_house_image.setHierarchy(hierarchy);
        // Tap-to-retry lets the user reload the image by tapping it after a failed load.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(housingImageUrl).setTapToRetryEnabled(true).build();// 设置uri
        sdv_lease_house_image.setController(controller);// 加网络 动画
    }

    private void setListener() {
        title_left.setOnClickListener(this);
        btn_payType_next.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_left = (ImageView) findViewById(R.id.title_left);
        title_Text = (TextView) findViewById(R.id.title_Text);
        tv_lease_house_name = (TextView) findViewById(R.id.tv_lease_house_name);
        tv_lease_rent_price = (TextView) findViewById(R.id.tv_lease_rent_price);
        btn_payType_next = (Button) findViewById(R.id.btn_payType_next);
        sdv_lease_house_image = (SimpleDraweeView) findViewById(R.id.sdv_lease_house_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_payType_next:
                // Forwards all eleven values under the same key names onCreate read them from.
                Intent intent = new Intent(PayTypeActivity.this, ContactRegistration.class);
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
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(intent, 1);
                break;
            case R.id.title_left:
                finish();
                title_left.setImageResource(R.mipmap.fanhui_pressed);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-negative result codes pass. RESULT_OK is -1, so it does not pass, while
        // RESULT_CANCELED (0) and custom codes such as 1 do.
        if (requestCode == 1 && data != null && resultCode >= 0) {
            // An absent flag extra makes the unboxing throw NullPointerException.
            int flag = (Integer) data.getExtras().get("flag");
            if (flag == 0) {
                Intent intent = new Intent(PayTypeActivity.this, LeaseActivity.class);
                intent.putExtra("flag", flag);
                // Passes flag 0 back under result code 1, then closes, so this screen and
                // ContactRegistration both leave the stack.
                setResult(1, intent);
                finish();
            }
        }
    }
}
