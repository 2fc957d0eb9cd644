/*
 * Decodes an image file at reduced size so its longer side is at most MAX_SIZE, and writes bitmaps
 * as JPEG files under the app cache directory.
 */
package com.vallafen.y7w.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按比例缩小读取，保存为JPEG。
 */
public class ImageCompressUtils {
    private static final int MAX_SIZE = 800;

    /**
     * 按inSampleSize缩小读取图片，长边不超过800
     */
    public static Bitmap compressImageFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit. For a 3000x2000 image, sizes 1 and 2 leave
        // 3000 and 1500 above 800, while 4 gives 750 and 500, so the decode is about 750x500.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片以JPEG写入缓存目录，返回文件路径
     */
    public static String saveBitmapFile(Bitmap bitmap, Context context) {
        // nanoTime in the name gives each save its own file in the cache directory; this method
        // deletes nothing.
        File file = new File(context.getCacheDir(), "img_" + System.nanoTime() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 80 of 100, written into the new file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
