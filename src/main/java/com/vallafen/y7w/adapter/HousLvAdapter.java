/*
 * Binds a list of OutInfo listings to list-view rows, one row per entry, and reuses inflated rows
 * through a holder stored as the view tag. The list is set after construction through
 * setOutInfoList, and until then the adapter reports zero rows. For each row, getView fills in the
 * price, a room, area and rental-type summary, the address, the distance and a source badge. It
 * also loads the first housing image through Fresco and adds up to four tag labels. The
 * constructor's context is used only to open What_eca from the badge of a row whose source code is
 * "1".
 */
package com.vallafen.y7w.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.vallafen.y7w.R;
import com.vallafen.y7w.activity.What_eca;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.OutInfo;
import com.vallafen.y7w.utils.WindowUtils;

import java.util.List;

public class HousLvAdapter extends BaseAdapter {
    /**
     * Set from outside and read directly by getView. A null list counts as empty in getCount, and
     * getItem and getView index it without a null check; the list view only requests positions
     * below getCount.
     */
    private List<OutInfo> outInfoList;
    /**
     * Only the click listener uses this, to start What_eca. Row inflation uses the application
     * instance instead.
     */
    private Context context;

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the list view shows the
     * new data only after a notify or a new setAdapter.
     */
    public void setOutInfoList(List<OutInfo> outInfoList) {
        this.outInfoList = outInfoList;
    }

    public List<OutInfo> getOutInfoList() {
        return outInfoList;
    }

    public HousLvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return outInfoList == null ? 0 : outInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return outInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular listing.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodel viewHodel = null;

        // On a row's first use, the layout is inflated against the parent so its layout params
        // apply, with attachToRoot false because the list view attaches it itself. Every child is
        // looked up once and kept in the holder.
        if (view == null) {
            viewHodel = new ViewHodel();
            view = LayoutInflater.from(YqwApp.getInstance()).inflate(R.layout.nearlist, viewGroup,false);
            viewHodel.price = (TextView) view.findViewById(R.id.price);
            viewHodel.housingType = (TextView) view.findViewById(R.id.housingType);
            viewHodel.address = (TextView) view.findViewById(R.id.address);
            viewHodel.distance = (TextView) view.findViewById(R.id.distance);
            viewHodel.nearLinearlayout = (LinearLayout) view.findViewById(R.id.nearLinearlayout);
            viewHodel.nearlist_housImage = (SimpleDraweeView) view.findViewById(R.id.nearlist_housImage);
            viewHodel.whateca = (LinearLayout) view.findViewById(R.id.whateca);
            viewHodel.tv_house_source = (TextView) view.findViewById(R.id.tv_house_source);
            viewHodel.iv_housesource = (ImageView) view.findViewById(R.id.iv_housesource);
            // The holder goes in the tag so that recycled views skip every findViewById; the else
            // branch reads it back.
            view.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) view.getTag();
        }

        OutInfo outInfo = outInfoList.get(i);
        if (outInfo != null) {
            view.setVisibility(View.VISIBLE);
            View finalView = view;
            // Only the first entry of this list is displayed, further down.
            List<String> HousingImage = outInfo.getHousingImage();

            viewHodel.price.setText(outInfo.getPrice());
            String RentalType = outInfo.getRentalType();
            String rentaltype = "";
            // RentalType "1" and "2" each map to one of the two rental labels. Any other value
            // leaves rentaltype empty.
            if ("1".equals(RentalType)) {
                rentaltype = "整租";
            } else if ("2".equals(RentalType)) {
                rentaltype = "合租";
            }
            // Example: bedrooms 2, parlours 1, toilets 1, acreage 80 and RentalType "1" give
            // "2室1厅1卫 · 80平方米 · 整租". An unknown rental type leaves the text ending in " · ".
            viewHodel.housingType.setText(outInfo.getBedroomsNum() + "室"
                    + outInfo.getParlourNum() + "厅"
                    + outInfo.getToiletNum() + "卫" + " · " + outInfo.getAcreage()
                    + "平方米" + " · " + rentaltype);


            // Section and cell name are joined with no separator between them.
            viewHodel.address.setText(outInfo.getSection() + outInfo.getCellName());
            viewHodel.distance.setText(outInfo.getDistance() + "公里");
            String houseSourceType = outInfo.getHousingSourceType();
            // A recycled row may have shown another source: the row starts from the layout's ECA
            // badge with no link, and only code "1" opens What_eca.
            viewHodel.iv_housesource.setImageResource(R.drawable.ecatubiao);
            viewHodel.tv_house_source.setText("ECA房源");
            viewHodel.whateca.setOnClickListener(null);
            viewHodel.whateca.setClickable(false);
            if ("1".equals(houseSourceType)) {
                viewHodel.iv_housesource.setImageResource(R.drawable.ecatubiao);
                viewHodel.tv_house_source.setText("ECA房源");
                viewHodel.whateca.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, What_eca.class);
                        context.startActivity(intent);
                    }
                });
            } else if ("2".equals(houseSourceType)) {
                // Code "2" switches to the agent icon and shows the channel company name in place
                // of the ECA label.
                viewHodel.iv_housesource.setImageResource(R.drawable.zhongjietubiao);
                viewHodel.tv_house_source.setText(outInfo.getConduitCompanyName());
            }
            DisplayImageOptions defaultOptions = null;
            defaultOptions = new DisplayImageOptions.Builder().
                    cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

            MemoryCache memory = new MemoryCache() {
                @Override
                public CloseableReference cache(Object o, CloseableReference closeableReference) {
                    return null;
                }

                @Override
                public CloseableReference get(Object o) {
                    return null;
                }

                @Override
                public int removeAll(Predicate predicate) {
                    return 0;
                }

                @Override
                public boolean contains(Predicate predicate) {
                    return false;
                }
            };
            //加载房源图片
            if (HousingImage.size() > 0) {
                // Only the first image URL is loaded. Passing the old controller lets Fresco reuse
                // it when a row is recycled, and tap-to-retry lets the user reload a failed image
                // by tapping it. An empty list shows the placeholder mipmap instead.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(HousingImage.get(0)).setTapToRetryEnabled(true).setOldController(viewHodel.nearlist_housImage.getController()).build();
                viewHodel.nearlist_housImage.setController(controller);

            } else {
                viewHodel.nearlist_housImage.setImageResource(R.mipmap.image);
            }
            // Clears the tags from the previous bind; without this, recycled rows would pile up
            // tags from every listing they have shown.
            viewHodel.nearLinearlayout.removeAllViews();
            //加载标签
            List<OutInfo.LabelInfo> labelInfo = outInfo.getLabelInfo();
            if (labelInfo != null) {
                for (int j = 0; j < labelInfo.size(); j++) {

                    // Caps the row at four tags (j = 0 to 3), even when labelInfo holds more.
                    if (j >= 4) {
                        break;
                    }
                    //设置margin
                    LinearLayout.LayoutParams ll = new LinearLayout
                            .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Inflated with no parent; the margins come from ll, which is passed when the
                    // view is added.
                    View v = LayoutInflater.from(finalView.getContext()).inflate(R.layout.widget_tv_tag, null);

                    String name = labelInfo.get(j).getPartsName();

                    TextView textView = (TextView) v.findViewById(R.id.text_tag);
                    // A null name leaves the text that the tag layout inflates with.
                    if (name != null) {
                        textView.setText(name);
                    }
                    int left = WindowUtils.dp2px(finalView.getContext(), 8);
                    int top = WindowUtils.dp2px(finalView.getContext(), 8);
                    int right = WindowUtils.dp2px(finalView.getContext(), 12);
                    int bottom = WindowUtils.dp2px(finalView.getContext(), 8);
                    // Sets margins of 8dp on the left, top and bottom and 0 on the right, each
                    // converted to pixels by WindowUtils.dp2px.
                    ll.setMargins(left, top, 0, bottom);
                    viewHodel.nearLinearlayout.addView(textView, ll);
                }
            }
            return view;
        }
        // A missing entry gets a hidden row; the list view cannot take a null row.
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * One holder per inflated row, filled once in getView and read back through the view tag.
     */
    static class ViewHodel {
        TextView price;
        TextView housingType;
        TextView address;
        TextView distance;
        LinearLayout nearLinearlayout;
        SimpleDraweeView nearlist_housImage;
        LinearLayout whateca;
        TextView tv_house_source;
        ImageView iv_housesource;
    }
}
