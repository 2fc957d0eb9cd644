/*
 * Measures a ListView against a huge AT_MOST height so that it lays out every item when placed
 * inside a scrolling parent.
 */
package com.vallafen.y7w.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView，显示全部条目。
 */
public class CustomNearListview extends ListView {

    public CustomNearListview(Context context) {
        super(context);
    }

    public CustomNearListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two because the spec's top two bits hold the mode. AT_MOST lets the
        // list take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
