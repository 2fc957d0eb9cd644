/*
 * Shows its image clipped to a circle. The clip path is rebuilt whenever the view size changes,
 * and each draw clips the canvas to it before ImageView draws.
 */
package com.vallafen.y7w.widgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示图片的ImageView。
 */
public class CircleImageView extends ImageView {
    private Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // The radius is half the shorter side, so a 200x120 view gets a circle of radius 60
        // centred at (100, 60).
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 把画布裁成圆，再按ImageView的方式画
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        // restore removes the clip, so later drawing on the same canvas is not confined to the
        // circle.
        canvas.restore();
    }
}
