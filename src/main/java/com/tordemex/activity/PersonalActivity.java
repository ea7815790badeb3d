/*
 * Shows the logged-in driver's profile from GlobalShare and lets the driver change the avatar or
 * the company name. initview fills the text views and loads the avatar through Volley. Row clicks
 * start a camera or gallery pick, or a sub-screen for a result. onActivityResult then either saves
 * the returned company or decodes the chosen image. A decoded image is shown at once and uploaded
 * on a background thread, which reports success to the UI thread through the handler.
 */
package com.tordemex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.driver.dialog.ActionSheetDialog;
import com.tordemex.driver.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.tordemex.driver.dialog.ActionSheetDialog.SheetItemColor;
import com.tordemex.models.bean.UserBean;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.VolleyUtil;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.driver.widget.ImageUtils;
import com.tordemex.driver.widget.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PersonalActivity extends Activity {

	private RelativeLayout layout1;
	private RelativeLayout layout6;
	private RelativeLayout layout7;
	private RelativeLayout layout8;

	private CircleImageView head;

	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;

	private TextView textview5;
	private UserBean user;
	/**
	 * Set to the same object as user in initview, so changes made through either field affect one
	 * shared UserBean.
	 */
	private UserBean newuBean;
	private ImageButton back;
	/**
	 * Labels for the action sheet; index 0 opens the camera and index 1 opens the gallery.
	 */
	private String avatar[] = { "拍照", "从手机相册选择" };
	private EditText textvText5_1;
	private OnClickListener listener;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread where the Toast and view
	 * work are allowed. It is reached only after a successful upload, with msg.obj holding the new
	 * avatar value returned by the server.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(PersonalActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			newuBean.setHeadPortrait(msg.obj.toString());
			GlobalShare.updateUser(newuBean);
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_old);
		initlistener();
		initview();
	}

	private void initview() {
		user = GlobalShare.getUser();
		newuBean = user;
		back = (ImageButton) findViewById(R.id.goback);
		head = (CircleImageView) findViewById(R.id.head);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout6 = (RelativeLayout) findViewById(R.id.layout6);
		layout7 = (RelativeLayout) findViewById(R.id.layout7);
		layout8 = (RelativeLayout) findViewById(R.id.layout8);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		textvText5_1 = (EditText) findViewById(R.id.textview5_1);

		// layout1, layout6, layout7 and back all share one listener that switches on the view id.
		layout1.setOnClickListener(listener);
		layout6.setOnClickListener(listener);
		layout7.setOnClickListener(listener);
		layout8.setOnClickListener(listener);
		back.setOnClickListener(listener);
		// Any exception here, such as a null user from GlobalShare, is only printed, which leaves
		// the screen partly filled.
		try {

			if (!TextUtils.isEmpty(user.getName())) {
				textview1.setText(user.getName());
			}
			if (!TextUtils.isEmpty(user.getPhoneNumber())) {
				textview2.setText(user.getPhoneNumber());
			}
			if (!TextUtils.isEmpty(user.getCartType())) {

				// Keeps at most the first two space-separated words. For example, "Toyota Corolla
				// 2015 White" is shown as "Toyota Corolla", and "Toyota" is shown unchanged.
				String carTypeParts[] = user.getCartType().split(" ");
				String strCar = "";
				if (carTypeParts != null) {
					strCar = carTypeParts[0];
					if (carTypeParts.length > 1) {
						strCar = strCar + " " + carTypeParts[1];
					}
				}
				textview3.setText(strCar);
			}
			if (!TextUtils.isEmpty(user.getPlateNumber())) {
				textview4.setText(user.getPlateNumber());
			}
			if (!TextUtils.isEmpty(user.getCompany())) {
				textview5.setText(user.getCompany());
			}

			// Shows the default driver icon while the image loads and also if loading fails.
			VolleyUtil
					.getInstance()
					.getImageLoader()
					.get(user.getHeadPortrait(),
							ImageLoader.getImageListener(head,
									R.drawable.icon_driver01_default,
									R.drawable.icon_driver01_default));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initlistener() {
		listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.layout1:
					showDialogs();
					break;
				case R.id.layout6:
					// The request code 1 sent here is the one onActivityResult uses to read back
					// the company text.
					showpage(SetComActivity.class, 1);
					break;
				case R.id.layout7:
					showpage(PersonalMassageActivity.class, 0);
					break;
				}
			}
		};
	}

	private void showpage(Class cls, int code) {
		Intent intent = new Intent(PersonalActivity.this, cls);
		startActivityForResult(intent, code);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled sub-screen or picker leaves the profile untouched.
		if (resultCode == RESULT_CANCELED) {

		} else {
			switch (requestCode) {
			case 1:
				// Expects SetComActivity to return the new company under the extra key "text". It
				// stores the value in the shared user and shows it.
				newuBean.setCompany(data.getStringExtra("text"));
				GlobalShare.updateUser(newuBean);
				textview5.setText(data.getStringExtra("text"));
				break;

			// photo taken with the camera
			case ImageUtils.REQUEST_CAMERA:
				// For a camera shot the result Intent is not used. The image location comes from
				// the Uri that ImageUtils recorded when it opened the camera.
				if (ImageUtils.imageUriFromCamera != null) {
					bitmap(ImageUtils.imageUriFromCamera);
				}
				break;
			// image picked from the gallery
			case ImageUtils.REQUEST_ALBUM:
				// A gallery pick returns the chosen image's Uri in the result Intent.
				if (data != null && data.getData() != null) {
					bitmap(data.getData());
				}
				break;

			}
		}
	}

	private void showDialogs() {
		new ActionSheetDialog(PersonalActivity.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem(avatar[0], SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						ImageUtils.openCameraImage(PersonalActivity.this);
					}
				})
				.addSheetItem(avatar[1], SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						ImageUtils.openLocalImage(PersonalActivity.this);
					}
				}).show();
	}

	public void bitmap(Uri uri) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, so a 2000x1600 photo becomes 500x400
		// pixels, which keeps memory use down.
		bitmapOptions.inSampleSize = 4;
		Bitmap bitmap;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			// Updates the avatar view before the upload starts, so the new image appears even if
			// the upload later fails.
			bitmap = Bitmaputil.image(bitmap);
			showview(bitmap);
			Image(bitmap, "https://api.example/api/Driver/AddTaxiHeadPhoto", 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showview(Bitmap bitmap) {
		head.setImageBitmap(bitmap);
	}

	public void Image(final Bitmap photo, final String url,
			final int what) {
		// Runs the network call on a separate thread, because network work is not allowed on the
		// Android main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("updateAvatar thread start...");
				Map<String, String> param = new HashMap<String, String>();
				// Sends the driver id as a string form field together with the photo.
				param.put("DriverID", user.getDriverID() + "");
				String result = JavaHttpAPI.uploadFile(url, param,photo);
				if (TextUtils.isEmpty(result)) {
					System.out.println("update avatar result : " + result);
				} else {
					System.out.println("update avatar result : " + result);
				}
				try {
					Gson gson = new Gson();
					// A null or malformed response makes fromJson or isSucc throw. The catch below
					// absorbs this, so a failed upload shows no message.
					JsonBeanStringValue gsonObject = gson.fromJson(result,
							JsonBeanStringValue.class);
					if (gsonObject.isSucc()) {
						// On success the returned avatar value is stored in the shared user, and
						// isAvatarUpdate is set, before the UI thread is told.
						user.setHeadPortrait(gsonObject.getValue());
						GlobalShare.updateUser(user);
						GlobalShare.isAvatarUpdate = true;
						Message msg = new Message();
						msg.obj=gsonObject.getValue();
						// Passes the caller's what value, which is 1 from bitmap. handleMessage
						// does not check it.
						msg.what=what;
						handle.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

}
