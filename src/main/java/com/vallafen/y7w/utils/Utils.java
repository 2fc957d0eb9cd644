/*
 * Small helpers for toasts, mobile-number checks, date formatting and cropping a bitmap to a
 * circle.
 */
package com.vallafen.y7w.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具：提示、手机号校验、日期格式、圆形图片。
 */
public class Utils {

    public static void ShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        // matches must cover the whole string, so "13800138000" passes and "2380013800" fails. A
        // null argument throws.
        return mobiles.matches("1\\d{10}");
    }

    /**
     * 毫秒时间转 yyyy-MM-dd
     */
    public static String getDateToString(long time) {
        // Uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 把图片居中裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, a 400x300 bitmap gives size 300, left 50 and top 0, so the middle 300x300
        // square is used.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;

        // ARGB_8888 has an alpha channel, so the corners outside the circle can stay transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The opaque circle is drawn first. SRC_IN then keeps bitmap pixels only where the circle
        // already is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
