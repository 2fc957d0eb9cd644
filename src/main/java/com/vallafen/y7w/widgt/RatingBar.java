/*
 * Builds a horizontal row of star images whose count, drawables and clickability come from XML
 * attributes. Every star starts with the picked drawable. When clicking is enabled, tapping the
 * star at zero-based index n fills stars 0 to n through setStar and then passes n + 1 to the
 * listener. setStar can also be called directly to show a rating.
 */
package com.vallafen.y7w.widgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallafen.y7w.R;

public class RatingBar extends LinearLayout {

	/**
	 * This is read when a tap happens, so setmClickable also affects stars that already exist.
	 */
	private boolean mClickable;
	private float starImageSize;// 星星大小
	private Drawable starPickedDrawable;
	private Drawable starUnpickedDrawable;
	private int starCount;// 星星个数
	private OnRatingChangeListener onRatingChangeListener;

	public void setOnRatingChangeListener(
			OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	public void setmClickable(boolean mClickable) {
		this.mClickable = mClickable;

	}

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setOrientation(HORIZONTAL);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RatingBar);
		// Defaults are 20 for the size, 5 stars and not clickable.
		starImageSize = mTypedArray.getDimension(R.styleable.RatingBar_starImageSize, 20);
		starCount = mTypedArray.getInteger(R.styleable.RatingBar_starCount, 5);
		starPickedDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starPicked);
		starUnpickedDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starUnpicked);
		mClickable = mTypedArray.getBoolean(R.styleable.RatingBar_starClickable, false);
		mTypedArray.recycle();
		// Only stars are added as children, so a child's index equals its star index, and setStar
		// relies on this.
		for (int i = 0; i < starCount; i++) {
			ImageView imageView = getStarImageView(context, attrs);
			LinearLayout.LayoutParams llp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			addView(imageView, llp);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (mClickable) {

						// Tapping the third star gives index 2, so setStar(2) fills three stars
						// and the listener receives 3.
						float index = indexOfChild(v);// 获取当前为哪个star
						setStar(index);
						if (onRatingChangeListener != null) {
							onRatingChangeListener
									.onRatingChange(indexOfChild(v) + 1);
						}
					}

				}

			});

		}

	}

	// 创建ImageView
	private ImageView getStarImageView(Context context, AttributeSet attrs) {
		ImageView imageView = new ImageView(context);
		imageView.setPadding(0, 0, 5, 0);
		imageView.setImageDrawable(starPickedDrawable);
		imageView.setMaxWidth(10);
		imageView.setMaxHeight(10);
		return imageView;
	}

	/**
	 * @param index
	 *            第几个星星被点击 包括0
	 */
	public void setStar(float index) {
		// Indexes past the end are clamped to the last star; with 5 stars, index 7 becomes 4 and
		// all five are filled.
		index = index > starCount - 1 ? starCount - 1 : index;
		// A fractional index is truncated, so 2.7 fills stars 0 to 2.
		int zhengshu = (int) (starCount < 0 ? 0 : index);
		// With 5 stars and index 2, children 0 to 2 get starPickedDrawable and children 3 and 4 get
		// starUnpickedDrawable.
		for (int i = 0; i <= zhengshu; i++) {
			ImageView imageView = (ImageView) this.getChildAt(i);
			imageView.setImageDrawable(starPickedDrawable);

		}
		for (int i = zhengshu + 1; i < starCount; i++) {
			ImageView imageView = (ImageView) this.getChildAt(i);
			imageView.setImageDrawable(starUnpickedDrawable);

		}

	}

	public interface OnRatingChangeListener {
		/**
		 * size is the number of filled stars, counted from 1.
		 */
		public void onRatingChange(int size);
	}

}
