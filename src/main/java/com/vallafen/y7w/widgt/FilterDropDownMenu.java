/*
 * Horizontal bar of DrapMenuButton tabs, one for each entry in names, where each tab opens a
 * shared PopupWindow under the bar. setValue builds the buttons. A click either closes an open
 * popup or records the tab, notifies clickCallback and calls show. show picks the popup content
 * from viewStates: state_one uses a MenuView2 list taken from menuData2Map by tab index, and any
 * other state uses a cascading MenuView1 built from mMyDatas. Picks are reported through
 * selectedQuyudata or zujin_huxing_paixu only after hide has cleared the highlight and
 * selectPosition.
 */
package com.vallafen.y7w.widgt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.vallafen.y7w.R;
import com.vallafen.y7w.utils.WindowUtils;
import com.vallafen.y7w.view.OnClickCallback;

import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class FilterDropDownMenu extends LinearLayout implements PopupWindow.OnDismissListener {

    public FilterDropDownMenu(Context context) {
        super(context);
        init(context);
    }

    public FilterDropDownMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FilterDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public String[] names = {"区域", "租金", "户型", "排序"};

    /**
     * setValue adds one button per new name to whatever children the bar already holds.
     */
    public void setNames(String[] names) {
        this.names = names;
        setValue();
    }

    /**
     * One entry per tab, indexed like names; show reads viewStates[clickPosition], so this array
     * needs at least as many entries as names. Replacing it does not rebuild the buttons.
     */
    ShowViewState[] viewStates = new ShowViewState[]{ShowViewState.state_three, ShowViewState.state_one, ShowViewState.state_one, ShowViewState.state_one};

    public void setViewStates(ShowViewState[] viewStates) {
        this.viewStates = viewStates;
    }

    /**
     * Receives the one to three levels picked in a MenuView1; levels two and three can be null
     * when the user stops early or taps the gray area.
     */
    public interface selectedQuyudata {
        void back(Object first, Object second, Object third);
    }
    /**
     * Receives the clicked row view, the picked MenuView2 item and its row index.
     */
    public interface Zujin_Huxing_Paixu {
        void back(Object view, Object picked, Object position);
    }

    selectedQuyudata selectedQuyudata;

    public void setSelectedQuyudata(FilterDropDownMenu.selectedQuyudata selectedQuyudata) {
        this.selectedQuyudata = selectedQuyudata;
    }

    Zujin_Huxing_Paixu zujin_huxing_paixu;

    public void setZujin_huxing_paixu(FilterDropDownMenu.Zujin_Huxing_Paixu zujin_huxing_paixu) {
        this.zujin_huxing_paixu = zujin_huxing_paixu;
    }

    /**
     * Told the tab's name each time a tab opens, before show runs.
     */
    OnClickCallback<String> clickCallback;

    Context mContext;
    private int displayWidth;
    private int displayHeight;
    /**
     * Maps a tab index to its single-level list; setMenuValue3Data fills keys 0 to 3,
     * setMenuValue2Data only keys 1 to 3.
     */
    HashMap<Integer, List<MenuView2.ListItemData>> menuData2Map = new HashMap<>();

    /**
     * Needs an Activity context, because the cast reads the screen size; displayWidth later sizes
     * both the buttons and the popup.
     */
    private void init(Context context) {
        mContext = context;
        displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Divides the screen width evenly among the tabs after taking off the padding and a lineWidth
     * gap between neighbouring tabs. Example: width 1080, lineWidth 3, no padding and four names
     * give (1080 - 9) / 4 = 267 px per button, with the remainder dropped. An empty names array
     * divides by zero.
     */
    public void setValue() {
        int allLineWidth = (names.length - 1) * lineWidth;

        int padding = this.getPaddingLeft() + this.getPaddingRight();

        int btnWidth = (displayWidth - allLineWidth - padding) / names.length;
        int btnHeight = WindowUtils.dp2px(getContext(), 46);

        for (int i = 0; i < names.length; i++) {
            DrapMenuButton btn = new DrapMenuButton(getContext());
            btn.setName(names[i]);
            btn.setTag(i);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrapMenuButton b = (DrapMenuButton) v;
                    // Any popup that is showing closes here, even when the press came from a
                    // different tab; only when none is showing does this tab become selected and
                    // open.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        selectPosition = -1;
                        hide();
                        v.setSelected(false);
                    } else {
                        selectBtn = v;
                        // The tag is the index set just above, so selectPosition matches the
                        // position in names and viewStates.
                        selectPosition = (Integer) v.getTag();
                        v.setSelected(true);
                        if (clickCallback != null) {
                            clickCallback.onClick(v, b.name);
                        }

                        show(selectPosition);
                    }
                }
            });
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(btnWidth, btnHeight);
            rlp.gravity = Gravity.CENTER;
            this.addView(btn, rlp);
        }
    }

    /**
     * The three single lists are stored under keys 1 to 3 only when the cascading data is
     * non-null. Key 0 is left out, matching the default viewStates, where index 0 uses MenuView1.
     */
    public void setmMyDatas(List<MenuView1.ListItemData> mMyDatas, List<MenuView2.ListItemData> m1, List<MenuView2.ListItemData> m2, List<MenuView2.ListItemData> m3) {
        this.mMyDatas = mMyDatas;

        if (mMyDatas != null) {
            this.setMenuValue2Data(m1, m2, m3);
        }
    }

    List<MenuView1.ListItemData> mMyDatas;

    public void setMenuValue2Data(List<MenuView2.ListItemData> m1, List<MenuView2.ListItemData> m2, List<MenuView2.ListItemData> m3) {
        menuData2Map.put(1, m1);
        menuData2Map.put(2, m2);
        menuData2Map.put(3, m3);
    }

    /**
     * Fills all four keys, for setups where tab 0 also shows a single list.
     */
    public void setMenuValue3Data(List<MenuView2.ListItemData> m1, List<MenuView2.ListItemData> m2, List<MenuView2.ListItemData> m3, List<MenuView2.ListItemData> m4) {
        menuData2Map.put(0, m1);
        menuData2Map.put(1, m2);
        menuData2Map.put(2, m3);
        menuData2Map.put(3, m4);
    }

    /**
     * -1 when no tab is open; otherwise the index of the tab whose popup is showing.
     */
    private int selectPosition = -1;

    public enum ShowViewState {
        state_one,
        state_two,
        state_three
    }

    /**
     * Checks the index first, then hides instead of showing when the chosen source is empty:
     * mMyDatas for state_three, and the map entry for state_one and state_two. A state_two tab
     * that passes the check is then built as a MenuView1 from mMyDatas, like state_three.
     */
    private void show(int clickPosition) {

        int maxNum = default_maxNum;

        if (clickPosition < 0 || clickPosition >= names.length)
            return;
        ShowViewState state = viewStates[clickPosition];
        if (state == ShowViewState.state_three && (mMyDatas == null || mMyDatas.size() <= 0)) {
            hide();
            return;
        }
        if (state == ShowViewState.state_one) {
            List<MenuView2.ListItemData> data2 = menuData2Map.get(clickPosition);
            if (data2 == null || data2.size() <= 0) {
                hide();
                return;
            }
        }
        if (state == ShowViewState.state_two) {
            List<MenuView2.ListItemData> data2 = menuData2Map.get(clickPosition);
            if (data2 == null || data2.size() <= 0) {
                hide();
                return;
            }

        }
        // maxNum caps the visible rows: 8 items give 5 rows and 3 items give 3. The MenuView1
        // branch keeps the default of 5.
        if (state == ShowViewState.state_one) {
            List<MenuView2.ListItemData> data2 = menuData2Map.get(clickPosition);
            if (data2.size() > default_maxNum) {
                maxNum = default_maxNum;
            } else {
                maxNum = data2.size();
            }

            showView = new MenuView2(getContext());

            ((MenuView2) showView).setMyCallBack(mback);
            ((MenuView2) showView).setmDatas(data2);
        } else {
            showView = new MenuView1(getContext());
            ((MenuView1) showView).setmDatas(mMyDatas);
            ((MenuView1) showView).notifyMyData();
            ((MenuView1) showView).setOnMenuItemClick(menuCallback);
        }
        // The list container is as wide as the display and as tall as maxNum rows of the item
        // height dimension, for example 5 rows of 44 px give 220 px.
        int height = (int) getContext().getResources().getDimension(R.dimen.dropmenu_list_item_height);
        LinearLayout ll_parent = (LinearLayout) showView.findViewById(R.id.ll_parent);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(displayWidth, height * maxNum);

        ll_parent.setLayoutParams(ll);
        // The same PopupWindow is reused for every tab; only its content view is swapped on each
        // show.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
        }
        popupWindow.setContentView(showView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

        // Focusable plus outside-touchable with a background drawable let a touch outside the
        // popup dismiss it, which leads to onDismiss and so to hide.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        int color = getResources().getColor(R.color.menu_gray);
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));

        // Anchored under the whole bar, not under the pressed button, so the popup starts at the
        // bar's left edge.
        popupWindow.showAsDropDown(this, 0, 0);
    }

    View selectBtn = null;

    /**
     * Keeps the button highlight and selectPosition in step with the popup however it was closed.
     */
    @Override
    public void onDismiss() {
        hide();
    }

    /**
     * Works even when no popup or selected button exists, so it can run several times in a row.
     */
    private void hide() {

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (selectBtn != null) {
            selectBtn.setSelected(false);
        }
        selectBtn = null;
        selectPosition = -1;
    }

    private PopupWindow popupWindow;
    LinearLayout showView = null;
    /**
     * Field initializers run after the LinearLayout constructor returns and before init, so
     * getContext already has a value here.
     */
    int lineWidth = WindowUtils.dp2px(getContext(), 1);
    int lineColor = getContext().getResources().getColor(R.color.menu_line);
    int linePadding = WindowUtils.dp2px(getContext(), 5);
    int default_maxNum = 5;

    /**
     * Closes the popup before reporting. selectedQuyudata must already be set, because it is
     * called without a null check.
     */
    MenuView1.OnMenuItemClick<MenuView1.ListItemData> menuCallback = new MenuView1.OnMenuItemClick<MenuView1.ListItemData>() {
        @Override
        public void onClick(MenuView1.ListItemData t1, MenuView1.ListItemData t2, MenuView1.ListItemData t3) {
            hide();
            FilterDropDownMenu.this.selectedQuyudata.back(t1, t2, t3);
        }
    };
    /**
     * Closes the popup, then reports only non-null items; zujin_huxing_paixu must already be set,
     * because it is called without a null check.
     */
    MenuView2.MyCallBack mback = new MenuView2.MyCallBack() {
        @Override
        public void onClick(View v, MenuView2.ListItemData item, int position) {
            hide();
            if (item != null) {
                FilterDropDownMenu.this.zujin_huxing_paixu.back(v, item, position);
            }
        }
    };
}
