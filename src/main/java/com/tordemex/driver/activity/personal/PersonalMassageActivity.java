/*
 * Collects a driver's first-licence date and three document photos (ID card, licence main page,
 * licence duplicate), then moves on to CarMassageActivity. The date picker writes both the visible
 * text and datamsg. Each photo slot is chosen in showDialogs, which records the slot number in the
 * static state field and launches the camera or the album through ImageUtils. onActivityResult
 * hands the returned Uri to bitmap(), which decodes it and uses state to pick showview1, 2 or 3,
 * and each of those sets its flag. When CarMassageActivity comes back with any non-cancelled
 * result, this activity finishes too.
 */
package com.tordemex.driver.activity.personal;

import android.app.Activity;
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

import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseSimpleAct;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.driver.widget.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class PersonalMassageActivity extends BaseSimpleAct {

	private TextView back, textView1, textView2;
	private View.OnClickListener back_listener, next_listener, text_listener,
			update_listener;
	private Button next;
	private RelativeLayout layout2;

	private Button btn_shenfenzheng, btn_jiashizheng1, btn_jiashizheng2;
	private TextView xiugai_shenfenzheng, xiugai_jiashizheng1,
			xiugai_jiashizheng2;

	private FrameLayout shenfenzheng1, jiashizLayout1, jiashizLayout2;
	private LinearLayout shenfenzheng2, jiashizheng1_2, jiashizheng2_2;

	private ImageView image_shenfenzheng, image_jiashizheng1, image_jiashizheng2;
	/**
	 * Holds the chosen date as year-month-day with two-digit month and day and no trailing space;
	 * only updateDisplay sets it.
	 */
	private String datamsg;
	/**
	 * These four gate the next button in order (date, ID card, licence main, licence duplicate);
	 * each is set when its date or photo is shown.
	 */
	private boolean dateChosen = false;
	private boolean idCardShown = false;
	private boolean licenceMainShown = false;
	private boolean licenceDuplicateShown = false;

	/**
	 * Set only by show(), which opens an indeterminate progress dialog with an empty title.
	 */
	private ProgressDialog myDialog = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_massage);
		initlistener();
		initview();
	}

	private void initview() {
		back = (TextView) findViewById(R.id.back);
		next = (Button) findViewById(R.id.next);
		textView1 = (TextView) findViewById(R.id.textview1);
		textView2 = (TextView) findViewById(R.id.textview2);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);

		btn_shenfenzheng = (Button) findViewById(R.id.btn_shenfenzheng);
		shenfenzheng1 = (FrameLayout) findViewById(R.id.shenfenzheng1);
		shenfenzheng2 = (LinearLayout) findViewById(R.id.shenfenzheng2);
		xiugai_shenfenzheng = (TextView) findViewById(R.id.xiugai_shenfenzheng);
		image_shenfenzheng = (ImageView) findViewById(R.id.image_shenfenzheng);

		btn_jiashizheng1 = (Button) findViewById(R.id.btn_jiashizheng1);
		jiashizLayout1 = (FrameLayout) findViewById(R.id.jiashizheng1);
		jiashizheng1_2 = (LinearLayout) findViewById(R.id.jiashizheng1_2);
		xiugai_jiashizheng1 = (TextView) findViewById(R.id.xiugai_jiashaizheng1);
		image_jiashizheng1 = (ImageView) findViewById(R.id.image_jiashizheng1);

		btn_jiashizheng2 = (Button) findViewById(R.id.btn_jiashizheng2);
		jiashizLayout2 = (FrameLayout) findViewById(R.id.jiashizheng2);
		jiashizheng2_2 = (LinearLayout) findViewById(R.id.jiashizheng2_2);
		xiugai_jiashizheng2 = (TextView) findViewById(R.id.xiugai_jiashizheng2);
		image_jiashizheng2 = (ImageView) findViewById(R.id.image_jiashizheng2);

		back.setOnClickListener(back_listener);
		next.setOnClickListener(next_listener);

		btn_shenfenzheng.setOnClickListener(update_listener);
		xiugai_shenfenzheng.setOnClickListener(update_listener);

		btn_jiashizheng1.setOnClickListener(update_listener);
		xiugai_jiashizheng1.setOnClickListener(update_listener);

		btn_jiashizheng2.setOnClickListener(update_listener);
		xiugai_jiashizheng2.setOnClickListener(update_listener);

		layout2.setOnClickListener(text_listener);
		textView2.setOnClickListener(text_listener);
	}

	private void show() {
		myDialog = ProgressDialog.show(PersonalMassageActivity.this, "",
				"信息提交中...", true);
	}

	/**
	 * DatePicker months are zero-based, hence the +1. For example, monthOfYear 2 and dayOfMonth 5
	 * become month "03" and day "05", while monthOfYear 10 and dayOfMonth 12 become "11" and "12".
	 */
	private void updateDisplay(int year, int monthOfYear, int dayOfMonth) {
		String month, day;
		if (monthOfYear + 1 < 10) {
			month = "0" + (monthOfYear + 1);
		} else {
			month = "" + (monthOfYear + 1);
		}
		if (dayOfMonth < 10) {
			day = "0" + dayOfMonth;
		} else {
			day = "" + dayOfMonth;
		}
		// The on-screen text ends with a space and datamsg does not, so read datamsg rather than
		// the TextView when the date is needed.
		textView2.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day).append(" "));
		datamsg = year + "-" + month + "-" + day;
		dateChosen = true;
	}

	public void pickDate() {
		final Calendar cal = Calendar.getInstance();
		// The date-set listener is null because the positive button is replaced below and reads
		// the picker itself. The picker opens on today's date.
		final DatePickerDialog mDialog = new DatePickerDialog(this,
				null, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						DatePicker datePicker = mDialog.getDatePicker();
						updateDisplay(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth());
					}
				});
		// Cancel leaves dateChosen and datamsg untouched, so an earlier choice stays in effect.
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();
	}

	private void initlistener() {

		back_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		next_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order and only the first missing item is reported, so
				// the user fixes one thing per tap.
				if (dateChosen == false) {
					Toast.makeText(PersonalMassageActivity.this, "请选择初领驾驶证日期",
							Toast.LENGTH_SHORT).show();
				} else if (idCardShown == false) {
					Toast.makeText(PersonalMassageActivity.this, "请上传身份证图片",
							Toast.LENGTH_SHORT).show();
				} else if (licenceMainShown == false) {
					Toast.makeText(PersonalMassageActivity.this, "请上传驾驶证正本图片",
							Toast.LENGTH_SHORT).show();
				} else if (licenceDuplicateShown == false) {
					Toast.makeText(PersonalMassageActivity.this, "请上传驾驶证副本图片",
							Toast.LENGTH_SHORT).show();
				} else {
					// Request code 1 is matched in onActivityResult, which finishes this activity
					// once the car step returns.
					startActivityForResult(new Intent(PersonalMassageActivity.this,
							CarMassageActivity.class), 1);
				}
			}

		};
		text_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate();
			}
		};
		// Each slot's upload button and its edit text open the same chooser with the same slot
		// number, so a re-pick overwrites the earlier photo.
		update_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.xiugai_shenfenzheng:
					showDialogs(1);
					break;
				case R.id.btn_shenfenzheng:
					showDialogs(1);
					break;

				case R.id.xiugai_jiashaizheng1:
					showDialogs(2);
					break;
				case R.id.btn_jiashizheng1:
					showDialogs(2);
					break;

				case R.id.xiugai_jiashizheng2:
					showDialogs(3);
					break;
				case R.id.btn_jiashizheng2:
					showDialogs(3);
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * 显示图片
	 * */
	private void showview1(Bitmap bitmap) {
		// Shows the photo frame, hides the empty placeholder, and marks the ID card as done for
		// the next-button check.
		shenfenzheng1.setVisibility(View.VISIBLE);
		shenfenzheng2.setVisibility(View.GONE);
		image_shenfenzheng.setImageBitmap(bitmap);
		idCardShown = true;
	}

	private void showview2(Bitmap bitmap) {
		jiashizLayout1.setVisibility(View.VISIBLE);
		jiashizheng1_2.setVisibility(View.GONE);
		image_jiashizheng1.setImageBitmap(bitmap);
		licenceMainShown = true;
	}

	private void showview3(Bitmap bitmap) {
		jiashizLayout2.setVisibility(View.VISIBLE);
		jiashizheng2_2.setVisibility(View.GONE);
		image_jiashizheng2.setImageBitmap(bitmap);
		licenceDuplicateShown = true;
	}

	public void showImage(ImageView image, String imageurl) {
		// This only switches slot 1 to its photo layout; it sets no bitmap and no flag, so the
		// next-button check is unaffected.
		shenfenzheng1.setVisibility(View.VISIBLE);
		shenfenzheng2.setVisibility(View.GONE);
	}

	public void showImage2(ImageView image, String imageurl) {
		jiashizLayout1.setVisibility(View.VISIBLE);
		jiashizheng1_2.setVisibility(View.GONE);
	}

	public void showImage3(ImageView image, String imageurl) {
		jiashizLayout2.setVisibility(View.VISIBLE);
		jiashizheng2_2.setVisibility(View.GONE);
	}

	/**
	 * state is static, so one value is shared by every instance of this activity. Its value 0
	 * means no slot has been picked, and then bitmap() shows nothing.
	 */
	private static int state = 0;
	private static int DATA = 1;
	// 选择那张图片
	private String[] avatar = { "拍照", "从手机相册选择" };

	/**
	 * 显示对话框
	 * 
	 * @param slot 图片编号（1 身份证，2 驾驶证正本，3 驾驶证副本）
	 */
	private void showDialogs(final int slot) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PersonalMassageActivity.this);
		// Item 0 of R.array.PicArray opens the camera and item 1 the album. state is written only
		// when an item is tapped, so closing the list keeps the previous slot.
		builder.setItems(getResources().getStringArray(R.array.PicArray),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						state = slot;
						if (which == 0) {
							ImageUtils.openCameraImage(PersonalMassageActivity.this);
						} else if (which == 1) {
							ImageUtils.openLocalImage(PersonalMassageActivity.this);
						}
					}
				});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code except RESULT_CANCELED is treated as success, so there is no separate
		// RESULT_OK check.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			// The camera result is read from the static URI ImageUtils saved, because this path
			// uses no returned data.
			case ImageUtils.REQUEST_CAMERA:// 相机
				if (ImageUtils.imageUriFromCamera != null) {
					bitmap(ImageUtils.imageUriFromCamera);
				}
				break;
			case ImageUtils.REQUEST_ALBUM:// 相册
				// The album result carries its image Uri in the returned intent, and a missing
				// intent or Uri is ignored.
				if (data != null && data.getData() != null) {
					bitmap(data.getData());
				}
				break;
			// Request 1 is the car step started from the next button, so this screen closes after
			// it.
			case 1:
				finish();
				break;
			}
		}
	}

	public void bitmap(Uri imageUri) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inSampleSize 4 decodes at a quarter of the width and height, for example 4000x3000
		// becomes 1000x750, which is one sixteenth of the pixels.
		opts.inSampleSize = 4;
		Bitmap bm;
		// Try-with-resources closes the stream in every case. An IOException is printed and leaves
		// the slot and its flag unchanged.
		try (InputStream in = getContentResolver().openInputStream(imageUri)) {
			bm = BitmapFactory.decodeStream(in, null, opts);
			// The decoded bitmap goes through Bitmaputil.image before display.
			bm = Bitmaputil.image(bm);
			// The slot recorded in showDialogs decides which view and flag this image fills.
			if (state == 1) {
				showview1(bm);
			} else if (state == 2) {
				showview2(bm);
			} else if (state == 3) {
				showview3(bm);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
