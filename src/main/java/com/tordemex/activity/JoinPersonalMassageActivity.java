/*
 * Collects a driver's name, 18-character ID number and two document photos, uploads each photo as
 * soon as it is picked, then submits the registration details. Tapping either photo button or its
 * edit link records which slot is targeted and opens a camera/album sheet; onActivityResult
 * decodes the returned picture, shows it in that slot and starts a background upload whose outcome
 * reaches the UI thread through a Handler. Save validates the fields, writes them into the
 * JoindriverBean from GlobalShare and starts a loader that posts the bean's fields. A successful
 * post opens the success screen, and its return closes this one with result code 3.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager.LoaderCallbacks;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.driver.dialog.ActionSheetDialog;
import com.tordemex.driver.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.tordemex.driver.dialog.ActionSheetDialog.SheetItemColor;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.util.CommonTools;
import com.tordemex.driver.widget.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class JoinPersonalMassageActivity extends Activity {
	private ImageView image_jiashizheng, image_xingshizheng;
	private ImageButton deiveradd_personalmassage_goback;
	private Button btn_jiashizheng, btn_xingshizheng, btn_save;
	private EditText deiveradd_personalmassage_name,
			deiveradd_personalmassage_no;
	private FrameLayout jiashizheng_layout,xingshizheng_layout;
	private LinearLayout jiashizheng2_layout,xingshizheng2_layout;
	private TextView xiugai1, xiugai2;
	private String name, idNumber;
	private String[] avatar = { "拍照", "从手机相册选择" };
	private final int JSZ = 1;
	private final int XSZ = 2;
	private int photoTarget = -1;
	private boolean flag = true;
	private Bitmap jiashizheng, xingshizheng,bitmap1,bitmap2;
	private JoindriverBean joinbean;
	private OnClickListener deiveradd_personalmassage_goback_listener,
			btn_jiashizheng_listener, btn_xingshizheng_listener,
			btn_save_listener, xiugai1_listener, xiugai2_listener;
	private ProgressDialog myDialog = null;
private String filePath,filePath2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveradd_personal_massage);
		// initlistener must run before initview, because initview passes these listener fields to
		// setOnClickListener; in the other order every view would get a null listener and taps
		// would do nothing.
		initlistener();
		initview();
	}

	private void initview() {
		deiveradd_personalmassage_goback = (ImageButton) findViewById(R.id.deiveradd_personalmassage_goback);
		deiveradd_personalmassage_name = (EditText) findViewById(R.id.deiveradd_personalmassage_name);
		deiveradd_personalmassage_no = (EditText) findViewById(R.id.deiveradd_personalmassage_no);
		xiugai1 = (TextView) findViewById(R.id.xiugai1);
		xiugai2 = (TextView) findViewById(R.id.xiugai2);
		btn_jiashizheng = (Button) findViewById(R.id.btn_jiashizheng);
		btn_xingshizheng = (Button) findViewById(R.id.btn_xingshizheng);
		btn_save = (Button) findViewById(R.id.btn_save);
		jiashizheng_layout = (FrameLayout) findViewById(R.id.jiashizheng_layout);
		jiashizheng2_layout = (LinearLayout) findViewById(R.id.jiashizheng2_layout);
		xingshizheng_layout = (FrameLayout) findViewById(R.id.xingshizheng_layout);
		xingshizheng2_layout = (LinearLayout) findViewById(R.id.xingshizheng2_layout);
		image_jiashizheng = (ImageView) findViewById(R.id.image_jiashizheng);
		image_xingshizheng = (ImageView) findViewById(R.id.image_xingshizheng);
		deiveradd_personalmassage_goback
				.setOnClickListener(deiveradd_personalmassage_goback_listener);
		btn_jiashizheng.setOnClickListener(btn_jiashizheng_listener);
		btn_xingshizheng.setOnClickListener(btn_xingshizheng_listener);
		btn_save.setOnClickListener(btn_save_listener);
		xiugai1.setOnClickListener(xiugai1_listener);
		xiugai2.setOnClickListener(xiugai2_listener);
		// joinbean is read by the save listener, the loader and every upload thread, so all of
		// them depend on this assignment having run in onCreate.
		joinbean=GlobalShare.getjoinBean();
	}

	private void initlistener() {
		deiveradd_personalmassage_goback_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		btn_jiashizheng_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag only decides which slot showDialog assigns to photoTarget; the edit links
				// below set the same values as their buttons, so re-picking a photo follows the
				// same path.
				flag = true;
				showDialog();
			}
		};
		btn_xingshizheng_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = false;
				showDialog();
			}
		};
		xiugai1_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = true;
				showDialog();
			}
		};
		xiugai2_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = false;
				showDialog();
			}
		};
		btn_save_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				name = deiveradd_personalmassage_name.getText().toString();
				idNumber = deiveradd_personalmassage_no.getText().toString();
				// The length check runs first, so an empty ID field gets the 18-digit message
				// rather than the fill-in-everything one; 17 characters are rejected here, while
				// any 18 characters pass.
				if (idNumber.length() != 18) {
					Toast.makeText(JoinPersonalMassageActivity.this,
							"请输入正确的18位身份证号", Toast.LENGTH_SHORT).show();
				} else {
					// jiashizheng and xingshizheng are non-null only once a photo has been shown
					// in that slot and its upload has not reported failure, because the Handler
					// clears them on failure.
					if (name.equals("") || idNumber.equals("") || idNumber.length() != 18 
							|| jiashizheng == null || xingshizheng == null) {
						Toast.makeText(JoinPersonalMassageActivity.this,
								"请填写完整", Toast.LENGTH_SHORT).show();
					} else {
						joinbean.setDriverName(name);
						joinbean.setIDNumber(idNumber);
						// onLoadFinished dismisses this dialog in each of its three outcomes.
						show();
						complete();
					}
				}
			}
		};
	}

	private void show() {
		// Each call replaces myDialog; both Save and every upload call this, so whichever result
		// arrives first dismisses only the dialog currently held in the field.
		myDialog = ProgressDialog.show(this, "", "信息提交中...", true);
	}

	private void showview(Bitmap bitmap) {
		jiashizheng_layout.setVisibility(View.VISIBLE);
		jiashizheng2_layout.setVisibility(View.GONE);
		image_jiashizheng.setImageBitmap(bitmap);
		// Reading the bitmap back from the ImageView's BitmapDrawable gives the object that was
		// set, which lets the Handler match a failed upload to this slot by reference.
		jiashizheng = ((BitmapDrawable) image_jiashizheng.getDrawable()).getBitmap();
	}
	private void showview2(Bitmap bitmap) {
		xingshizheng_layout.setVisibility(View.VISIBLE);
		xingshizheng2_layout.setVisibility(View.GONE);
		image_xingshizheng.setImageBitmap(bitmap);
		xingshizheng = ((BitmapDrawable) image_xingshizheng.getDrawable()).getBitmap();
	}
	
	private void showDialog() {

		// Each sheet item starts the camera or the album through ImageUtils; the chosen picture
		// comes back through onActivityResult.
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(avatar[0], SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						ImageUtils.openCameraImage(JoinPersonalMassageActivity.this);
					}
				})
				.addSheetItem(avatar[1], SheetItemColor.Blue, new OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						ImageUtils.openLocalImage(JoinPersonalMassageActivity.this);
					}
				}).show();
		// This runs right after the sheet is shown, not after an item is picked, so the target
		// image is fixed when the sheet opens. The later picture result is routed by photoTarget, not by
		// which sheet item was tapped.
		if (flag) {
			photoTarget = JSZ;
		} else {
			photoTarget = XSZ;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored, so backing out of the camera or album leaves the slot
		// unchanged.
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			// Request code 1 is the success screen started from onLoadFinished; any non-canceled
			// return from it sets result 3 here and closes this screen too.
			case 1:
				this.setResult(3);
				finish();
				break;
			case ImageUtils.REQUEST_CAMERA: // photo taken with the camera
				if (ImageUtils.imageUriFromCamera != null) {
					// The camera case reads the URI from the static ImageUtils.imageUriFromCamera
					// and ignores data, while the album case below takes it from data.getData().
					bitmap(ImageUtils.imageUriFromCamera);
				}

				break;

			case ImageUtils.REQUEST_ALBUM: // photo picked from the album
				if (data != null && data.getData() != null) {
					bitmap(data.getData());
				}

				break;

			default:
				break;
			}
		}
	}

	public void bitmap(Uri uri) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// inSampleSize 4 decodes at a quarter of each dimension, so a 4000x3000 photo becomes
		// 1000x750, a sixteenth of the pixels.
		bitmapOptions.inSampleSize = 4;
		// try-with-resources closes the stream even if decoding fails; an IOException from opening
		// the URI is only printed, so the slot stays as it was and nothing is uploaded.
		try (InputStream in = this.getContentResolver().openInputStream(uri)) {
			Bitmap bitmap = BitmapFactory
					.decodeStream(in, null, bitmapOptions);
			// If photoTarget is still -1 because no sheet was ever opened, neither branch runs and the
			// picture is dropped.
			if (photoTarget == JSZ) {
				 filePath = CommonTools.getRealPathFromURI(this, uri);
				 // The slot displays and uploads the bitmap returned by Bitmaputil.image, not the
				 // decoded one.
				 bitmap1=Bitmaputil.image(bitmap);
				 showview(bitmap1);
				 // The upload starts immediately on pick, independent of Save, which posts only
				 // text fields.
				 Image(bitmap1,"https://car-service.example/api/Driver/AddDriverLlicenseMain");
			} else {
				if (photoTarget == XSZ) {
					filePath2= CommonTools.getRealPathFromURI(this, uri);
					bitmap2=Bitmaputil.image(bitmap);
					showview2(bitmap2);
					Image(bitmap2,"https://car-service.example/api/Driver/AddDrivingLlicenseMain");
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void complete() {
		// A loader is started only when none with id POST_INFO exists, so taps while a post is
		// running add nothing; onLoadFinished destroys it so the next Save can start a fresh one.
		if (getLoaderManager().getLoader(POST_INFO) == null) {
			getLoaderManager().initLoader(POST_INFO, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private static final int POST_INFO = 1;
	private static final int JOINPERSONAL = 1;
	protected LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {

			Map<String, String> listParam = new HashMap<String, String>();
			// Appending "" turns DriverID and CartPPID into their string form for the parameter
			// map.
			listParam.put("DriverID", joinbean.getDriverID()+"");
			listParam.put("City", joinbean.getCity());
			listParam.put("CartNumber", joinbean.getCartNumber());
			listParam.put("CartPP", joinbean.getCartPP());
			listParam.put("CartPPID", joinbean.getCartPPID() + "");
			
			listParam.put("DriverName", joinbean.getDriverName());
			listParam.put("IDNumber", joinbean.getIDNumber());
			String url = "https://car-service.example/api/Driver/AddDriverRegisterInfo";

			// The type token tells BaseLoader to parse the response as
			// JsonBeanBaseType<JoindriverBean>.
			return new BaseLoader(JoinPersonalMassageActivity.this, JOINPERSONAL, url, listParam,
					new TypeToken<JsonBeanBaseType<JoindriverBean>>() {
					}.getType());
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// Every branch dismisses the progress dialog: success opens the success screen with
			// request code 1, handled in onActivityResult; a server refusal shows its error
			// message; a null result is reported as a network error.
			if (result != null) {
				if (result.isSucc()) {
						if(myDialog!=null){
		        			myDialog.dismiss();
		        			myDialog=null;
		        		}
			        startActivityForResult(new Intent(JoinPersonalMassageActivity.this,
							JoindriverSuccessActivity.class), 1);
				} else {
					if(myDialog!=null){
	        			myDialog.dismiss();
	        			myDialog=null;
	        		}
					CommonTools.showInfoDlg(JoinPersonalMassageActivity.this, "提示",
							result.getErrorMsg());
				}
			} else {
				if(myDialog!=null){
        			myDialog.dismiss();
        			myDialog=null;
        		}
				CommonTools.showInfoDlg(JoinPersonalMassageActivity.this, "提示", "网络错误");
			}
			// Without this, getLoader(POST_INFO) would stay non-null and complete() would never
			// start another post, so a failed submit could not be retried.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}
	};

	 /**
	  * Every message closes the progress dialog. Only what == 1, a successful upload, also shows
	  * the success toast. Failures send 0 with the bitmap: the user is told, and that image no
	  * longer counts as set, so save asks for it again.
	  */
	 private Handler handle = new Handler(){
		    // The Handler is built in a field initializer, so it binds to the thread that
		    // constructs the activity, and handleMessage runs there rather than on the upload
		    // threads that post to it.
		    @Override
		    public void handleMessage(Message msg) {
		    	if(myDialog!=null){
        			myDialog.dismiss();
        			myDialog=null;
        		}
		    	switch (msg.what) {
		    	case 1:
					Toast.makeText(JoinPersonalMassageActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					
					break;
				case 0:
					Toast.makeText(JoinPersonalMassageActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					// Matching is by reference: if the user has picked a newer photo for this slot
					// since, the field holds a different bitmap and the failed older upload leaves
					// it set.
					if (msg.obj == jiashizheng) jiashizheng = null;
					if (msg.obj == xingshizheng) xingshizheng = null;
					break;

				default:
					break;
				}
		    	
		       
		       super.handleMessage(msg);
		    }
		    
		};
public void Image(final Bitmap photo, final String url) {
	// The dialog is shown on the calling UI thread before the upload thread starts; the Handler
	// closes it when that thread posts its result.
	show();
	new Thread(new Runnable() {
		@Override
		public void run() {
			System.out.println("updateAvatar thread start...");
			Map<String, String> param = new HashMap<String, String>();
			// Alongside the image, each upload sends only the DriverID from the shared bean.
			param.put("DriverID", joinbean.getDriverID()+"");
			
			String result = JavaHttpAPI.uploadFile(url,param,photo);
			if (TextUtils.isEmpty(result)) {
				System.out.println("update avatar result : " + result);
			} else {
				System.out.println("update avatar result :" + result);
			}

			try {
				Gson gson = new Gson();
				// Gson returns null for an empty result, and calling isSucc on null throws. The
				// catch below turns that, and any parse error, into message 0 so the dialog still
				// closes and the image is unmarked.
				JsonBeanStringValue gsonObject=gson.fromJson(result, JsonBeanStringValue.class);
				if (gsonObject.isSucc()) {
					Message msg = new Message();
					// Message 1 carries the server's value in obj, but the Handler does not read
					// it.
					msg.obj = gsonObject.getValue();
					msg.what = 1;
					handle.sendMessage(msg);
				} else {
					// still close the progress dialog when the upload fails
					handle.obtainMessage(0, photo).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				handle.obtainMessage(0, photo).sendToTarget();
			}
		}
	}).start();
}
}
