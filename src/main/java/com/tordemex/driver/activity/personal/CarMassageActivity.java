/*
 * Collects a driver's vehicle details (brand, colour, production date and five photos) and returns
 * result 1 to its caller once the required items are filled in. Taps go through two shared
 * listeners built in initlistener. One starts the brand picker, the date dialog, or a camera/album
 * chooser for a photo slot; the other opens a colour list. The chosen photo slot is kept in state
 * across the camera or album round trip, so onActivityResult can hand the returned image to
 * bitmap(), which shows it through the matching showview method. Each step that succeeds sets a
 * boolean flag, and the next button checks those flags.
 */
package com.tordemex.driver.activity.personal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.activity.ChooseCar;
import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.driver.widget.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 车辆信息
 */
public class CarMassageActivity extends BaseAct {
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView back;
	private RelativeLayout layout1;
	private RelativeLayout layout4;
	private RelativeLayout layout5;
	private Button next;

	private FrameLayout carimagelayout;
	private LinearLayout carimagelayout_1;
	private ImageView carimage;
	private TextView xiugai1;
	private Button btn1;

	private FrameLayout xingshizheng1;
	private LinearLayout xingshizheng1_1;
	private ImageView image2;
	private TextView xiugai2;
	private Button btn2;

	private FrameLayout xingshizheng2;
	private LinearLayout xingshizheng2_1;
	private ImageView image3;
	private TextView xiugai3;
	private Button btn3;

	private FrameLayout baoxian;
	private LinearLayout baoxian2;
	private ImageView image4;
	private TextView xiugai4;
	private Button btn4;

	private FrameLayout baoxian_1;
	private LinearLayout baoxian_2;
	private ImageView image5;
	private TextView xiugai5;
	private Button btn5;

	private String str;

	private View.OnClickListener updatalistener;

	/**
	 * Photo slot 1 to 5 that is waiting for an image. 0 means no slot has been chosen yet, and
	 * bitmap() then drops the image.
	 */
	private int state = 0;

	private String[] avatar = { "拍照", "从手机相册选择" };

	private int CARTYPE = 1;// 车辆类型
	private int COLOR = 2;// 颜色

	private String cartype;
	/**
	 * Chosen date in year/month/day form with a 1-based month, written by updateDisplay.
	 */
	private String datamsg;
	private String[] ss;

	private View.OnClickListener colorlistener;
	private String color;
	/**
	 * Completion flags: each is set to true by its step, and nothing here sets it back to false.
	 * The next button reads them in the same order they are declared.
	 */
	private boolean brandChosen = false;
	private boolean colorChosen = false;
	private boolean carPhotoShown = false;
	private boolean licenceMainShown = false;
	private boolean licenceDuplicateShown = false;
	private boolean compulsoryInsuranceShown = false;
	private boolean commercialInsuranceShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_massage);

		// The listeners must exist before initview attaches them; with the calls swapped, every
		// setOnClickListener call would receive null.
		initlistener();
		initview();
	}

	// 初始化组件
	private void initview() {
		back = (TextView) findViewById(R.id.back);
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

		// 设置监听
		layout1.setOnClickListener(updatalistener);
		layout5.setOnClickListener(updatalistener);
		textview5.setOnClickListener(updatalistener);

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

		// The colour row and its text open the colour list rather than going through the shared
		// listener.
		textview4.setOnClickListener(colorlistener);
		layout4.setOnClickListener(colorlistener);

	}

	/**
	 * 初始化监听
	 */
	private void initlistener() {
		updatalistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves every tappable view, so it dispatches by view id. A photo
				// slot's button and its modify label pass the same slot number to showDialogs.
				switch (v.getId()) {
				case R.id.back:// 返回
					CarMassageActivity.this.finish();
					break;
				case R.id.layout1:// 车辆品牌
					// Request code 2 is matched in onActivityResult, which reads the brand from
					// the returned text extra.
					startActivityForResult(new Intent(CarMassageActivity.this, ChooseCar.class), 2);
					break;
				case R.id.layout5:// 出厂日期
					pickDate();
					break;
				case R.id.textview5:// 出厂日期
					pickDate();
					break;
				case R.id.xiugai1:// 整体车照片修改按钮
					showDialogs(1);
					break;
				case R.id.btn1:// 整体车照片button按钮
					showDialogs(1);
					break;
				case R.id.xiugai2:// 行驶证正本照片修改按钮
					showDialogs(2);
					break;
				case R.id.btn2:// 行驶证正本照片button按钮
					showDialogs(2);
					break;
				case R.id.xiugai3:// 行驶证副本照片修改按钮
					showDialogs(3);
					break;
				case R.id.btn3:// 行驶证副本照片button按钮
					showDialogs(3);
					break;
				case R.id.xiugai4:// 交强险按钮修改按钮
					showDialogs(4);
					break;
				case R.id.btn4:// 交强险照片button按钮
					showDialogs(4);
					break;
				case R.id.xiugai5:// 商业险修改按钮
					showDialogs(5);
					break;
				case R.id.btn5:// 商业险button按钮
					showDialogs(5);
					break;
				case R.id.next:// 下一步按钮
					// Checks run in a fixed order and only the first missing item is reported; a
					// completed form answers result 1 and closes.
					if (!brandChosen) {
						Toast.makeText(CarMassageActivity.this, "请填写车辆品牌信息",
								Toast.LENGTH_SHORT).show();
					} else if (!colorChosen) {
						Toast.makeText(CarMassageActivity.this, "请填写车辆颜色信息",
								Toast.LENGTH_SHORT).show();
					} else if (!carPhotoShown) {
						Toast.makeText(CarMassageActivity.this, "请上传人车合照信息",
								Toast.LENGTH_SHORT).show();
					} else if (!licenceMainShown) {
						Toast.makeText(CarMassageActivity.this, "请上传行驶证正本信息",
								Toast.LENGTH_SHORT).show();
					} else if (!licenceDuplicateShown) {
						Toast.makeText(CarMassageActivity.this, "请上传行驶证副本信息",
								Toast.LENGTH_SHORT).show();
					} else if (!compulsoryInsuranceShown) {
						Toast.makeText(CarMassageActivity.this, "请上传交强险信息",
								Toast.LENGTH_SHORT).show();
					} else if (!commercialInsuranceShown) {
						Toast.makeText(CarMassageActivity.this, "请上传商业险信息",
								Toast.LENGTH_SHORT).show();
					} else {
						// Result code 1 is what the starting activity receives for a completed
						// form.
						setResult(1);
						finish();
					}
					break;

				}
			}
		};

		// A fresh dialog is built on each tap. Choosing an item copies the colour name into both
		// color and textview4, while Cancel leaves any earlier choice in place.
		colorlistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CarMassageActivity.this);
				builder.setTitle("选择一个颜色");

				final String[] colors = { "黑色", "灰色", "银色", "白色", "红色", "金色",
						"蓝色", "香槟色", "棕色", "咖啡色", "紫色", "米色", "褐色", "绿色",
						"橙色", "粉色" };
				builder.setItems(colors, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						color = colors[which];
						textview4.setText(colors[which]);
						colorChosen = true;
					}
				});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			}
		};

	}

	/**
	 * 更新日期显示
	 */
	private void updateDisplay(int year, int month, int day) {
		// DatePicker months are 0-based, so month 0 is shown as 1. The label uses dashes and ends
		// with a space, while datamsg uses slashes and has no trailing space.
		textview5.setText(new StringBuilder().append(year).append("-")
				.append(month + 1).append("-").append(day).append(" "));
		datamsg = new StringBuilder().append(year).append("/").append(month + 1)
				.append("/").append(day).toString();
	}

	/**
	 * 弹出日期时间选择框方法
	 */
	public void pickDate() {
		Calendar cal = Calendar.getInstance();
		// No date-set listener is passed, because the positive button below reads the picker
		// itself. The dialog opens on the device's current date.
		final DatePickerDialog mDialog = new DatePickerDialog(this, null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));

		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picker is read only when Done is tapped, so scrolling the picker
						// without confirming never changes the label.
						DatePicker datePicker = mDialog.getDatePicker();
						updateDisplay(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth());
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();

	}

	private ProgressDialog myDialog = null;

	private void show() {// progressbar方法
		// Shows an indeterminate spinner with an empty title; the dialog is kept in myDialog.
		myDialog = ProgressDialog.show(CarMassageActivity.this, "",
				"信息提交中...", true);
	}

	/**
	 * 显示拍照对话框参数
	 * 
	 * @param position
	 */
	private void showDialogs(final int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(getResources().getStringArray(R.array.PicArray),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The slot is recorded only when an option is tapped, so dismissing the
						// list keeps the previous slot. Item 0 opens the camera and item 1 the
						// album, so PicArray must list its entries in that order.
						state = position;

						if (which == 0) {
							ImageUtils.openCameraImage(CarMassageActivity.this);
						} else if (which == 1) {
							ImageUtils.openLocalImage(CarMassageActivity.this);
						}
					}
				});
		builder.show();
	}

	/**
	 * 活动结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled result changes nothing, including a backed-out camera, album or brand
		// pick.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// Request 1 passes result 1 to this page's caller and closes the page, the same outcome as
		// a completed form.
		case 1:
			setResult(1);
			finish();
			break;
		case 2:
			// Both the label and cartype take the text extra from ChooseCar, and brandChosen then
			// lets the first next-button check pass.
			textview1.setText(data.getStringExtra("text"));
			cartype = data.getStringExtra("text");
			brandChosen = true;
			break;
		// 拍照
		case ImageUtils.REQUEST_CAMERA:
			// The camera image is read from the URI held in ImageUtils.imageUriFromCamera, not
			// from data.
			if (ImageUtils.imageUriFromCamera != null) {
				bitmap(ImageUtils.imageUriFromCamera);
			}
			break;
		// 相册
		case ImageUtils.REQUEST_ALBUM:
			// Album results carry the picked image as the intent's data URI; without one, nothing
			// is decoded.
			if (data != null) {
				if (data.getData() != null) {
					bitmap(data.getData());
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 将路径转变为bitmap
	 * 
	 * @param uri
	 */
	public void bitmap(Uri uri) {
		Bitmap bitmap = null;
		// 第一步声明一个图像工厂
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Decodes at a quarter of each dimension, so a 4000×3000 photo becomes 1000×750 pixels,
		// one sixteenth of the memory.
		bitmapOptions.inSampleSize = 4;
		// 第二部根据所选图片的路径生成bitmap对象
		try (InputStream in = CarMassageActivity.this.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			// The bitmap that is displayed is the one returned by Bitmaputil.image, not the raw
			// decode.
			bitmap = Bitmaputil.image(bitmap);
			// state selects the slot chosen in showDialogs. A value of 0, or anything outside 1–5,
			// drops the image.
			switch (state) {
			case 1:
				showview1(bitmap);
				break;
			case 2:
				showview2(bitmap);
				break;
			case 3:
				showview3(bitmap);
				break;
			case 4:
				showview4(bitmap);
				break;
			case 5:
				showview5(bitmap);
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示图1
	 */
	private void showview1(Bitmap bitmap) {
		// Each showview method replaces the slot's empty placeholder with the image frame, shows
		// the bitmap and sets the flag the next button checks. showview2 to showview5 repeat this
		// for their own slots.
		carimagelayout.setVisibility(View.VISIBLE);
		carimagelayout_1.setVisibility(View.GONE);
		carimage.setImageBitmap(bitmap);
		carPhotoShown = true;
	}

	/**
	 * 显示图2
	 */
	private void showview2(Bitmap bitmap) {
		xingshizheng1.setVisibility(View.VISIBLE);
		xingshizheng1_1.setVisibility(View.GONE);
		image2.setImageBitmap(bitmap);
		licenceMainShown = true;
	}

	/**
	 * 显示图3
	 */
	private void showview3(Bitmap bitmap) {
		xingshizheng2.setVisibility(View.VISIBLE);
		xingshizheng2_1.setVisibility(View.GONE);
		image3.setImageBitmap(bitmap);
		licenceDuplicateShown = true;
	}

	/**
	 * 显示图4
	 */
	private void showview4(Bitmap bitmap) {
		baoxian.setVisibility(View.VISIBLE);
		baoxian2.setVisibility(View.GONE);
		image4.setImageBitmap(bitmap);
		compulsoryInsuranceShown = true;
	}

	/**
	 * 显示图5
	 */
	private void showview5(Bitmap bitmap) {
		baoxian_1.setVisibility(View.VISIBLE);
		baoxian_2.setVisibility(View.GONE);
		image5.setImageBitmap(bitmap);
		commercialInsuranceShown = true;
	}

	/**
	 * 显示车辆照片布局
	 */
	public void showImage(ImageView avatar, String avatarUrl) {
		// The showImage methods only bring the slot's frame into view. They set no bitmap and no
		// completion flag, so on their own they do not satisfy the next button.
		carimagelayout.setVisibility(View.VISIBLE);
		carimagelayout_1.setVisibility(View.GONE);
	}

	public void showImage2(ImageView imageview, String avatarUrl) {
		xingshizheng1.setVisibility(View.VISIBLE);
		xingshizheng1_1.setVisibility(View.GONE);
	}

	public void showImage3(ImageView imageview, String avatarUrl) {
		xingshizheng2.setVisibility(View.VISIBLE);
		xingshizheng2_1.setVisibility(View.GONE);
	}

	public void showImage4(ImageView imageview, String avatarUrl) {
		baoxian.setVisibility(View.VISIBLE);
		baoxian2.setVisibility(View.GONE);
	}

	public void showImage5(ImageView imageview, String avatarUrl) {
		baoxian_1.setVisibility(View.VISIBLE);
		baoxian_2.setVisibility(View.GONE);
	}

}
