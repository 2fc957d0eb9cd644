/*
 * ImageView that shows one of two background drawables depending on a checked flag. setOnCheck
 * flips the flag and setIsChecked sets it directly; both then reapply the matching drawable
 * through setMyBackground.
 */
package com.vallafen.y7w.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallafen.y7w.R;

public class Drowder extends ImageView{
    public Drowder(Context context) {
        super(context);
        init();
    }

    void init(){

    }

    public Drowder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Drowder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts unchecked, but no background is applied until setOnCheck or setIsChecked runs for the
     * first time.
     */
    boolean isChecked = false;

    public void setOnCheck(){
        isChecked = !isChecked;
        setMyBackground();
    }
    public boolean isChecked(){
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
        setMyBackground();
    }

    private void setMyBackground(){
        if(isChecked){
            this.setBackgroundResource(R.drawable.xuanzhongthress);
        }else{
            this.setBackgroundResource(R.drawable.shoucangtwo);
        }
    }
}
