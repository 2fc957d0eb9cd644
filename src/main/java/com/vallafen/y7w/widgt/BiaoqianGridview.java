/*
 * Lets a GridView sit in a scrolling parent at full height by measuring it against a huge AT_MOST
 * bound instead of the parent's height spec.
 */
package com.vallafen.y7w.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView，显示全部条目。
 */
public class BiaoqianGridview extends GridView {

    public BiaoqianGridview(Context context) {
        super(context);
    }

    public BiaoqianGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the top two bits for the mode, so MAX_VALUE >> 2 is the largest size
        // that fits. With AT_MOST, every row is measured and the grid never scrolls by itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
