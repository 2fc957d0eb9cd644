/*
 * Shows the user's settings screen, with the avatar and nickname read from SharedPreferencesUtils,
 * a hidden chooser panel for a new avatar, a nickname editor and a logout action. A new avatar
 * comes through a chain of activity results. A gallery pick (request 1) or a camera capture
 * (request 2) goes to startPhotoZoom, and its crop result (request 3) reaches setPicToView.
 * setPicToView saves the bitmap to SD storage, uploads it through uploadAvator and shows it
 * rounded. Nickname edits go to ChangeActivity as request 765 and come back with result 766, while
 * logout clears every stored preference and returns result 101 to the caller.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.utils.SDCardutils;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.utils.UploadClient;
import com.vallafen.y7w.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class PersonSettingActivity extends Activity implements View.OnClickListener{
    /**
     * Chooser panel: tapping the avatar shows it, and cancel, album, camera or a tap on
     * relativeLayout hides it again.
     */
    private View choose;
    private RelativeLayout relativeLayout;
    private Button choose_cancel,choose_album,choose_camera;
    /**
     * Camera output file, rebuilt from the same path that the camera intent was given.
     */
    private File temp;
    private LinearLayout ll_title_left;
    private TextView title;
    private ImageView title_left;
    private TextView tv_person_setting_exit;
    private SimpleDraweeView avatar_personset;
    private TextView nickname_personset;
    private ProgressBar progressBar_personset;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Path of the saved, cropped avatar; setPicToView sets it before uploadAvator reads it.
     */
    private String picFileFullName = "";
    private String imgurl;
    private RelativeLayout rl_set_nickname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        YqwApp.addActivity(this);
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        // initView must come first because setListener uses the view fields it fills; reversing
        // the two calls would throw a NullPointerException.
        initView();
        setListener();

    }

    private void initView() {
        progressBar_personset = (ProgressBar) findViewById(R.id.progressBar_personset);
        rl_set_nickname = (RelativeLayout) findViewById(R.id.rl_set_nickname);
        choose = findViewById(R.id.chooseperson_picture);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        choose_cancel = (Button) findViewById(R.id.item_popupwindows_cancel);
        choose_album = (Button) findViewById(R.id.item_popupwindows_album);
        choose_camera = (Button) findViewById(R.id.item_popupwindows_camera);
        title = (TextView) findViewById(R.id.title_Text);
        title.setText("个人设置");
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setImageResource(R.mipmap.fanhui);
        title_left.setVisibility(View.VISIBLE);
        tv_person_setting_exit = (TextView) findViewById(R.id.tv_person_setting_exit);
        avatar_personset = (SimpleDraweeView) findViewById(R.id.avatar_personset);
        // Runs after avatar_personset is looked up, since setAvatar writes into that view.
        setAvatar();
        nickname_personset = (TextView) findViewById(R.id.nickname_personset);
        // The label shows the stored nickname and changes later only through the 765/766 round
        // trip.
        String nickname = sharedPreferencesUtils.getString("nickname");
        nickname_personset.setText(nickname);

    }

    private void setAvatar() {
        //加载url头像
        imgurl = sharedPreferencesUtils.getString("imgUrl");
        // Only null falls back to the placeholder image; any other value, including an empty
        // string, goes to Fresco as the URI.
        if(imgurl!=null){
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(imgurl)
                    .build();
            avatar_personset.setController(controller);
        }else {
            avatar_personset.setImageResource(R.mipmap.image);
        }
    }

    private void setListener() {
        ll_title_left.setOnClickListener(this);
        tv_person_setting_exit.setOnClickListener(this);
        choose_cancel.setOnClickListener(this);
        choose_album.setOnClickListener(this);
        choose_camera.setOnClickListener(this);
        avatar_personset.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        rl_set_nickname.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                title_left.setImageResource(R.mipmap.fanhui_pressed);
                finish();
                break;
            case R.id.tv_person_setting_exit:
                // Wipes every preference this helper holds, including userid and nickname, then
                // hands back result code 101 with the same value in the "flag" extra.
                sharedPreferencesUtils.clear();
                Intent data = new Intent();
                data.putExtra("flag", 101);
                setResult(101,data);
                finish();
                break;
            case R.id.avatar_personset:
                choose.setVisibility(View.VISIBLE);
                break;
            case R.id.item_popupwindows_cancel:
                choose.setVisibility(View.GONE);
                break;
            case R.id.item_popupwindows_album:
                choose.setVisibility(View.GONE);
                // ACTION_PICK on the external images URI opens a gallery picker, and the chosen
                // content URI comes back in data.getData() under request 1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.item_popupwindows_camera:
                choose.setVisibility(View.GONE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
                // The camera writes the full picture to test.jpg at the external storage root;
                // onActivityResult rebuilds that exact path for request 2, so both names must stay
                // the same.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg")));
                startActivityForResult(cameraIntent, 2);// 采用ForResult打开
                break;
            case R.id.relativelayout:
                choose.setVisibility(View.GONE);
                break;
            case R.id.rl_set_nickname:
                // The current nickname travels under "NICKNAME", and the label updates only when
                // the result code is 766 and the "CHANGED" extra is set.
                Intent nicknameIntent = new Intent(this,ChangeActivity.class);
                String nickname = nickname_personset.getText().toString();
                nicknameIntent.putExtra("NICKNAME",nickname);
                startActivityForResult(nicknameIntent,765);
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked for request 1; a cancelled pick normally gives null data,
        // which this guard skips.
        if (requestCode == 1) {
            if (data != null) {
                startPhotoZoom(data.getData());
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The picture is read back from the file because it was written to EXTRA_OUTPUT and
            // not returned in data.
            temp = new File(Environment.getExternalStorageDirectory() + "/test.jpg");
            startPhotoZoom(Uri.fromFile(temp));
        }
        else if (requestCode == 3) {
            if (data != null) {
                setPicToView(data);
            }
        }else if(requestCode==765&&resultCode==766){
            if(data!=null) {
                String reply = data.getStringExtra("CHANGED");
                nickname_personset.setText(reply);
            }
        }
    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data true the crop screen sends the cropped bitmap back in the "data" extra,
        // which setPicToView reads, and the 300x300 output keeps that bitmap small.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }


    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // Saves to the same avatar.jpg each time, replacing the previous crop, and
            // picFileFullName then points at that file.
            SDCardutils.saveImageToSD(SDCardutils.sdPath + "avatar.jpg", photo);
            picFileFullName = SDCardutils.sdPath + "avatar.jpg";
            Log.e("setPicToView",picFileFullName);
            if (picFileFullName != "") {
                try {
                    // The progress bar is hidden again in either upload callback, or in the catch
                    // if the file cannot be opened.
                    progressBar_personset.setVisibility(View.VISIBLE);
                    uploadAvator();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    progressBar_personset.setVisibility(View.GONE);
                    Toast.makeText(PersonSettingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
            // The rounded bitmap is shown at once, whether or not the upload later succeeds.
            Bitmap bitmap = Utils.toRoundBitmap(photo);
            avatar_personset.setImageBitmap(bitmap);

        }
    }

    /**
     * Sends the saved file as a multipart POST with the stored userid; RequestParams.put(File)
     * throws FileNotFoundException when the file is missing.
     */
    private void uploadAvator() throws FileNotFoundException {
        File avatarFile= new File(picFileFullName);
        RequestParams params = new RequestParams();
        params.put("avatarUrl",avatarFile);
        params.put("userid",SharedPreferencesUtils.getInstance(this).getString("userid"));
        String url = "http://203.0.113.10/app/RequestInterface/send/taskid/UU008";
        // The handler is built on the UI thread, so loopj delivers these callbacks there, and they
        // can touch the progress bar and show toasts.
        UploadClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("PersonSetting","onFailure"+responseString);
                progressBar_personset.setVisibility(View.GONE);
                Toast.makeText(PersonSettingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("PersonSetting","onSuccess"+responseString.toString());
                progressBar_personset.setVisibility(View.GONE);
                Toast.makeText(PersonSettingActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
