/*
 * Refund screen that only shows a header titled for refunds with a back button; tapping the back
 * area swaps the icon to its pressed image and finishes the activity.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;

/**
 * 退款页面
 */
public class TuiKuanActivity extends Activity implements View.OnClickListener {
    private TextView title;
    private ImageView title_left;
    private LinearLayout ll_title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_kuan);
        // Registered so that YqwApp.exitAllActivity can finish it along with the others.
        YqwApp.addActivity(this);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_Text);
        title.setText("退款");
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setImageResource(R.mipmap.fanhui);
        title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title_left:
            // The pressed image is set just before finish, giving brief feedback on the tap.
            title_left.setImageResource(R.mipmap.fanhui_pressed);
            finish();
            break;

        default:
            break;
        }
    }
}
