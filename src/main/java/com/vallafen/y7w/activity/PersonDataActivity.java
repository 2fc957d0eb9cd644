/*
 * Lets a user set a nickname and an optional avatar, then submit them. Tapping the avatar shows
 * the choose panel, whose buttons start the camera (request 2) or the gallery (request 1). Either
 * result goes to startPhotoZoom, which asks a crop activity for a 300x300 JPEG at small.jpg
 * (request 3). setPicToView then decodes that file, saves it as avatar.jpg under
 * SDCardutils.sdPath, records the path in picFileFullName and shows a rounded copy. The confirm
 * button stores the nickname and calls completeData, which uploads the userid, the nickname and
 * the avatar when one was cropped. On res "0" it saves login state and opens MainActivity.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.vallafen.y7w.R;
import com.vallafen.y7w.app.YqwApp;
import com.vallafen.y7w.entity.UserInfo;
import com.vallafen.y7w.utils.HttpUtil;
import com.vallafen.y7w.utils.JsonUtil;
import com.vallafen.y7w.utils.SDCardutils;
import com.vallafen.y7w.utils.SharedPreferencesUtils;
import com.vallafen.y7w.utils.UploadClient;
import com.vallafen.y7w.utils.Utils;
import com.vallafen.y7w.widgt.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonDataActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "PersonDataActivity";
	private InputMethodManager manager;
	private CircleImageView iv_person_image;
	private EditText et_nick_name;
	private Button btn_person_confirm;
	private RelativeLayout relativeLayout;
	private Button choose_album;
	private Button choose_camera;
	private Button choose_cancel;
	private String nickName;
	private SharedPreferencesUtils sp;
	private HttpUtil httpUtil;
	private String userId;
	private ProgressBar progressBar_person;
	// 原图
	private File temp;
	// 裁剪后图片
	private Uri uritempFile;
	// 选择头像的弹出窗口
	private View choose;
	/**
	 * Keeps its initial value until setPicToView records the saved avatar path. completeData
	 * attaches a file only after that.
	 */
	private String picFileFullName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_data);
		YqwApp.addActivity(this);
		sp = SharedPreferencesUtils.getInstance(this);
		initView();
		setListener();

	}

	private void initView() {
		httpUtil = HttpUtil.getInstance();
		iv_person_image = (CircleImageView) findViewById(R.id.iv_person_image);
		et_nick_name = (EditText) findViewById(R.id.et_nick_name);
		btn_person_confirm = (Button) findViewById(R.id.btn_person_confirm);
		choose = findViewById(R.id.chooseperson_picture);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
		choose_cancel = (Button) findViewById(R.id.item_popupwindows_cancel);
		choose_album = (Button) findViewById(R.id.item_popupwindows_album);
		choose_camera = (Button) findViewById(R.id.item_popupwindows_camera);
		progressBar_person = (ProgressBar) findViewById(R.id.progressBar_person);

	}

	private void setListener() {
		iv_person_image.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		choose_cancel.setOnClickListener(this);
		choose_camera.setOnClickListener(this);
		choose_album.setOnClickListener(this);
		btn_person_confirm.setOnClickListener(this);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down opens LoginActivity and closes this screen. Returning true stops the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(PersonDataActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_person_image:
			// choose is a panel inside this layout, shown and hidden through its visibility.
			choose.setVisibility(View.VISIBLE);
			hideKeyboard();
			break;
		case R.id.btn_person_confirm:
			hideKeyboard();
			nickName = et_nick_name.getText().toString().trim();

			// The text is trimmed first, so a nickname made only of spaces counts as empty.
			if (!nickName.equals("") && !TextUtils.isEmpty(nickName)) {
				try {
					showLoading();
					// 存放本地
					sp.saveString("NICKNAME", nickName);
					// The nickname is saved locally before the upload, so it is kept even if the
					// request fails.
					completeData(nickName);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				Utils.ShortToast(this, "请填写昵称~");
			}
			break;

		case R.id.relativelayout:
			choose.setVisibility(View.GONE);
			break;
		case R.id.item_popupwindows_camera:
			choose.setVisibility(View.GONE);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的存储路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "test.jpg")));
			// Request code 2. EXTRA_OUTPUT makes the camera write test.jpg on external storage,
			// which onActivityResult reopens.
			startActivityForResult(intent, 2);
			break;
		case R.id.item_popupwindows_album:
			choose.setVisibility(View.GONE);
			Intent albumIntent = new Intent(Intent.ACTION_PICK, null);

			albumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 1. The picked image's URI comes back in data.getData().
			startActivityForResult(albumIntent, 1);

			break;
		case R.id.item_popupwindows_cancel:
			choose.setVisibility(View.GONE);
			break;

		}
	}

	/**
	 * 完善用户信息
	 * 
	 * @param nickName
	 * @throws FileNotFoundException
	 */
	private void completeData(String nickName) throws FileNotFoundException {
		// Stored in the field so that onSuccess can write the same userid back to preferences.
		userId = sp.getString("userid");
		RequestParams params = new RequestParams();
		params.put("userid", userId);

		if (picFileFullName != "") {
			File avatarFile = new File(picFileFullName);
			params.put("avatarUrl", avatarFile);
		}
		params.put("nickname", nickName);
		// hideLoading runs in both callbacks, so the progress bar clears whether the request fails
		// or succeeds.
		UploadClient
				.post("http://203.0.113.10/app/RequestInterface/send/taskid/UU008",
						params, new TextHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								hideLoading();
								Utils.ShortToast(PersonDataActivity.this, "上传失败");
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String responseString) {
								hideLoading();
								try {
									JSONObject jsonObject = new JSONObject(responseString);
									String res = jsonObject.getString("res");
									// On res "0" the user is marked for auto-login. The server's
									// nickname is saved under "nickname", a different key from the
									// "NICKNAME" written before the upload.
									if ("0".equals(res)) {
										UserInfo userInfo = JsonUtil.parse(responseString,
												UserInfo.class);
										Utils.ShortToast(
												PersonDataActivity.this, "完善成功");
										sp.saveBoolean("isAutoLogin", true);
										sp.saveString("userid", userId);
										if (userInfo != null) {
											sp.saveString("nickname", userInfo
													.getInfo().getNickname());
										}
										Intent intent = new Intent(
												PersonDataActivity.this,
												MainActivity.class);
										startActivity(intent);
										finish();
									} else {

										// Any other res shows the same toast as an HTTP failure,
										// and the server's message is not displayed.
										Utils.ShortToast(
												PersonDataActivity.this, "上传失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 如果是直接从相册获取
		case 1:
			// Null data is skipped. Otherwise the picked URI goes to cropping.
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		// 如果是调用相机拍照时
		case 2:
			if (resultCode != RESULT_OK)
				break;
			// Rebuilds the same test.jpg path that was given to the camera as EXTRA_OUTPUT.
			temp = new File(Environment.getExternalStorageDirectory()
					+ "/test.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		// 取得裁剪后的图片
		case 3:
			try {
				// setPicToView reads the crop from uritempFile and does not use data.
				setPicToView(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks whichever installed app handles this crop action to crop the image.
		Intent intentZoom = new Intent("com.android.camera.action.CROP");

		intentZoom.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intentZoom.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intentZoom.putExtra("aspectX", 1);
		intentZoom.putExtra("aspectY", 1);
		// outputX,outputY 是裁剪图片宽高
		intentZoom.putExtra("outputX", 300);
		// 300 by 300 pixels, matching the 1:1 aspect ratio set above.
		intentZoom.putExtra("outputY", 300);
		uritempFile = null;
		// The crop is written to small.jpg on external storage, and setPicToView opens this same
		// URI.
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");
		intentZoom.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intentZoom.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		// Request code 3 sends the result to setPicToView.
		startActivityForResult(intentZoom, 3);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 * @throws FileNotFoundException
	 */
	private void setPicToView(Intent picdata) throws FileNotFoundException {

		// Throws FileNotFoundException when no small.jpg exists. This method runs for request 3
		// whatever the result code.
		InputStream avatarStream = getContentResolver()
				.openInputStream(uritempFile);
		// decodeStream returns null when the file does not hold a decodable image.
		Bitmap bitmap = BitmapFactory.decodeStream(avatarStream);
		try {
			avatarStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		File f = null;
		SDCardutils.createFile(f);

		// The avatar is saved as avatar.jpg under SDCardutils.sdPath, and this same path is what
		// completeData uploads.
		SDCardutils
				.saveImageToSD(SDCardutils.sdPath + "avatar.jpg", bitmap);
		picFileFullName = SDCardutils.sdPath + "avatar.jpg";
		Log.e("setPicToView", picFileFullName);
		
		// Only the displayed copy is rounded. The saved file keeps the square crop.
		Bitmap imgBitmap = Utils.toRoundBitmap(bitmap);
		iv_person_image.setImageBitmap(imgBitmap);

	}

	/**
	 * 显示加载动画
	 */
	private void showLoading() {
		progressBar_person.setVisibility(View.VISIBLE);

	}

	/**
	 * 隐藏加载动画
	 */
	private void hideLoading() {
		progressBar_person.setVisibility(View.GONE);
	}

	public void hideKeyboard() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when the window's soft input mode is already set to hidden, and also when
		// nothing has focus, since there is then no window token to pass.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getWindow().getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
