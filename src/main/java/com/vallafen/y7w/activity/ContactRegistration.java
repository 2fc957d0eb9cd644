/*
 * Collects work-unit, witness and emergency-contact details for a contract, posts them with the
 * contractId, and then opens Leaseinformation. onCreate takes the listing extras, the contractId
 * and any earlier ContactRegistrationData from the launching intent, and refills the fields from
 * that data. Submit requires all seven fields, posts on a background thread, and reports back
 * through postCallBack and the handler. Leaving by the back bar or the back key returns the typed
 * text with flag 2 instead. A flag 0 result from Leaseinformation closes this screen and passes
 * flag 0 on.
 */
package com.vallafen.y7w.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.ContactRegistrationData;
import com.vallafen.y7w.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

public class ContactRegistration extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {

    /**
     * Handler message codes: SUCCESS opens Leaseinformation, and 10 means the post threw an
     * IOException.
     */
    private static final int SUCCESS = 1;
    TextView tv_jiechu_tijiao;
    LinearLayout xinxiregister_back_ll;
    /**
     * Input fields and their string copies. onClick, backData and showbackData fill the copies,
     * and postInformation reads them.
     */
    EditText office, references, references_number, office_address, emergency_person, emergency_number, emergencyContactRelationship;
    String officeText, referencesText, references_numberText, office_addressText, emergency_personText, emergency_numberText, emergencyContactRelationshipText;
    String PayRentType;
    String Address;
    String HousingName;
    String housingImageUrl;// 图片地址
    int contractId;
    String Price;
    String holderId;// 联系人id
    YqwApp yqw_app;
    private String housingId;// 房源id
    HttpUtil httpUtil;
    ContactRegistrationData contactRegistrationData;
    private String finalPayRentType;
    private String housingSourceType;//房源类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contractId falls back to 1 when the extra is missing.
        contractId = getIntent().getIntExtra("contractId", 1);
        PayRentType = getIntent().getStringExtra("PayRentType");
        Address = getIntent().getStringExtra("Address");
        HousingName = getIntent().getStringExtra("HousingName");
        housingImageUrl = getIntent().getStringExtra("housingImageUrl");
        housingId = getIntent().getStringExtra("housingId");// 房源id
        holderId = getIntent().getStringExtra("holderId");// 联系人id
        Price = getIntent().getStringExtra("Price");
        finalPayRentType = getIntent().getStringExtra("finalPayRentType");
        // Details from an earlier visit. On a first visit this is null, and the fields keep what
        // the layout sets.
        contactRegistrationData = getIntent().getParcelableExtra("contactRegistrationData");
        housingSourceType = getIntent().getStringExtra("housingSourceType");//房源类型
        setContentView(R.layout.xinxiregister);
        YqwApp.addActivity(this);
        httpUtil = HttpUtil.getInstance();
        yqw_app = YqwApp.getInstance();
        initView();
        if(contactRegistrationData!=null){
            showbackData(contactRegistrationData);
        }

    }

    private void initView() {
        xinxiregister_back_ll = (LinearLayout) findViewById(R.id.xinxiregister_back_ll);
        xinxiregister_back_ll.setOnClickListener(this);
        tv_jiechu_tijiao = (TextView) findViewById(R.id.tv_jiechu_tijiao);
        tv_jiechu_tijiao.setOnClickListener(this);
        office = (EditText) findViewById(R.id.office);
        references = (EditText) findViewById(R.id.references);
        references_number = (EditText) findViewById(R.id.references_number);
        office_address = (EditText) findViewById(R.id.office_address);
        emergency_person = (EditText) findViewById(R.id.emergency_person);
        emergency_number = (EditText) findViewById(R.id.emergency_number);
        emergencyContactRelationship = (EditText) findViewById(R.id.emergencyContactRelationship);
    }

    /**
     * 显示返回的数据
     */
    private void showbackData(ContactRegistrationData contactRegistrationData) {
        // Each field gets the stored text, or an empty string when that text is null, and the
        // matching string copy is updated as well.
        officeText = contactRegistrationData.getOfficeText();
        if(officeText != null) {
            office.setText(officeText);
        } else {
            office.setText("");
        }
        referencesText = contactRegistrationData.getReferencesText();
        if(referencesText != null) {
            references.setText(referencesText);
        } else {
            references.setText("");
        }
        references_numberText = contactRegistrationData.getReferences_numberText();
        if(references_numberText != null) {
            references_number.setText(references_numberText);
        } else {
            references_number.setText("");
        }
        office_addressText = contactRegistrationData.getOffice_addressText();
        if(office_addressText != null) {
            office_address.setText(office_addressText);
        } else {
            office_address.setText("");
        }
        emergency_personText = contactRegistrationData.getEmergency_personText();
        if(emergency_personText != null) {
            emergency_person.setText(emergency_personText);
        } else {
            emergency_person.setText("");
        }
        emergency_numberText = contactRegistrationData.getEmergency_numberText();
        if(emergency_numberText != null) {
            emergency_number.setText(emergency_numberText);
        } else {
            emergency_number.setText("");
        }
        emergencyContactRelationshipText = contactRegistrationData.getEmergencyContactRelationshipText();
        if(emergencyContactRelationshipText != null) {
            emergencyContactRelationship.setText(emergencyContactRelationshipText);
        } else {
            emergencyContactRelationship.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jiechu_tijiao:
                officeText = office.getText().toString();
                referencesText = references.getText().toString();
                references_numberText = references_number.getText().toString();
                office_addressText = office_address.getText().toString();
                emergency_personText = emergency_person.getText().toString();
                emergency_numberText = emergency_number.getText().toString();
                emergencyContactRelationshipText = emergencyContactRelationship.getText().toString();
                // All seven fields must be non-empty. A blank field only shows a toast, and
                // nothing is sent.
                if (!officeText.equals("") && !referencesText.equals("") && !references_numberText.equals("") && !office_addressText.equals("") && !emergency_personText.equals("") && !emergency_numberText.equals("") && !emergencyContactRelationshipText.equals("")) {
                    postInformation();
                } else {
                    Toast.makeText(this, "请输入资料", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.xinxiregister_back_ll:
                backData();
                break;
        }
    }

    /**
     * 提交信息
     */
    private void postInformation() {


        // Server field names differ from the view names: office maps to serviceUnit, references to
        // witness, references_number to witnessTel and office_address to unitAddress. contractId
        // goes as its decimal string, so 1 becomes "1".
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("contractId", contractId + "");
        map.put("serviceUnit", officeText);
        map.put("witness", referencesText);
        map.put("witnessTel", references_numberText);
        map.put("unitAddress", office_addressText);
        map.put("emergencyContactName", emergency_personText);
        map.put("emergencyContactRelationship", emergencyContactRelationshipText);
        map.put("emergencyContactTel", emergency_numberText);
        // The post runs off the main thread. Flag 1 tells postCallBack which request the answer
        // belongs to, and an IOException is turned into message 10 so the handler can report it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    httpUtil.getJsonFromByPost("https://203.0.113.10/app/RequestInterface/send/taskid/UN010", map,
                            ContactRegistration.this, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        // A res other than "0" is a refusal: its msg is toasted and the screen stays. On "0",
        // SUCCESS goes to the handler.
        if (flag == 1) {
            JSONObject response = new JSONObject(jsonStr);
            if (!"0".equals(response.getString("res"))) {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
            Message message = Message.obtain();
            message.what = SUCCESS;
            handler.sendEmptyMessage(SUCCESS);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can start activities and show toasts.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 信息提交成功刷新界面
                case SUCCESS:
                    Intent i = new Intent(ContactRegistration.this, Leaseinformation.class);
                    i.putExtra("PayRentType", PayRentType);
                    i.putExtra("Address", Address);
                    i.putExtra("HousingName", HousingName);
                    i.putExtra("housingImageUrl", housingImageUrl);
                    i.putExtra("housingId", housingId);
                    i.putExtra("holderId", holderId);
                    i.putExtra("Price", Price);
                    i.putExtra("finalPayRentType", finalPayRentType);
                    i.putExtra("housingSourceType", housingSourceType);
                    // Request code 1 brings Leaseinformation's result back to onActivityResult.
                    ContactRegistration.this.startActivityForResult(i, 1);
                    break;
                case 10:
                    Toast.makeText(ContactRegistration.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a flag 0 result acts here: this screen closes and passes flag 0 up with result code
        // 1, so a caller that handles flag 0 can close as well. Other flags leave this screen
        // open.
        if (requestCode == 1 && data != null && resultCode >= 0) {
            int flag = (int) data.getExtras().get("flag");
            if (flag == 0) {
                Intent intent = new Intent(this, ConfirmMessage.class);
                intent.putExtra("flag", flag);
                setResult(1, intent);
                finish();
            }
        }
    }

    /**
     * 返回键数据
     */
    private void backData() {
        // Reads the current text even if it is blank or incomplete, so a partial form survives the
        // trip back. The text is returned with flag 2 and result code 1, which a caller's
        // resultCode >= 0 check accepts.
        officeText = office.getText().toString();
        referencesText = references.getText().toString();
        references_numberText = references_number.getText().toString();
        office_addressText = office_address.getText().toString();
        emergency_personText = emergency_person.getText().toString();
        emergency_numberText = emergency_number.getText().toString();
        emergencyContactRelationshipText = emergencyContactRelationship.getText().toString();
        Intent intent = new Intent(this, ConfirmMessage.class);
        intent.putExtra("flag", 2);
        intent.putExtra("officeText", officeText);
        intent.putExtra("referencesText", referencesText);
        intent.putExtra("references_numberText", references_numberText);
        intent.putExtra("office_addressText", office_addressText);
        intent.putExtra("emergency_personText", emergency_personText);
        intent.putExtra("emergency_numberText", emergency_numberText);
        intent.putExtra("emergencyContactRelationshipText", emergencyContactRelationshipText);
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through backData as well, so the typed text is returned
        // whichever way the user leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backData();
        }
        return super.onKeyDown(keyCode, event);
    }
}
