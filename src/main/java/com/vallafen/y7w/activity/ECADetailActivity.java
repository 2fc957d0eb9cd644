/*
 * Shows one agent's profile, their first comment and their housing list, loaded from the server by
 * the id passed in the intent. onCreate looks up the views, starts a POST on a background thread
 * and registers click listeners. HttpUtil calls postCallBack, which stores the parsed info in
 * ecaDeatilInfo and signals the handler. The handler hides the spinner and calls setData to fill
 * the list header and set the housing adapter. The list header takes position 0, so item clicks
 * are shifted by one to index the housing list.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.adapter.ECADetailAdapter;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.ECADetail.EcaData;
import com.vallafen.y7w.entity.ECADetail.EcaInfo;
import com.vallafen.y7w.entity.ECADetail.FirstComment;
import com.vallafen.y7w.entity.ECADetail.HousingInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ECADetailActivity extends Activity implements View.OnClickListener, HttpUtil.PostCallBack {

    private RelativeLayout titleView;
    private ImageView title_left;
    private TextView title_text;
    /**
     * Flag passed to HttpUtil with the request and checked in postCallBack, so only this request's
     * reply is parsed as agent detail.
     */
    private static final int ECADETAIL = 1;
    private ProgressBar progressBar_ecadetail;
    private View eca_listview_header;
    private SimpleDraweeView iv_eca_detail_iamge;
    private TextView tv_eca_comment_name;
    private TextView tv_comments_amount;
    private LinearLayout ll_eca_comments;
    private TextView tv_comment_time;
    private TextView tv_comment_describe;
    private SimpleDraweeView iv_comment_eca_image;
    private ImageView pingfen_ecadetail;
    private TextView tv_eca_haopinglv;
    private TextView tv_eca_detail_name;
    private TextView tv_eca_detail_describe;
    TextView tv_eca_fangyuanshu;
    TextView tv_eca_chengjiaoshu;
    TextView tv_eca_field;
    private LinearLayout ll_contact;
    private TextView tv_item_eca_detail_kanquanbu;
    /**
     * Stays null until a reply with res "0" is parsed. It is written in postCallBack and read by
     * the handler, by setData and by the item click listener.
     */
    private EcaInfo ecaDeatilInfo;
    private List<HousingInfo> housingInfos;
    private String eCAID;
    private ListView lv_eca_detail;
    private HttpUtil httpUtil;
    private String ecaPhoneNumber;
    private String ecaFieldService;
    private String transactionNumber;
    private SharedPreferencesUtils sp;
    private LayoutInflater mInflater;
    private String userid;

    /**
     * The no-argument Handler is created while the activity is constructed on the main thread, so
     * it binds to that looper and handleMessage can touch views. what 2 follows every server reply
     * and what 10 follows an IOException; both hide the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                progressBar_ecadetail.setVisibility(View.GONE);
                // After a reply with a non-zero res this field is still null, so only the spinner
                // is hidden and no data is rendered.
                if (ecaDeatilInfo != null) {
                    setData(ecaDeatilInfo);
                }
            } else if (msg.what == 10) {
                progressBar_ecadetail.setVisibility(View.GONE);
                Toast.makeText(ECADetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Must equal the value 2 that handleMessage tests to render the data.
     */
    private static final int ECADETAIL_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ecadetial);
        YqwApp.addActivity(this);
        mInflater = LayoutInflater.from(this);
        sp = SharedPreferencesUtils.getInstance(this);
        httpUtil = HttpUtil.getInstance();
        // The id the caller passed under "ECAID". It is sent as the ECAId parameter and forwarded
        // to the all-comments screen.
        eCAID = getIntent().getStringExtra("ECAID");
        Log.e("ECADetailActivity", eCAID);
        // initView must run first, because getDataFromNet shows the progress bar and setListener
        // attaches listeners to views it looks up.
        initView();
        getDataFromNet();
        setListener();
    }

    /**
     * Adds userid only when one is stored. The POST runs on a new thread so the blocking call
     * stays off the main thread. Success arrives in postCallBack with flag ECADETAIL; an
     * IOException sends message 10 instead.
     */
    private void getDataFromNet() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("ECAId", eCAID);
        userid = sp.getString("userid");
        if (userid != null) {
            params.put("userid", userid);
        }
        progressBar_ecadetail.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    httpUtil.getJsonFromByPost("http://203.0.113.10/app/RequestInterface/send/taskid/UQ017", params, ECADetailActivity.this, ECADETAIL);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    private void setListener() {
        title_left.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        tv_item_eca_detail_kanquanbu.setOnClickListener(this);
        lv_eca_detail.setOnItemClickListener(new mOnItemClickListener());
    }

    private void initView() {
        progressBar_ecadetail = (ProgressBar) findViewById(R.id.progressBar_ecadetail);
        titleView = (RelativeLayout) findViewById(R.id.title_view);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_text = (TextView) findViewById(R.id.title_Text);
        title_left.setVisibility(View.VISIBLE);
        title_left.setImageResource(R.mipmap.fanhui);

        lv_eca_detail = (ListView) findViewById(R.id.lv_eca_detail);
        // Inflated without a parent and added as the list header, where it takes position 0, which
        // the item click listener skips.
        eca_listview_header = LayoutInflater.from(this).inflate(R.layout.eca_listview_header, null);
        iv_eca_detail_iamge = (SimpleDraweeView) eca_listview_header.findViewById(R.id.iv_eca_detail_iamge);
        tv_eca_comment_name = (TextView) eca_listview_header.findViewById(R.id.tv_eca_comment_name);
        tv_comments_amount = (TextView) eca_listview_header.findViewById(R.id.tv_comments_amount);
        ll_eca_comments = (LinearLayout) eca_listview_header.findViewById(R.id.ll_eca_comments);
        tv_comment_time = (TextView) eca_listview_header.findViewById(R.id.tv_comment_time);
        tv_comment_describe = (TextView) eca_listview_header.findViewById(R.id.tv_comment_describe);
        iv_comment_eca_image = (SimpleDraweeView) eca_listview_header.findViewById(R.id.iv_comment_eca_image);
        pingfen_ecadetail = (ImageView) eca_listview_header.findViewById(R.id.pingfen_ecadetail);
        tv_eca_haopinglv = (TextView) eca_listview_header.findViewById(R.id.tv_eca_haopinglv);
        tv_eca_detail_name = (TextView) eca_listview_header.findViewById(R.id.tv_eca_detail_name);
        tv_eca_detail_describe = (TextView) eca_listview_header.findViewById(R.id.tv_eca_detail_describe);
        tv_eca_fangyuanshu = (TextView) eca_listview_header.findViewById(R.id.tv_eca_fangyuanshu);
        tv_eca_chengjiaoshu = (TextView) eca_listview_header.findViewById(R.id.tv_eca_chengjiaoshu);
        tv_eca_field = (TextView) eca_listview_header.findViewById(R.id.tv_eca_field);
        tv_item_eca_detail_kanquanbu = (TextView) eca_listview_header.findViewById(R.id.tv_item_eca_detail_kanquanbu);
        // The header is added here, before setData attaches any adapter.
        lv_eca_detail.addHeaderView(eca_listview_header);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                title_left.setImageResource(R.mipmap.fanhui_pressed);
                finish();
                break;
            case R.id.ll_contact:
                // The number is only set by setData, so until data has loaded, tapping contact
                // does nothing.
                if (ecaPhoneNumber == null)
                    break;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ecaPhoneNumber));
                startActivity(intent);
                break;
            case R.id.tv_item_eca_detail_kanquanbu:
                Intent intent1 = new Intent(ECADetailActivity.this, LookAllCommentActivity.class);
                intent1.putExtra("ECAID", eCAID);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void postCallBack(String jsonStr, int flag) throws JSONException {
        if (flag == ECADETAIL) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String res = jsonObject.getString("res");
            if ("0".equals(res)) {
                Log.e("ECAFragment", "jsonStr" + jsonStr);
                EcaData ecaData = JsonUtil.parse(jsonStr, EcaData.class);
                ecaDeatilInfo = ecaData.getInfo();
                handler.sendEmptyMessage(ECADETAIL_REQUEST);
            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(ECADETAIL_REQUEST);
            }

        }
    }

    /**
     * 更新界面
     *
     * @param ecaDeatilInfo
     */
    private void setData(EcaInfo ecaDeatilInfo) {
        //好评率
        tv_eca_haopinglv.setText(ecaDeatilInfo.getPraiseNumber());
        //描述
        tv_eca_detail_describe.setText(ecaDeatilInfo.getUserExplain());
        //姓名
        tv_eca_detail_name.setText(ecaDeatilInfo.getNickname());
        //房源数
        String housingNumber = ecaDeatilInfo.getHousingNumber();
        // Count fields are shown as the server's strings, with no parsing.
        tv_eca_fangyuanshu.setText(housingNumber);
        //服务范围
        ecaFieldService = ecaDeatilInfo.getFieldService();
        //电话
        ecaPhoneNumber = ecaDeatilInfo.getMobile();
        tv_eca_field.setText(ecaFieldService);
        //成交数
        transactionNumber = ecaDeatilInfo.getDealNumber();
        tv_eca_chengjiaoshu.setText(transactionNumber);
        // setData calls size() on this list right away, so it expects a non-null list. Only its
        // first element is displayed.
        List<FirstComment> firstComments = ecaDeatilInfo.getFirstComment();
        //获取一条评论
        if (firstComments.size() > 0) {
            // Only a closing bracket is appended: a count of "12" shows "12)". The empty branch
            // below writes "0)" the same way.
            tv_comments_amount.setText(ecaDeatilInfo.getCommentCount() + ")");
            FirstComment firstComment = firstComments.get(0);
            if (firstComment != null) {
                //昵称
                String nickname = firstComment.getNickname();
                tv_eca_comment_name.setText(nickname);
                //内容
                String commentContent = firstComment.getCommentContent();
                tv_comment_describe.setText(commentContent);
                //时间
                String createTime = firstComment.getCreateTime();
                // createTime must be a decimal integer string. Otherwise Long.parseLong throws
                // NumberFormatException, and the rest of setData is skipped.
                String commentTime = Utils.getDateToString(Long.parseLong(createTime));
                tv_comment_time.setText(commentTime);
                //头像
                String uriString = firstComment.getAvatarUrl();
                Uri uri = Uri.parse(uriString);
                if (uri != null) {
                    // Fresco loads the avatar from this URI into the drawee view.
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .build();
                    iv_comment_eca_image.setController(controller);
                } else {
                    iv_comment_eca_image.setImageResource(R.mipmap.image);
                }
            }
        } else {
            // With no comments the whole comment block is hidden.
            ll_eca_comments.setVisibility(View.GONE);
            tv_comments_amount.setText("0)");
        }
        //头像
        Uri uri = Uri.parse(ecaDeatilInfo.getAvatarUrl());
        if (uri != null) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .build();
            iv_eca_detail_iamge.setController(controller);
        } else {
            iv_eca_detail_iamge.setImageResource(R.mipmap.image);
        }
        //更新评分
        String avgScore = ecaDeatilInfo.getAvgScore();
        // These are exact string matches for "0" to "5". Any other value, such as "3.5", leaves
        // the star background as it was.
        if (avgScore.equals("0")) {
            pingfen_ecadetail.setBackgroundResource(R.drawable.xingxingzome);
        }
        if (avgScore.equals("1")) {
            pingfen_ecadetail.setBackgroundResource(R.drawable.xingxingone);
        }
        if (avgScore.equals("2")) {
            pingfen_ecadetail.setBackgroundResource(R.drawable.xingxingtwo);
        }
        if (avgScore.equals("3")) {
            pingfen_ecadetail.setBackgroundResource(R.drawable.xingxingthree);
        }
        if (avgScore.equals("4")) {
            pingfen_ecadetail.setBackgroundResource(R.drawable.xingxingfour);
        }
        if (avgScore.equals("5")) {
            pingfen_ecadetail.setBackgroundResource(R.drawable.xingxingfix);
        }
        //设置房源适配器
        housingInfos = ecaDeatilInfo.getHousingInfo();
        if (housingInfos != null) {
            ECADetailAdapter eCADetailAdapter = new ECADetailAdapter(ECADetailActivity.this, housingInfos);
            lv_eca_detail.setAdapter(eCADetailAdapter);
        }

    }

    /**
     * Maps list positions to housing entries, one lower because of the header: position 3 opens
     * index 2. A tap on the header (position 0) is ignored.
     */
    class mOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                String houseId = ecaDeatilInfo.getHousingInfo().get(position - 1).getHousingId();
                Intent intent = new Intent(ECADetailActivity.this, HousDetailsActivity.class);
                intent.putExtra("houId", houseId);
                // The fixed type "44" and the entry's coordinates are sent to HousDetailsActivity
                // along with the house id.
                intent.putExtra("type", "44");
                intent.putExtra("Latitude_ecaDetail",housingInfos.get(position-1).getLatitude());
                intent.putExtra("Longitude_ecaDetail",housingInfos.get(position-1).getLongitude());
                startActivity(intent);
            }

        }
    }

}
