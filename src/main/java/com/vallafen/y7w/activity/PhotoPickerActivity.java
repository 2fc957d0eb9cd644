/*
 * Lets the user pick one image file from the DCIM and Pictures folders of external storage, or
 * take a new photo, and returns its path to the caller. loadPhotos walks both folders on a worker
 * thread and hands the path list to the handler, which replaces photoList and refreshes the grid.
 * When the caller passes is_show_camera, the grid gets an extra camera cell at position 0 and
 * every photo shifts one place. The adapter's getCount and getItem both apply that offset. Tapping
 * a photo, or confirming a camera shot, ends in returnResult, which sends a one-item list under
 * "picker_result" with RESULT_OK.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出DCIM和Pictures下的图片，可拍照，选中一张返回
 */
public class PhotoPickerActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 1;

    private TextView title;
    private ImageView title_left;
    private LinearLayout ll_title_left;
    GridView photo_picker_grid;

    /**
     * Read once from the intent and false by default. It decides both whether the camera cell
     * appears and the position offset, so it must not change while the grid is shown.
     */
    boolean isShowCamera;
    List<String> photoList = new ArrayList<String>();
    PhotoAdapter photoAdapter;
    /**
     * Set by startCamera before the camera app opens, then read back in onActivityResult as the
     * path to return.
     */
    File cameraFile;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The list is replaced, not merged. The adapter reads this field directly, so
                    // notifyDataSetChanged is enough to show it, and a toast appears when no image
                    // was found.
                    photoList = (List<String>) msg.obj;
                    photoAdapter.notifyDataSetChanged();
                    if (photoList.size() == 0) {
                        Toast.makeText(PhotoPickerActivity.this, "没有图片", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowCamera = getIntent().getBooleanExtra("is_show_camera", false);
        setContentView(R.layout.activity_photo_picker);
        YqwApp.addActivity(this);
        initView();
        loadPhotos();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_Text);
        title.setText("选择图片");
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setImageResource(R.mipmap.fanhui);
        title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(this);
        photo_picker_grid = (GridView) findViewById(R.id.photo_picker_grid);
        photoAdapter = new PhotoAdapter();
        photo_picker_grid.setAdapter(photoAdapter);
        photo_picker_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 must be checked first: with the camera cell on, getItem(0) would ask
                // photoList for index -1.
                if (isShowCamera && position == 0) {
                    startCamera();
                } else {
                    returnResult((String) photoAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * 在子线程里查找图片
     */
    private void loadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<String>();
                // Only these two top-level folders are scanned, each recursively; images elsewhere
                // on storage are not listed.
                File root = Environment.getExternalStorageDirectory();
                findPhotos(new File(root, "DCIM"), list);
                findPhotos(new File(root, "Pictures"), list);
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Walks depth-first, adding paths in listFiles order; listFiles gives null for a missing or
     * unreadable folder, which ends that branch.
     */
    private void findPhotos(File dir, List<String> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findPhotos(file, list);
            } else {
                // Lowercasing makes the extension check case-insensitive, so "IMG_01.JPG" matches
                // as well as "a.png".
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 拍照，照片存到DCIM下
     */
    private void startCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // The millisecond timestamp gives each shot its own file name, for example
        // IMG_1500000000000.jpg.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera app to write the image to cameraFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void returnResult(String path) {
        ArrayList<String> result = new ArrayList<String>();
        result.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra("picker_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The new shot is returned at once without being added to the grid; a cancelled camera
            // leaves the grid open and unchanged.
            returnResult(cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                title_left.setImageResource(R.mipmap.fanhui_pressed);
                finish();
                break;
        }
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // For example, with the camera on and 3 photos the count is 4, and position 2 maps to
            // photoList index 1.
            return isShowCamera ? photoList.size() + 1 : photoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions shift back by one when the camera cell takes slot 0; the click handler
            // never passes position 0 in that mode.
            return photoList.get(isShowCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. Its child views are cached
            // in a ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.item_photo_picker, parent, false);
                holder = new ViewHolder();
                holder.photo_item_image = (ImageView) convertView.findViewById(R.id.photo_item_image);
                holder.photo_item_camera = (TextView) convertView.findViewById(R.id.photo_item_camera);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled cell may have been either kind, so both visibilities are set every time.
            if (isShowCamera && position == 0) {
                holder.photo_item_camera.setVisibility(View.VISIBLE);
                holder.photo_item_image.setVisibility(View.GONE);
            } else {
                holder.photo_item_camera.setVisibility(View.GONE);
                holder.photo_item_image.setVisibility(View.VISIBLE);
                // 图片库在子线程按格子大小解码，并缓存
                ImageLoader.getInstance().displayImage("file://" + getItem(position), holder.photo_item_image);
            }
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; it caches the two child views of one grid
     * cell.
     */
    static class ViewHolder {
        ImageView photo_item_image;
        TextView photo_item_camera;
    }
}
