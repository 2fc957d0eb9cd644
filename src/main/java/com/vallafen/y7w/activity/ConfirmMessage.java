/*
 * Collects a tenant's real name, document type, document number and three document photos for a
 * housing listing, posts them as a multipart request, and then moves on to the lease screen.
 * onCreate reads the listing details from the launching intent, binds the views and shows the
 * listing image, name and price. Each photo slot opens PhotoPickerActivity with its own request
 * code. onActivityResult stores the picked path, and setAndUpLoadImage compresses that image into
 * a File. Submit needs both text fields and all three paths, and it passes the server's contractId
 * with the listing extras to LeaseActivity. LeaseActivity's result can then close this screen or
 * hand contact details back.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.utils.L;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.ConfirmData;
import com.vallafen.y7w.entity.ConfirmInfo;
import com.vallafen.y7w.entity.ContactRegistrationData;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.ImageCompressUtils;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.utils.UploadClient;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class ConfirmMessage extends Activity implements View.OnClickListener {

    /**
     * 身份证
     */
    private RadioButton rb_shenfenzheng;
    /**
     * 护照
     */
    private RadioButton rb_huzhao;

    /**
     * Document type sent as documentType. It is "1" when the ID-card button is checked and "2" for
     * any other checked button, and only the radio group's change listener sets it.
     */
    String personalID;

    String name, number;

    /**
     * 身份1
     */
    private ImageView iv_identify1;
    /**
     * Compressed bitmap shown in slot 1. The path below is the picker's original file, and the
     * submit check uses it to tell whether a photo was chosen.
     */
    private Bitmap iD1Bitmap;
    private String iD1PhotoPath;


    /**
     * 身份2
     */
    private ImageView iv_identify2;
    private Bitmap iD2Bitmap;
    private String iD2PhotoPath;

    /**
     * 身份3
     */
    private ImageView iv_identify3;
    private Bitmap iD3Bitmap;
    private String iD3PhotoPath;

    /**
     * Request codes for the three photo slots. IDENTIFY1 has the same value as the request code 1
     * used for LeaseActivity, so onActivityResult tells those results apart by resultCode.
     */
    private static final int IDENTIFY1 = 0x01;
    private static final int IDENTIFY2 = 0x02;
    private static final int IDENTIFY3 = 0x03;

    SimpleDraweeView message_image_hous;
    TextView HousingName_message;
    TextView price_message;

    String Address;// 发布位置名字
    String HousingName;// 发布名
    String Price;// 价格
    /**
     * Only read from the launching intent and forwarded unchanged to LeaseActivity, like
     * PayRentType.
     */
    private String finalPayRentType;
    String housingImageUrl;// 图片地址
    String PayRentType;
    private String housingSourceType;//房源类型
    String housingId;// 房源id

    YqwApp yqw_app;

    EditText id_Number, name_signing;

    private RadioGroup rg_identify;

    String holderId;// 联系人id
    /**
     * Contact details handed back in a flag 2 result. The field stays null until such a result
     * arrives, and it is forwarded as-is to LeaseActivity.
     */
    ContactRegistrationData contactRegistrationData;

    /**
     * Compressed copies written by setAndUpLoadImage. PostIdMessage uploads these, not the picked
     * originals.
     */
    private File file1;
    private File file2;
    private File file3;
    HttpUtil httpUtil;
    SharedPreferencesUtils sharedPreferencesUtils;
    LinearLayout btn_back_signing;
    RelativeLayout xiayibu;
    private ProgressBar signing_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //得到Intent对象
        Intent intent = getIntent();
        PayRentType = intent.getStringExtra("PayRentType");
        Address = intent.getStringExtra("Address");
        HousingName = intent.getStringExtra("HousingName");
        housingImageUrl = intent.getStringExtra("housingImageUrl");
        Price = intent.getStringExtra("Price");
        housingId = getIntent().getStringExtra("housingId");// 房源id
        holderId = getIntent().getStringExtra("holderId");// 联系人id
        finalPayRentType = getIntent().getStringExtra("finalPayRentType");
        housingSourceType = getIntent().getStringExtra("housingSourceType");//房源类型
        setContentView(R.layout.signing);
        YqwApp.addActivity(this);
        httpUtil = HttpUtil.getInstance();
        yqw_app = YqwApp.getInstance();
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        init();
        showHousMessage();
    }

    /**
     * 初始化控件
     */
    private void init() {

        signing_bar = (ProgressBar) findViewById(R.id.signing_bar);
        btn_back_signing = (LinearLayout) findViewById(R.id.btn_back_signing);
        btn_back_signing.setOnClickListener(this);
        id_Number = (EditText) findViewById(R.id.id_Number);
        name_signing = (EditText) findViewById(R.id.name_signing);
        HousingName_message = (TextView) findViewById(R.id.HousingName_message);
        price_message = (TextView) findViewById(R.id.price_message);
        message_image_hous = (SimpleDraweeView) findViewById(R.id.message_image_hous);
        xiayibu = (RelativeLayout) findViewById(R.id.xiayibu);
        xiayibu.setOnClickListener(this);
        iv_identify1 = (ImageView) findViewById(R.id.iv_identify1);
        iv_identify1.setOnClickListener(this);
        iv_identify2 = (ImageView) findViewById(R.id.iv_identify2);
        iv_identify2.setOnClickListener(this);
        iv_identify3 = (ImageView) findViewById(R.id.iv_identify3);
        iv_identify3.setOnClickListener(this);
        rg_identify = (RadioGroup) findViewById(R.id.rg_identify);
        rb_huzhao = (RadioButton) findViewById(R.id.rb_huzhao);
        rb_shenfenzheng = (RadioButton) findViewById(R.id.rb_shenfenzheng);

        // Tracks the checked document type. Until the user changes the selection, personalID keeps
        // its initial value.
        rg_identify.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_shenfenzheng.getId()) {
                    personalID = "1";
                } else personalID = "2";
            }
        });
    }

    /**
     * 展示房源信息
     */
    private void showHousMessage() {
        // The listing image fades in over 5000 ms, and tapping a failed load retries it.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                .newInstance(getResources())
                .setFadeDuration(5000)
                .build();
        message_image_hous.setHierarchy(hierarchy);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(housingImageUrl)
                .setTapToRetryEnabled(true)
                .build();
        message_image_hous.setController(controller);
        HousingName_message.setText(HousingName);
        price_message.setText(Price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_signing:// 回退
                finish();
                break;
            case R.id.iv_identify1:
                // 启动自定义相机
                startToPhoto(IDENTIFY1);
                break;
            case R.id.iv_identify2:
                startToPhoto(IDENTIFY2);
                break;
            case R.id.iv_identify3:
                startToPhoto(IDENTIFY3);
                break;
            case R.id.xiayibu:
                // Submit goes ahead only when name and number are non-empty and all three slots
                // have a picked path. The loading bar is shown here and hidden by either HTTP
                // callback.
                name = name_signing.getText().toString();
                number = id_Number.getText().toString();
                if (!(TextUtils.isEmpty(name)) && !(TextUtils.isEmpty(number)) && iD1PhotoPath != null && iD2PhotoPath != null && iD3PhotoPath != null) {
                    showLoading();
                    try {
                        PostIdMessage();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "请输入资料", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * 跳转照片
     *
     * @param requstCode
     */
    private void startToPhoto(int requstCode) {
        // 启动自定义相机
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // The picker opens with the camera option, select mode 0 and a limit of one image, so its
        // result list is read at index 0 in onActivityResult.
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        ConfirmMessage.this.startActivityForResult(intent, requstCode);
    }

    /**
     * 提交信息
     */
    private void PostIdMessage() throws FileNotFoundException {
        // Builds a multipart request with text fields for name, document type and number, the
        // holder and housing ids and the user id from shared preferences. The three compressed
        // files go under ownerImgUrl, ownerImgUrl1 and ownerImgUrl2.
        RequestParams params = new RequestParams();
        params.put("realName", name);
        params.put("documentType", personalID);
        params.put("certificateNumber", number);
        params.put("ECAID", holderId);
        params.put("userid", "1");
        params.put("housingId", housingId);
        params.put("ownerImgUrl", file1);
        params.put("ownerImgUrl1", file2);
        params.put("ownerImgUrl2", file3);
        // User id saved in shared preferences under "userid", sent under the same key.
        String userid = sharedPreferencesUtils.getString("userid");
        params.put("userid", userid);
        UploadClient.post("https://203.0.113.10/app/RequestInterface/send/taskid/UN010", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("ConfirmMessage", "onFailure" + responseString);
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("ConfirmMessage", "onSuccess" + responseString.toString());
                hideLoading();
                // The response JSON maps onto ConfirmData, and the contractId in its info
                // identifies the contract that the next screens work on.
                ConfirmData confirmData = JsonUtil.parse(responseString, ConfirmData.class);
                ConfirmInfo confirmInfo = confirmData.getInfo();
                int contractId = confirmInfo.getContractId();
                Intent intent = new Intent(ConfirmMessage.this, LeaseActivity.class);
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
                // Request code 1 routes LeaseActivity's result into the last branch of
                // onActivityResult.
                ConfirmMessage.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("====", "fragment3----" + requestCode + "resultCode+" + resultCode);
        // For each photo slot, take the single picked path, keep it, then compress and preview it.
        if (requestCode == IDENTIFY1 && resultCode == RESULT_OK) {
            iD1PhotoPath = data.getStringArrayListExtra("picker_result").get(0);
            Log.e("ConfirmMessage", "iD1PhotoPath---" + iD1PhotoPath);
            setAndUpLoadImage(iD1PhotoPath, IDENTIFY1);
        } else if (requestCode == IDENTIFY2 && resultCode == RESULT_OK) {
            iD2PhotoPath = data.getStringArrayListExtra("picker_result").get(0);
            Log.e("ConfirmMessage", "iD2PhotoPath---" + iD2PhotoPath);
            setAndUpLoadImage(iD2PhotoPath, IDENTIFY2);
        } else if (requestCode == IDENTIFY3 && resultCode == RESULT_OK) {
            iD3PhotoPath = data.getStringArrayListExtra("picker_result").get(0);
            Log.e("ConfirmMessage", "iD3PhotoPath---" + iD3PhotoPath);
            setAndUpLoadImage(iD3PhotoPath, IDENTIFY3);
        } else if (requestCode == 1 && data != null && resultCode >= 0) {
            int flag = (int) data.getExtras().get("flag");
            // flag 0 closes this screen and passes flag 0 up with result code 1. The class named
            // in the result intent does not route it; the result goes to whichever activity
            // started this one.
            if (flag == 0) {
                Intent intent = new Intent(this, HousDetailsActivity.class);
                intent.putExtra("flag", flag);
                setResult(1, intent);
                finish();
            } else if (flag == 2) {
                String officeText = data.getStringExtra("officeText");
                String referencesText = data.getStringExtra("referencesText");
                String references_numberText = data.getStringExtra("references_numberText");
                String office_addressText = data.getStringExtra("office_addressText");
                String emergency_personText = data.getStringExtra("emergency_personText");
                String emergency_numberText = data.getStringExtra("emergency_numberText");
                String emergencyContactRelationshipText = data.getStringExtra("emergencyContactRelationshipText");
                contactRegistrationData = new ContactRegistrationData(officeText, referencesText, references_numberText, office_addressText, emergency_personText, emergency_numberText, emergencyContactRelationshipText);
            }
        }
    }

    /**
     * 设置图片
     *
     * @param path
     * @param requestCode
     */
    private void setAndUpLoadImage(String path, int requestCode) {

        // No network call happens here. The image is compressed, shown in its slot and saved to a
        // new file by ImageCompressUtils, and that file is kept for PostIdMessage.
        Log.e("setAndUpLoadImage", path);
        if (requestCode == IDENTIFY1) {

            Log.e("setAndUpLoadImage", "1----");
            iD1Bitmap = ImageCompressUtils.compressImageFromPath(path);
            iv_identify1.setImageBitmap(iD1Bitmap);
            String iD1ImagePath = ImageCompressUtils.saveBitmapFile(iD1Bitmap, this);
            file1 = new File(iD1ImagePath);
        } else if (requestCode == IDENTIFY2) {
            Log.e("setAndUpLoadImage", "2----");
            iD2Bitmap = ImageCompressUtils.compressImageFromPath(path);
            iv_identify2.setImageBitmap(iD2Bitmap);
            String iD2ImagePath = ImageCompressUtils.saveBitmapFile(iD2Bitmap, this);
            file2 = new File(iD2ImagePath);

        } else {
            // Any code other than IDENTIFY1 and IDENTIFY2 lands here. onActivityResult passes only
            // IDENTIFY3 to this branch.
            Log.e("setAndUpLoadImage", "3----");
            iD3Bitmap = ImageCompressUtils.compressImageFromPath(path);
            iv_identify3.setImageBitmap(iD3Bitmap);
            String iD3ImagePath = ImageCompressUtils.saveBitmapFile(iD3Bitmap, this);
            file3 = new File(iD3ImagePath);

        }
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        // Shown when submit starts and hidden again in both HTTP callbacks.
        signing_bar.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭loading
     */
    private void hideLoading() {
        signing_bar.setVisibility(View.GONE);
    }
}
