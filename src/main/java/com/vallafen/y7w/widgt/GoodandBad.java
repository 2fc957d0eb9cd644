/*
 * ImageView that holds a public selected flag and two methods that apply either a selected or a
 * default background drawable. The flag and the background are changed separately, so callers must
 * keep them in step. It also stores an OnClickImage listener that takes the view itself.
 */
package com.vallafen.y7w.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallafen.y7w.R;

public class GoodandBad extends ImageView {
	public GoodandBad(Context context) {
		super(context);
	}

	private void initView(Context context) {
		
	}

	/**
	 * Not tied to the drawable: setIsSelec changes only this flag and leaves the background as it
	 * is.
	 */
	public boolean isSelec = false;
    public void setIsSelec(boolean isSelec) {
        this.isSelec = isSelec;
    }

    public boolean isSelec() {
        return isSelec;
    }

    public void setxuanzhongBackground(){
		this.setBackgroundResource(R.drawable.xuanzhong);
	}
	public void setmorenBackground(){
		this.setBackgroundResource(R.drawable.weixuanzhong);
	}
	OnClickImage onClickImage;
    public void setOnClickImage(OnClickImage onClickImage) {
        this.onClickImage = onClickImage;
    }

	public GoodandBad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodandBad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public interface OnClickImage{
	   void onClickImage(GoodandBad vi);
	}
}
