/*
 * A ScrollView subclass with the two usual constructors that adds no behaviour, so it acts exactly
 * like a plain ScrollView.
 */
package com.vallafen.y7w.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 房源详情页的ScrollView。
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
