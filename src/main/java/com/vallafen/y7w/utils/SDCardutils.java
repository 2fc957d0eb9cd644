/*
 * Works with a y7w directory on external storage. sdPath is computed once, when the class loads.
 * createFile makes sure that directory exists. saveImageToSD writes a bitmap as a full-quality
 * JPEG to any given path, creating its parent directories first.
 */
package com.vallafen.y7w.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储上的图片目录。
 */
public class SDCardutils {
    /**
     * Ends with a slash so that file names can be appended directly.
     */
    public static String sdPath = Environment.getExternalStorageDirectory().getPath() + "/y7w/";

    /**
     * 创建图片目录
     */
    public static void createFile(File file) {
        File dir = new File(sdPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 把图片以JPEG保存到path
     */
    public static void saveImageToSD(String path, Bitmap bitmap) {
        File file = new File(path);
        // Creates the missing parent directories so that opening the stream does not fail on a new
        // folder.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
