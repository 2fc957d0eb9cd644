/*
 * Compound button for the filter bar. It inflates the drop_button layout into itself, and the
 * inflated child fills and centers in this LinearLayout. The label is set through setName, which
 * writes the text view and also keeps the string in the public name field so click handlers can
 * read it back.
 */
package com.vallafen.y7w.widgt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallafen.y7w.R;

@SuppressLint("NewApi")
public class DrapMenuButton extends LinearLayout{
	public DrapMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	TextView tv_name;
	ImageView iv_drop;
	
	public DrapMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * All three constructors call this, so tv_name and iv_drop exist as soon as construction
	 * finishes.
	 */
	void init(Context context){
		View v = LayoutInflater.from(context).inflate(R.layout.drop_button, null);
		tv_name = (TextView)v.findViewById(R.id.tv_name);
		iv_drop = (ImageView)v.findViewById(R.id.iv_drop);
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rlp.gravity = Gravity.CENTER;
		addView(v,rlp);
	}
	public String name;
	/**
	 * Package-private, and it depends on init having already found tv_name; it stores the label in
	 * two places, the view text and the name field.
	 */
	void setName(String name){
		tv_name.setText(name);
		this.name = name;
	}

	public DrapMenuButton(Context context) {
		super(context);
		init(context);
	}

}
