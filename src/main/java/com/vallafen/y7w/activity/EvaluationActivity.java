/*
 * Lets the user write a comment, pick a star score and choose between two GoodandBad options for a
 * housing entry, then posts it to the server. The housing and holder ids come from the intent; the
 * score and type are kept in fields updated by the rating listener and click handlers. A
 * successful reply shows a confirmation dialog whose OK button returns a result to the caller and
 * closes the screen.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.widgt.GoodandBad;
import com.vallafen.y7w.widgt.RatingBar;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {
    EditText edit_evaluation;
    RatingBar ratingBar;
    TextView tv_jiechu_tijiao;
    AlertDialog alertDialog;
    private String housingId;
    private String holderId;
    /**
     * Values sent when the user leaves the controls untouched: score "5", and comment type "1",
     * which matches the haoping selection init makes.
     */
    private String score = "5";
    private String haopingchaping = "1";
    HttpUtil httpUtil;
    GoodandBad haoping;
    GoodandBad chaping;
    SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Bound to the main looper. Message 1 follows a reply with res 0 and shows the confirmation
     * dialog; 2 follows any other res and shows a toast; 10 follows an IOException.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    alertDialog = getEditCustomDialog();
                    alertDialog.show();
                    break;
                case 2:
                    Toast.makeText(EvaluationActivity.this, "频率", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(EvaluationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        housingId = getIntent().getStringExtra("housingId");
        holderId = getIntent().getStringExtra("holderId");
        Log.i("ATG1111111111", housingId + "---" + holderId);
        setContentView(R.layout.evaluation);
        YqwApp.addActivity(this);
        httpUtil = HttpUtil.getInstance();
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        init();
    }

    /**
     * Keeps the two options mutually exclusive: the chosen one gets the selected background and
     * flag, and the other gets the default ones.
     */
    void setHaoping(boolean isTrue) {
        if (isTrue) {
            haoping.setxuanzhongBackground();
            chaping.setmorenBackground();
        } else {
            haoping.setmorenBackground();
            chaping.setxuanzhongBackground();
        }
        haoping.setIsSelec(isTrue);
        chaping.setIsSelec(!isTrue);

    }

    private void init() {
        edit_evaluation = (EditText) findViewById(R.id.edit_evaluation);
        tv_jiechu_tijiao = (TextView) findViewById(R.id.tv_jiechu_tijiao);
        haoping = (GoodandBad) findViewById(R.id.haoping);
        chaping = (GoodandBad) findViewById(R.id.chaping);
        haoping.setOnClickListener(this);
        chaping.setOnClickListener(this);
        setHaoping(true);
        tv_jiechu_tijiao.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // Makes the bar respond to taps. The listener stores the rating as a string, so 4 becomes
        // "4".
        ratingBar.setmClickable(true);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int rating) {
                score = rating + "";
                Log.i("----------", score);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jiechu_tijiao:
                String pinjia = edit_evaluation.getText().toString();
                // Empty text only shows a toast. Non-empty text is submitted only when both ids
                // arrived in the intent; otherwise the click does nothing.
                if (pinjia.equals("")) {
                    Toast.makeText(EvaluationActivity.this, "请评价，亲", Toast.LENGTH_SHORT).show();
                }
                if (!pinjia.equals("")) {
                    if (holderId != null && housingId != null)
                        PostScore(holderId, housingId, pinjia, score, haopingchaping);
                }
                break;
            case R.id.haoping:
                // Type "1" goes with haoping and "2" with chaping; both are sent as commentType.
                haopingchaping = "1";
                setHaoping(true);
                Log.i("----------", haopingchaping);
                break;
            case R.id.chaping:
                haopingchaping = "2";
                Log.i("----------", haopingchaping);
                setHaoping(false);
                break;
        }
    }

    /**
     * The OK button sets result code 1 with extra flag 0 and finishes. The cancel button dismisses
     * through the alertDialog field, which the handler assigns before calling show.
     */
    public AlertDialog getEditCustomDialog() {

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog, null);

        TextView OK = (TextView) view.findViewById(R.id.okBtn);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EvaluationActivity.this, AliPayActivity.class);
                intent.putExtra("flag", 0);
                setResult(1, intent);
                finish();
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.cancelBtn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        return builder.create();

    }

    /**
     * holderId is sent as ECAId, the text as commentContent and the type as commentType, with
     * userid taken from preferences. The request runs on a new thread, and its reply comes back
     * through postCallBack with flag 1.
     */
    private void PostScore(String holderId, String housingId, String pinjia, String score, String haopingchaping) {
        final HashMap<String, String> hashMap = new HashMap<>();
        String userId = sharedPreferencesUtils.getString("userid");
        hashMap.put("ECAId", holderId);
        hashMap.put("userid", userId);
        hashMap.put("housingId", housingId);
        hashMap.put("score", score);
        hashMap.put("commentContent", pinjia);
        hashMap.put("commentType", haopingchaping);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UN018", hashMap, EvaluationActivity.this, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        if (flag == 1) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Unlike the detail screen, res is read as an int here.
            int res = jsonObject.getInt("res");
            if (res == 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps it from staying attached to the
        // destroyed activity's window.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }
}
