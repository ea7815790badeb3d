/*
 * Collects the driving licence and vehicle licence photos for the shared TaxiBean taken from
 * GlobalShare. Each of the two buttons records its index in which and opens a camera-or-gallery
 * sheet. onActivityResult decodes the chosen image at reduced size and hands it to upload, which
 * posts it off the main thread, stores the returned value on the bean and relabels the button.
 * Submitting requires both values to be set.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.driver.dialog.ActionSheetDialog;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.driver.widget.ImageUtils;
import com.tordemex.models.bean.TaxiBean;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.JavaHttpAPI;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Taxi join step after the basic information: the driving and vehicle licence photos, then on to TaxiSucActivity. */
public class UpdataActivity extends Activity {
	/**
	 * NAMES, URLS and photos are indexed alike: 0 is the driving licence and 1 the vehicle
	 * licence.
	 */
	private static final String[] NAMES = { "驾驶证", "行驶证" };
	private static final String[] URLS = { "https://server.example/api/Driver/AddDriverLlicenseMain",
			"https://server.example/api/Driver/AddDrivingLlicenseMain" };
	private final Button[] photos = new Button[2];
	/**
	 * Index of the photo being picked. It is set on a button tap and read when the picture comes
	 * back, so it must not change in between.
	 */
	private int which;
	private TaxiBean taxibean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taxibean = GlobalShare.getTaxibean();
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < 2; i++) {
			final int n = i;
			photos[i] = new Button(this);
			photos[i].setText("上传" + NAMES[i] + "照片");
			photos[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					which = n;
					new ActionSheetDialog(UpdataActivity.this).builder()
							.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								public void onClick(int w) {
									ImageUtils.openCameraImage(UpdataActivity.this);
								}
							}).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								public void onClick(int w) {
									ImageUtils.openLocalImage(UpdataActivity.this);
								}
							}).show();
				}
			});
			page.addView(photos[i]);
		}
		Button next = new Button(this);
		next.setText("提交审核");
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both licence fields on the bean must be set, which upload does after a
				// successful response.
				if (taxibean.getDriverLlicenseMain() == null || taxibean.getDrivingLlicenseMain() == null) {
					Toast.makeText(UpdataActivity.this, "请上传驾驶证和行驶证照片", Toast.LENGTH_SHORT).show();
					return;
				}
				startActivity(new Intent(UpdataActivity.this, TaxiSucActivity.class));
				// RESULT_OK tells the launching activity that this step completed rather than
				// being cancelled.
				setResult(RESULT_OK);
				finish();
			}
		});
		page.addView(next);
		setContentView(page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) return;
		// A camera result is read from the Uri kept in ImageUtils.imageUriFromCamera. Any other
		// request code takes the Uri from the result intent, if there is one.
		Uri uri = requestCode == ImageUtils.REQUEST_CAMERA ? ImageUtils.imageUriFromCamera : data == null ? null : data.getData();
		if (uri == null) return;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inSampleSize 4 decodes at a quarter of each dimension. For example, a 4000x3000 photo
		// becomes 1000x750, a sixteenth of the pixels, before Bitmaputil.image processes it.
		o.inSampleSize = 4;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			upload(which, Bitmaputil.image(BitmapFactory.decodeStream(in, null, o)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the bitmap to URLS[n] with DriverID as a form field on a new thread, then applies the
	 * parsed reply on the UI thread. Success stores the returned value in the matching bean field
	 * and relabels button n; any other reply shows an upload-failure toast.
	 */
	private void upload(final int n, final Bitmap bitmap) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("DriverID", taxibean.getDriverID() + "");
				final JsonBeanStringValue r = new Gson().fromJson(JavaHttpAPI.uploadFile(URLS[n], param, bitmap), JsonBeanStringValue.class);
				runOnUiThread(new Runnable() {
					public void run() {
						if (r == null || !r.isSucc()) {
							Toast.makeText(UpdataActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
							return;
						}
						if (n == 0) taxibean.setDriverLlicenseMain(r.getValue());
						else taxibean.setDrivingLlicenseMain(r.getValue());
						photos[n].setText(NAMES[n] + "已上传");
					}
				});
			}
		}).start();
	}
}
