/*
 * Shows the rental contract page in a WebView. It reads contractId and userid from the intent and,
 * when both are present, adds them as query parameters to the contract page address. Otherwise it
 * loads the base page. Either address goes through HttpUtil.serverUrl before loading.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.constant.Constant;
import com.vallafen.y7w.utils.HttpUtil;

/**
 * 合同页面
 */
public class WebAvtivity extends Activity implements View.OnClickListener {

    private TextView title;
    private ImageView title_left;
    private LinearLayout ll_title_left;
    WebView web_contract;
    String contractId;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractId = getIntent().getStringExtra("contractId");
        userid = getIntent().getStringExtra("userid");
        setContentView(R.layout.activity_web);
        YqwApp.addActivity(this);
        // initView must run before the WebView is used below, because that is where web_contract
        // is assigned.
        initView();

        // 有合同编号和用户时显示该合同，否则显示合同模板
        String url = Constant.HETONG_PAGE;
        if (contractId != null && userid != null) {
            // Both values are needed. With contractId "12" and userid "34" the address becomes
            // HETONG_PAGE + "?contractId=12&userid=34", with the values appended as given.
            url = url + "?contractId=" + contractId + "&userid=" + userid;
        }
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to a browser.
        web_contract.setWebViewClient(new WebViewClient());
        web_contract.loadUrl(HttpUtil.serverUrl(url));
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_Text);
        title.setText("租房合同");
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setImageResource(R.mipmap.fanhui);
        title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(this);
        web_contract = (WebView) findViewById(R.id.web_contract);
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
}
