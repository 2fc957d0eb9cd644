/*
 * Lists rental contracts, set through setHeTongInfos, one per row with the contract number, house
 * price, address and image. Paid contracts also show the validity period and next rent date. Pay
 * type "1" makes the row an unpaid contract whose button opens AliPayActivity. Any other type
 * shows the paid layout, and type "2" opens JiaoZuActivity for a result. getView writes address,
 * rent, amount and end date into instance fields, then copies them into finals so each row's click
 * listener keeps its own values.
 */
package com.vallafen.y7w.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallafen.y7w.R;
import com.vallafen.y7w.activity.AliPayActivity;
import com.vallafen.y7w.activity.JiaoZuActivity;
import com.vallafen.y7w.entity.hetong.HeTongHouseInfo;
import com.vallafen.y7w.entity.hetong.HeTongInfo;
import com.vallafen.y7w.utils.Utils;

import java.util.List;

public class MyHetongAdapter extends BaseAdapter {
    private List<HeTongInfo> heTongInfos;
    /**
     * The constructor casts the given context to Activity, because the offline-rent button calls
     * startActivityForResult. A non-Activity context throws ClassCastException there.
     */
    private Activity context;
    /**
     * Shared scratch fields that each getView overwrites. When the row being bound has no end time
     * or no housing info, they keep the values of the row bound before it.
     */
    private String payType, zujin, address, endDate;
    String amount;


    public MyHetongAdapter(Context context) {
        this.context = (Activity) context;
    }

    public void setHeTongInfos(List<HeTongInfo> heTongInfos) {
        this.heTongInfos = heTongInfos;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so nothing is bound until setHeTongInfos supplies data.
        return heTongInfos == null ? 0 : heTongInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return heTongInfos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no root; the holder is created once per new row and kept in the tag.
            convertView = View.inflate(context, R.layout.item_myhetong, null);
            HeTongViewHolder holder = new HeTongViewHolder();
            holder.tv_yingjiao_money = (TextView) convertView.findViewById(R.id.tv_yingjiao_money);
            holder.tv_hetong_amount = (TextView) convertView.findViewById(R.id.tv_hetong_amount);
            holder.tv_hetong_dizhi = (TextView) convertView.findViewById(R.id.tv_hetong_dizhi);
            holder.tv_hetong_zujin = (TextView) convertView.findViewById(R.id.tv_hetong_zujin);
            holder.tv_hetong_youxiaoqi = (TextView) convertView.findViewById(R.id.tv_hetong_youxiaoqi);
            holder.tv_hetong_next_jiaozu = (TextView) convertView.findViewById(R.id.tv_hetong_next_jiaozu);
            holder.tv_hetong_bianhao = (TextView) convertView.findViewById(R.id.tv_hetong_bianhao);
            holder.iv_housingImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_housingImage);
            holder.ll_hetong_time = (LinearLayout) convertView.findViewById(R.id.ll_hetong_time);
            holder.tv_hetong_jiaozu = (TextView) convertView.findViewById(R.id.tv_hetong_jiaozu);
            holder.btn_states = (Button) convertView.findViewById(R.id.btn_states);
            convertView.setTag(holder);
        }
        HeTongViewHolder holder = (HeTongViewHolder) convertView.getTag();

        final HeTongInfo heTongInfo = heTongInfos.get(position);
        if (heTongInfo != null) {
            // Stored in the field only for this branch. The click listener reads the pay type
            // again from its own heTongInfo.
            payType = heTongInfo.getPayType();
            if ("1".equals(payType)) {
                holder.ll_hetong_time.setVisibility(View.GONE);
                holder.tv_hetong_jiaozu.setText("立即支付");
                holder.tv_yingjiao_money.setText("付款金额 :");
                holder.btn_states.setText("未支付");
            } else {
                // a recycled row may come from an unpaid contract: show the paid look again
                holder.ll_hetong_time.setVisibility(View.VISIBLE);
                holder.tv_hetong_jiaozu.setText("交租");
                holder.tv_yingjiao_money.setText("应缴金额 :");
                holder.btn_states.setText("已支付");
                //加载应缴租金时间
                String endTimeText = heTongInfo.getEndTime();
                if (endTimeText != null) {
                    // The end time is parsed as a decimal long, and non-numeric text throws
                    // NumberFormatException. The formatted date is shown followed by "日前".
                    Long endTime = Long.valueOf(endTimeText);
                    // This assigns the field, which the offline rent screen of this row receives as
                    // endDate.
                    endDate = Utils.getDateToString(endTime);
                    holder.tv_hetong_next_jiaozu.setText(endDate + "日前");
                }
                //加载合同有效期
                String createTimeText = heTongInfo.getCreateTime();
                if (createTimeText != null) {
                    Long createTime = Long.parseLong(createTimeText);
                    if (createTime != null) {
                        String startDate = Utils.getDateToString(createTime);
                        // The validity reads "start至end", reusing the endDate just set in the
                        // field.
                        holder.tv_hetong_youxiaoqi.setText(startDate + "至" + endDate);
                    }
                }
            }

            //加载合同编号
            final String heTongBianHao = heTongInfo.getContractNumber();
            holder.tv_hetong_bianhao.setText(heTongBianHao);
            HeTongHouseInfo housingInfo = heTongInfo.getHousingInfo();
            if (housingInfo != null) {
                //加载支付金额
                amount = housingInfo.getPrice() + "元";
                holder.tv_hetong_amount.setText(amount);
                //加载房源地址
                address = housingInfo.getAddress();
                holder.tv_hetong_dizhi.setText(address);
                //加载租金
                zujin = housingInfo.getPrice() + "元/月";
                holder.tv_hetong_zujin.setText(zujin);
                List<String> housingImages = housingInfo.getHousingImage();
                if (housingImages != null && housingImages.size() > 0) {

                    // Only the first image is shown; any other list, empty or null, shows the
                    // placeholder mipmap.
                    Uri uri = Uri.parse(String.valueOf(housingImages.get(0)));
                    if (uri != null) {
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setUri(uri)
                                .build();
                        holder.iv_housingImage.setController(controller);
                    }
                } else {
                    holder.iv_housingImage.setImageResource(R.mipmap.image);
                }
            }

            // A new listener is set on every bind, replacing the one from the row this view showed
            // before. It keeps this row's values: the fields change as other rows are bound.
            final String rowAddress = address, rowZujin = zujin, rowEndDate = endDate, rowAmount = amount;
            holder.tv_hetong_jiaozu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the pay type of this row, not of the row bound last
                    String itemPayType = heTongInfo.getPayType();
                    // Pay types other than "1" and "2" make the button do nothing when tapped.
                    if ("1".equals(itemPayType)) {
                        //支付宝支付
                        Intent intent = new Intent(context, AliPayActivity.class);
                        intent.putExtra("housingId", heTongInfo.getHousingId());
                        intent.putExtra("contractId", heTongInfo.getContractId());
                        intent.putExtra("holderId", heTongInfo.getECAID());
                        context.startActivity(intent);
                    } else if ("2".equals(itemPayType)) {
                        //线下交租
                        Intent intent = new Intent(context, JiaoZuActivity.class);
                        intent.putExtra("heTongBianHao",heTongBianHao);
                        intent.putExtra("address", rowAddress);
                        intent.putExtra("zujin", rowZujin);
                        intent.putExtra("endDate", rowEndDate);
                        intent.putExtra("amount", rowAmount);
                        intent.putExtra("userid", heTongInfo.getUserId());
                        intent.putExtra("housingId", heTongInfo.getHousingId());
                        intent.putExtra("holderId", heTongInfo.getECAID());
                        intent.putExtra("contractId", heTongInfo.getContractId());
                        // Request code 890 comes back to this activity's onActivityResult when
                        // JiaoZuActivity finishes.
                        context.startActivityForResult(intent,890);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds one row's views so that a recycled row skips findViewById.
     */
    class HeTongViewHolder {
        TextView tv_yingjiao_money;
        TextView tv_hetong_amount, tv_hetong_dizhi, tv_hetong_zujin, tv_hetong_youxiaoqi, tv_hetong_next_jiaozu, tv_hetong_bianhao;
        SimpleDraweeView iv_housingImage;
        LinearLayout ll_hetong_time;
        TextView tv_hetong_jiaozu;
        Button btn_states;
    }
}
