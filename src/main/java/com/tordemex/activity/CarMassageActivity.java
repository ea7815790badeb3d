/*
 * Collects a driver's vehicle details, namely brand, color, registration date and five document
 * photos, and sends each to the server as soon as it is chosen. On creation it reads the shared
 * user from GlobalShare, fills the text views, shows any stored photos and raises a completion
 * flag for each item already present. A photo button stores its slot number 1–5 in state and opens
 * a camera/album sheet; onActivityResult decodes the returned image, and bitmap() previews it in
 * that slot and calls Image(), which uploads on a worker thread and posts the outcome to handler.
 * Brand and color go through loaders with ids 1 and 2. The next button opens the success screen
 * only when all seven flags are set, and a non-cancelled result from that screen finishes this
 * activity too.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.driver.dialog.ActionSheetDialog;
import com.tordemex.models.bean.UserBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.VolleyUtil;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.util.CommonTools;
import com.tordemex.driver.widget.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CarMassageActivity extends Activity {

	/**
	 * Request code for the brand chooser; onActivityResult matches it to read the chosen brand.
	 */
	protected static final int REQUEST_CODE = 2;
	private TextView textview1, textview2, textview3, textview4, textview5, xiugai1, xiugai2, xiugai3, xiugai4, xiugai5;
	private RelativeLayout layout1, 	layout4, layout5;
	private LinearLayout carimagelayout_1, xingshizheng1_1, xingshizheng2_1, baoxian2, baoxian_2;
	private FrameLayout carimagelayout, xingshizheng1, xingshizheng2, baoxian, baoxian_1;
	private UserBean newuser;
	private Button btn1, btn2, btn3, btn4, btn5, next;
	private ImageButton back;
	private ImageView carimage, image2, image3, image4, image5;
	/**
	 * Slot the next picked image belongs to, 1–5, or 0 before any photo button is pressed. It must
	 * be set before the sheet opens because the image comes back later in onActivityResult, and
	 * only this field ties it to a slot; bitmap() has no case for 0, so an image then is decoded
	 * but neither shown nor uploaded.
	 */
	private int state = 0;  
	/**
	 * Labels of the two sheet items: index 0 opens the camera, index 1 the album.
	 */
	private String[] avatar = { "拍照", "从手机相册选择" };
	private String[] dateParts;
	private String createTime;
	/**
	 * Picked date in year/month/day form, written by updateDisplay.
	 */
	private String datamsg;
	private String cartype;
	private String color;
	private UserBean user;
	/**
	 * Loader ids; onCreateLoader and onLoadFinished switch on the literals 1 and 2, which must
	 * stay equal to CARTYPE and COLOR.
	 */
	private int CARTYPE = 1;
	private int COLOR = 2;
	/**
	 * Completion flags checked by the next button; each is raised from stored user data in
	 * initview, by a successful upload in handler, or by a successful loader result.
	 */
	private boolean brandSet = false;
	private boolean colorSet = false;
	private boolean carPhotoSet = false;
	private boolean licenseMainSet = false;
	private boolean licenseDeputySet = false;
	private boolean strongRiskPhotoSet = false;
	private boolean businessRisksPhotoSet = false;

	/**
	 * Progress dialog opened by show() before each upload; handler dismisses it and sets it to
	 * null so a later message does not dismiss it twice.
	 */
	private ProgressDialog myDialog = null;

	/**
	 * Built during construction on the main thread, so its messages run there and may touch views.
	 * what 0 means failure; 1–5 name the photo slot, with obj holding the value the server
	 * returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (myDialog != null) {
				myDialog.dismiss();
				myDialog = null;
			}
			Toast.makeText(CarMassageActivity.this, msg.what == 0 ? "上传失败" : "上传成功", Toast.LENGTH_SHORT)
					.show();
			switch (msg.what) {
			case 1:
				carPhotoSet = true;
				// newuser and user are the same object, so the setter changes the user read at
				// startup before it is handed back to GlobalShare.
				newuser.setUserAndCartPhoto(msg.obj.toString());
				GlobalShare.updateUser(newuser);
				break;
			case 2:
				licenseMainSet = true;  
				newuser.setDrivingLlicenseMain(msg.obj.toString());
				GlobalShare.updateUser(newuser);
				break;
			case 3:
				licenseDeputySet = true;
				newuser.setDrivingLlicenseDeputy(msg.obj.toString());
				GlobalShare.updateUser(newuser);
				break;
			case 4:
				strongRiskPhotoSet = true;
				newuser.setStrongRiskPhoto(msg.obj.toString());  
				GlobalShare.updateUser(newuser);
				break;
			case 5:
				businessRisksPhotoSet = true;
				newuser.setBusinessRisksPhoto(msg.obj.toString());
				GlobalShare.updateUser(newuser);
				break;
			}
		}
	};

	private View.OnClickListener updatalistener;
	private View.OnClickListener colorlistener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initlistener must run first: initview attaches updatalistener and colorlistener, which
		// would still be null otherwise and leave those views without click handling.
		setContentView(R.layout.activity_car_massage_old);
		initlistener();
		initview();
	}

	// 初始化控件
	private void initview() {

		// newuser is an alias of user, not a copy.
		user = GlobalShare.getUser();
		newuser = user;

		back = (ImageButton) findViewById(R.id.goback);
		next = (Button) findViewById(R.id.next);

		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);

		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);  
		layout5 = (RelativeLayout) findViewById(R.id.layout5);

		carimagelayout = (FrameLayout) findViewById(R.id.carimagelayout);
		carimagelayout_1 = (LinearLayout) findViewById(R.id.carimagelayout_1);
		carimage = (ImageView) findViewById(R.id.carimage); 
		xiugai1 = (TextView) findViewById(R.id.xiugai1);
		btn1 = (Button) findViewById(R.id.btn1);
			
		xingshizheng1 = (FrameLayout) findViewById(R.id.xingshizheng1);
		xingshizheng1_1 = (LinearLayout) findViewById(R.id.xingshizheng1_1);
		image2 = (ImageView) findViewById(R.id.image2);
		xiugai2 = (TextView) findViewById(R.id.xiugai2);
		btn2 = (Button) findViewById(R.id.btn2);

		xingshizheng2 = (FrameLayout) findViewById(R.id.xingshizheng2);
		xingshizheng2_1 = (LinearLayout) findViewById(R.id.xingshizheng2_1);
		image3 = (ImageView) findViewById(R.id.image3);
		xiugai3 = (TextView) findViewById(R.id.xiugai3);
		btn3 = (Button) findViewById(R.id.btn3);

		baoxian = (FrameLayout) findViewById(R.id.baoxian);
		baoxian2 = (LinearLayout) findViewById(R.id.baoxian2);
		image4 = (ImageView) findViewById(R.id.image4);
		xiugai4 = (TextView) findViewById(R.id.xiugai4);
		btn4 = (Button) findViewById(R.id.btn4);

		baoxian_1 = (FrameLayout) findViewById(R.id.baoxian_1);
		baoxian_2 = (LinearLayout) findViewById(R.id.baoxian_2);
		image5 = (ImageView) findViewById(R.id.image5);
		xiugai5 = (TextView) findViewById(R.id.xiugai5);
		btn5 = (Button) findViewById(R.id.btn5);
		
		//设置点击事件
		layout1.setOnClickListener(updatalistener);
		btn1.setOnClickListener(updatalistener);
		xiugai1.setOnClickListener(updatalistener);

		btn2.setOnClickListener(updatalistener);
		xiugai2.setOnClickListener(updatalistener);

		btn3.setOnClickListener(updatalistener);
		xiugai3.setOnClickListener(updatalistener);

		btn4.setOnClickListener(updatalistener);
		xiugai4.setOnClickListener(updatalistener);

		btn5.setOnClickListener(updatalistener);
		xiugai5.setOnClickListener(updatalistener);
		
		back.setOnClickListener(updatalistener);
		next.setOnClickListener(updatalistener);
	
		textview4.setOnClickListener(colorlistener);
		layout4.setOnClickListener(colorlistener);

		// Any exception in the prefill, such as a null user or a slash date with fewer than three
		// parts, is printed and skips the remaining fields.
		try {
			// 获取本地信息设置页面
			if (!TextUtils.isEmpty(user.getCartBrand())) {
				textview1.setText(user.getCartBrand());
				brandSet = true;
			}
			if (!TextUtils.isEmpty(user.getCartColor())) {
				textview4.setText(user.getCartColor());	
				colorSet = true;
			}
			if (!TextUtils.isEmpty(user.getName())) {
				textview2.setText(user.getName());
			}
			if (!TextUtils.isEmpty(user.getPhoneNumber())) {
				textview3.setText(user.getPhoneNumber());
			}
			if (!TextUtils.isEmpty(user.getCreateTime())) {
				createTime = user.getCreateTime();
				// 兼容带"T"和以"/"分隔的两种日期格式
				if (createTime.indexOf("T") != -1) {
					// Keeps only the part before "T", so "YYYY-MM-DDThh:mm:ss" shows as
					// "YYYY-MM-DD".
					createTime = createTime.substring(0, createTime.indexOf("T"));
					textview5.setText(createTime);
				} else {
					// Splits on "/" and joins the first three parts with hyphens, so "Y/M/D" shows
					// as "Y-M-D"; anything after a space in the third part stays in it.
					dateParts = createTime.split("/");
					textview5.setText(dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2]);
				}
			}
			// A photo value equal to the service base address counts as no photo; only other
			// non-empty values are loaded and mark the slot done.
			if (!TextUtils.isEmpty(user.getUserAndCartPhoto()) && !user.getUserAndCartPhoto().equals("http://api.carservice.example")) {
				showImage(carimage, user.getUserAndCartPhoto());
				carPhotoSet = true;
			}
			if (!TextUtils.isEmpty(user.getDrivingLlicenseMain()) && !user.getDrivingLlicenseMain().equals("http://api.carservice.example")) {
				showImage2(image2, user.getDrivingLlicenseMain());
				licenseMainSet = true;
			}
			if (!TextUtils.isEmpty(user.getDrivingLlicenseDeputy()) && !user.getDrivingLlicenseDeputy().equals("http://api.carservice.example")) {
				showImage3(image3, user.getDrivingLlicenseDeputy());
				licenseDeputySet = true;
			}
			if (!TextUtils.isEmpty(user.getStrongRiskPhoto()) && !user.getStrongRiskPhoto().equals("http://api.carservice.example")) {
				showImage4(image4, user.getStrongRiskPhoto());
				strongRiskPhotoSet = true;
			}
			if (!TextUtils.isEmpty(user.getBusinessRisksPhoto()) && !user.getBusinessRisksPhoto().equals("http://api.carservice.example")) {
				showImage5(image5, user.getBusinessRisksPhoto());
				businessRisksPhotoSet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//初始化事件
	private void initlistener() {
		// Routes clicks by view id: back finishes, each photo button or edit label sets state then
		// opens the sheet, the brand row opens the chooser, and next validates.
		updatalistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg;
				Intent intent;
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.btn1:
					state = 1;
					showDialog();
					break;
				case R.id.btn2:
					state = 2;
					showDialog();
					break;
				case R.id.btn3:
					state = 3;
					showDialog();
					break;	
				case R.id.layout1:		
					intent = new Intent(CarMassageActivity.this,ChooseCar.class);
					startActivityForResult(intent,REQUEST_CODE);
					break;
				case R.id.layout5:
					pickDate();
					break;
				case R.id.textview5:
					pickDate();
					break;
				case R.id.xiugai1:
					state = 1;
					showDialog();
					break;

				case R.id.xiugai2:
					state = 2;
					showDialog();
					break;
				case R.id.xiugai3:
					state = 3;
					showDialog();
					break;
				case R.id.xiugai4:
					state = 4;
					showDialog();
					break;
				case R.id.btn4:
					state = 4;
					showDialog();
					break;	
				case R.id.xiugai5:
					state = 5;
					showDialog();
					break;

				case R.id.btn5:
					state = 5;
					showDialog();
					break;
				// Checks run in a fixed order and only the first missing item is reported by
				// toast.
				case R.id.next:
					if (!brandSet) {
						msg = "请填写车辆品牌信息";
						Toast.makeText(CarMassageActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
					else if (!colorSet) {
						msg = "请填写车辆颜色信息";
						Toast.makeText(CarMassageActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					} 
					else if (!carPhotoSet) {
						msg = "请上传人车合照信息";
						Toast.makeText(CarMassageActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					} 
					else if (!licenseMainSet) {
						msg = "请上传行驶证正本信息";
						Toast.makeText(CarMassageActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					} else if (!licenseDeputySet) {
						msg = "请上传行驶证副本信息";
						Toast.makeText(CarMassageActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					} else if (!strongRiskPhotoSet) {
						msg = "请上传交强险信息";
						Toast.makeText(CarMassageActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					} else if (!businessRisksPhotoSet) {
						msg = "请上传商业险信息";
						Toast.makeText(CarMassageActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					} else {
						intent = new Intent(CarMassageActivity.this,
								MessgeSucActivity.class);
						// Request code 1 comes back to onActivityResult, which passes result 1 on
						// and closes this screen.
						startActivityForResult(intent, 1);
					}

					break;
				}
			}

		};
		// Offers sixteen fixed colors in a list dialog; cancel just closes it.
		colorlistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CarMassageActivity.this);  
				builder.setTitle("选择一个颜色");  
				final String[] colors={"黑色","灰色","银色","白色","红色","金色","蓝色","香槟色","棕色","咖啡色","紫色","米色","褐色","绿色","橙色","粉色"};  
				builder.setItems(colors, new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {   
					color = colors[which];
					// color must be assigned before updataCarcolor, since onCreateLoader reads the
					// field to build the request. The text view updates at once, but colorSet is
					// raised only when the loader reports success.
					updataCarcolor();
					textview4.setText(colors[which]);  
					}  
				});  
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
					}  
				});  
				builder.show();
			}
		};
		
	}

	// 选择日期的方法
	private void updateDisplay(int year, int month, int day) {
		// DatePicker months start at 0, hence month + 1: index 0 and day 5 display as "year-1-5 "
		// with a trailing space, and datamsg becomes "year/1/5".
		textview5.setText(new StringBuilder()
			.append(year)
			.append("-")
			.append(month + 1)// 月份是从0开始的
			.append("-").append(day).append(" "));
		datamsg = new StringBuilder().append(year).append("/")
			.append(month + 1).append("/").append(day).toString();
	}

	public void pickDate() {
		final Calendar cal = Calendar.getInstance();
		// No date-set listener is passed; the custom positive button reads the picker directly
		// instead.
		final DatePickerDialog mDialog = new DatePickerDialog(this, null,
			cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
			cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new
		DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = mDialog.getDatePicker();
				updateDisplay(datePicker.getYear(),
						datePicker.getMonth(),
						datePicker.getDayOfMonth());
			}
		});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new
		DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		mDialog.show();
	}

	// 上传图片时显示对话框的方法
	private void show() {
		// Indeterminate spinner with an empty title; it stays up until handler dismisses it.
		myDialog = ProgressDialog.show(CarMassageActivity.this, "",
			"信息提交中..." , true);
	}

	// 选择照片弹出对话框
	private void showDialog() {
		// Each item only launches the camera or album; the picture returns through
		// onActivityResult under ImageUtils' request codes.
		new ActionSheetDialog(CarMassageActivity.this)
			.builder()
			.setCancelable(true)
			.setCanceledOnTouchOutside(true)
			.addSheetItem(avatar[0], ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							ImageUtils.openCameraImage(CarMassageActivity.this);
						}
					})
			.addSheetItem(avatar[1], ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							ImageUtils.openLocalImage(CarMassageActivity.this);
						}
					}) 
				.show();
	}

		/**
*通过点击按钮进入更新状态后，如果点击取消或返回则保持原状态
*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled request returns here, so state, previews and flags keep their earlier
		// values.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 1:
			setResult(1);
			finish();
			break;
			//品牌更新
		case REQUEST_CODE:
			// The chooser returns the brand in the "text" extra; cartype is set before
			// updataCartype because the loader reads it.
			textview1.setText(data.getStringExtra("text"));
			cartype = data.getStringExtra("text");
			updataCartype();
			break;
		case ImageUtils.REQUEST_CAMERA:
		// 照相机程序返回的照片
			if (ImageUtils.imageUriFromCamera != null) {
				bitmap(ImageUtils.imageUriFromCamera);
			}
			break;
		case ImageUtils.REQUEST_ALBUM:
		// 相册程序返回的图片
			if(data==null){
				return;
			}
			Uri imageUriFromAlbum = data.getData();
			if (imageUriFromAlbum != null) {
				bitmap(imageUriFromAlbum);
			}
			break;
		}
	}

	/**
	 * Decodes at inSampleSize 4, so each dimension is quartered, for example 4000x3000 becomes
	 * 1000x750, then passes the bitmap through Bitmaputil.image before preview and upload. The
	 * stream is closed by try-with-resources, and an IOException is only printed.
	 */
	public void bitmap(Uri uri) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = 4;
		Bitmap bitmap;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			bitmap = Bitmaputil.image(bitmap);
			switch (state) {
			case 1:
				showview1(bitmap);
				// show() runs before Image() so the dialog already exists when handler dismisses
				// it; the five cases differ only in preview, endpoint and the what code echoed
				// back to handler.
				show();
				Image(
						bitmap,
						"https://api.carservice.example/api/Driver/UpdateUserAndCartPhotoNew",
						1);
				break;
			case 2:
				showview2(bitmap);
				show();
				Image(
						bitmap,
						"https://api.carservice.example/api/Driver/UpdateDrivingLlicenseMainNew",
						2);
				break;
			case 3:
				showview3(bitmap);
				show();
				Image(
						bitmap,
						"https://api.carservice.example/api/Driver/UpdateDrivingLlicenseDeputyNew",
						3);
				break;
			case 4:
				showview4(bitmap);
				show();
				Image(
						bitmap,
						"https://api.carservice.example/api/Driver/UpdateStrongRiskPhotoNew",
						4);
				break;
			case 5:
				showview5(bitmap);
				show();
				Image(
						bitmap,
						"https://api.carservice.example/api/Driver/UpdateBusinessRisksPhotoNew",
						5);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ------------------上传图片后的显示-------------------
	private void showview1(Bitmap bmp) {
		// Reveals the frame holding the image and hides the placeholder layout for this slot.
		carimagelayout.setVisibility(View.VISIBLE);
		carimagelayout_1.setVisibility(View.GONE);
		carimage.setImageBitmap(bmp);
	}
	private void showview2(Bitmap bmp) {
		xingshizheng1.setVisibility(View.VISIBLE);
		xingshizheng1_1.setVisibility(View.GONE);
		image2.setImageBitmap(bmp);
	}
	private void showview3(Bitmap bmp) {
		xingshizheng2.setVisibility(View.VISIBLE);
		xingshizheng2_1.setVisibility(View.GONE);
		image3.setImageBitmap(bmp);
	}
	private void showview4(Bitmap bmp) {
		baoxian.setVisibility(View.VISIBLE);
		baoxian2.setVisibility(View.GONE);
		image4.setImageBitmap(bmp);
	}
	private void showview5(Bitmap bmp) {
		baoxian_1.setVisibility(View.VISIBLE);
		baoxian_2.setVisibility(View.GONE);
		image5.setImageBitmap(bmp);
	}
	/**
	* 获取网络图片
	*/
	public void showImage(ImageView image, String url) {
		// Volley's ImageLoader fetches asynchronously into the view, with menu_icn_head as both
		// placeholder and error image; the frame is revealed at once, before the image arrives.
		VolleyUtil.getInstance().getImageLoader().
		get(url,
				ImageLoader.getImageListener(image,
						R.drawable.menu_icn_head,
						R.drawable.menu_icn_head));
		carimagelayout.setVisibility(View.VISIBLE);
		carimagelayout_1.setVisibility(View.GONE);
	}
	public void showImage2(ImageView image, String url) {
		VolleyUtil.getInstance().getImageLoader().
		get(url,
				ImageLoader.getImageListener(image,
						R.drawable.menu_icn_head,
						R.drawable.menu_icn_head));
		xingshizheng1.setVisibility(View.VISIBLE);
		xingshizheng1_1.setVisibility(View.GONE);
	}
	public void showImage3(ImageView image, String url) {
		VolleyUtil.getInstance().getImageLoader().
		get(url,
				ImageLoader.getImageListener(image,
						R.drawable.menu_icn_head,
						R.drawable.menu_icn_head));
		xingshizheng2.setVisibility(View.VISIBLE);
		xingshizheng2_1.setVisibility(View.GONE);

	}
	public void showImage4(ImageView image, String url) {
		VolleyUtil.getInstance().getImageLoader().
		get(url,
				ImageLoader.getImageListener(image,
						R.drawable.menu_icn_head,
						R.drawable.menu_icn_head));
		baoxian.setVisibility(View.VISIBLE);
		baoxian2.setVisibility(View.GONE);

	}
	public void showImage5(ImageView image, String url) {
		VolleyUtil.getInstance().getImageLoader().
		get(url,
				ImageLoader.getImageListener(image,
						R.drawable.menu_icn_head,
						R.drawable.menu_icn_head));
		baoxian_1.setVisibility(View.VISIBLE);
		baoxian_2.setVisibility(View.GONE);

	}

	/**
	* 将照片上传到服务器
	*/
	public void Image(final Bitmap photo, final String url,
		final int what) {
		// Network calls are not allowed on the main thread, so the upload runs on a new thread and
		// reports back only through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg;
				System.out.println("updateAvatar thread start...");
				String result = JavaHttpAPI.uploadFile(url, null,photo);
				if (TextUtils.isEmpty(result)) {
					System.out.println("update avatar result : " + result);
				} else {
					System.out.println("update avatar result : " + result);
				}
				try {
					Gson gson = new Gson();
					// A null or empty result makes fromJson return null, so isSucc throws and the
					// catch sends 0, the same as a reply that fails to parse.
					JsonBeanStringValue gsonObject = gson.fromJson(result,JsonBeanStringValue.class);
					if (gsonObject.isSucc()) {
						msg = new Message();
						// The server's string value becomes msg.obj, which handler stores on the
						// user for this slot.
						msg.obj = gsonObject.getValue();
						msg.what = what;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception ends as a failure message, so the progress dialog is always
					// dismissed.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	// 车辆品牌
	public void updataCartype() {
		// A loader is started only if none with this id exists; since onLoadFinished destroys it,
		// a later pick starts a fresh request, while a pick made during a running request sends
		// nothing new.
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				CARTYPE);
		if (loader == null) {
			getLoaderManager().initLoader(CARTYPE, null,
					msgAsyncTaskLoaderCallback);
		}
	}
	//车辆颜色
	public void updataCarcolor() {
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				COLOR);
		if (loader == null) {
			getLoaderManager().initLoader(COLOR, null,
					msgAsyncTaskLoaderCallback);
		}
	}
	
	/**
	 * Shared by both loaders; the id chooses the endpoint and form fields, and each request is
	 * built from the fields current at creation time.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url;
			BaseLoader loader = null;
			Map<String, String> listParam;
			switch (id) {
			case 1:
				url = "https://api.carservice.example/api/Driver/UpdateCartBrandNew";
				listParam = new HashMap<String, String>();
				listParam.put("CartBrand", cartype);
				listParam.put("CartBrandID",
				GlobalShare.getjoinBean().getCartPPID() + "");
				loader = new BaseLoader(CarMassageActivity.this,1, url, listParam,JsonBeanBase.class);

				break;
			case 2:
				url = "https://api.carservice.example/api/Driver/UpdateCartColorNew";
				listParam = new HashMap<String, String>();
				listParam.put("CartColor", color);
				loader = new BaseLoader(CarMassageActivity.this,1, url, listParam,JsonBeanBase.class);
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,JsonBeanBase result) {
			// A null result is treated as a network error and shown in a dialog.
			if (result != null) {
				switch (loader.getId()) {
				case 1:
					if (result.isSucc()) {
						brandSet = true;
						Toast.makeText(CarMassageActivity.this, "设置成功",Toast.LENGTH_SHORT).show();
					} else {
						// On brand failure the server's error message is shown.
						CommonTools.showInfoDlg(CarMassageActivity.this,"提示", result.getErrorMsg());
					}
					break;
				case 2:
					if (result.isSucc()) {
						colorSet = true;
						Toast.makeText(CarMassageActivity.this, "设置成功",Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} else {
				CommonTools.showInfoDlg(CarMassageActivity.this,"提示", "网络错误");
			}
			// Destroying the loader after every result lets the next updataCartype or
			// updataCarcolor call find none and start a new request.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
