/*
 * Collects two document photos, jiashizheng and xingshizheng, on a registration screen. Each pick
 * button, or its matching xiugai link, opens a camera-or-gallery dialog and records which photo is
 * wanted in picType. When the picker returns, onActivityResult passes the image Uri to bitmap(),
 * which decodes a reduced copy and shows it in the matching frame. The save button opens
 * RegisterzhuanCheSucActivity for a result; any result other than cancel makes this screen return
 * result 1 and close.
 */
package com.tordemex.driver.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseSimpleAct;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.driver.widget.ImageUtils;

import java.io.FileNotFoundException;

public class RegisterzhuanChePerActivity extends BaseSimpleAct {
	private TextView  deiveradd_personalmassage_goback; //返回
	private EditText deiveradd_personalmassage_name;//姓名
	private EditText deiveradd_personalmassage_no;//身份证号
	private TextView xiugai1,xiugai2;//修改驾驶证，行驶证
	private Button btn_jiashizheng,btn_xingshizheng;//选择驾驶证，行驶证
	private Button btn_save;//保存
	private FrameLayout jiashizheng_layout,xingshizheng_layout;//显示驾驶证，行驶证
	private LinearLayout jiashizheng2_layout,xingshizheng2_layout;//显示修改驾驶证和行驶证
	private ImageView image_jiashizheng,image_xingshizheng;//显示驾驶证和行驶证
	private String name,id;
	private Bitmap jiashizheng,xingshizheng;
	private View.OnClickListener listener;
	private int picType=-1;//判断为哪一张图片点击事件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinper_message);
		// initlistener must run before initview, because initview hands the listener field to
		// every view; reversed, each view would get null and its clicks would do nothing.
		initlistener();
		initview();
	}
	private void initview() {
		deiveradd_personalmassage_goback=(TextView)findViewById(R.id.back);
		deiveradd_personalmassage_name=(EditText)findViewById(R.id.deiveradd_personalmassage_name);
		deiveradd_personalmassage_no=(EditText)findViewById(R.id.deiveradd_personalmassage_no);
		xiugai1=(TextView)findViewById(R.id.xiugai1);
		xiugai2=(TextView)findViewById(R.id.xiugai2);
		btn_jiashizheng=(Button)findViewById(R.id.btn_jiashizheng);
		btn_xingshizheng=(Button)findViewById(R.id.btn_xingshizheng);
		btn_save=(Button)findViewById(R.id.btn_save);
		jiashizheng_layout=(FrameLayout)findViewById(R.id.jiashizheng_layout);
		jiashizheng2_layout=(LinearLayout)findViewById(R.id.jiashizheng2_layout);
		xingshizheng_layout=(FrameLayout)findViewById(R.id.xingshizheng_layout);
		xingshizheng2_layout=(LinearLayout)findViewById(R.id.xingshizheng2_layout);
		image_jiashizheng=(ImageView)findViewById(R.id.image_jiashizheng);
		image_xingshizheng=(ImageView)findViewById(R.id.image_xingshizheng);
		
		deiveradd_personalmassage_goback.setOnClickListener(listener);
		btn_jiashizheng.setOnClickListener(listener);
		btn_xingshizheng.setOnClickListener(listener);
		btn_save.setOnClickListener(listener);
		xiugai1.setOnClickListener(listener);
		xiugai2.setOnClickListener(listener);
		
		
	}

	private void initlistener() {
		listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each xiugai link and its pick button share one type, so picking again replaces
				// the earlier photo of that kind.
				switch (v.getId()) {
				case R.id.back:
					finish();
				break;
				
				case R.id.xiugai1:
				case R.id.btn_jiashizheng:
					ShowPic(1);
					break;
					
				case R.id.xiugai2:
				case R.id.btn_xingshizheng:
					ShowPic(2);
					break;
					
				case R.id.btn_save:
					Intent intent=new Intent(RegisterzhuanChePerActivity.this,RegisterzhuanCheSucActivity.class);
					// Request code 1 is matched by case 1 in onActivityResult.
					startActivityForResult(intent, 1);
					break;

				default:
					break;
				}
				
			}
		};
	}
	//展示驾驶证拍照后得bitmap
	private void showview(Bitmap bitmap) {
		// Shows the photo frame and hides the layout holding the pick button.
		jiashizheng_layout.setVisibility(View.VISIBLE);
		jiashizheng2_layout.setVisibility(View.GONE);
		image_jiashizheng.setImageBitmap(bitmap);
	    // The cast holds because setImageBitmap installs a BitmapDrawable, so the field keeps the
	    // bitmap on screen.
	    jiashizheng=((BitmapDrawable)image_jiashizheng.getDrawable()).getBitmap();
	}
	//展示行驶证拍照后的bitmap
	private void showview2(Bitmap bitmap) {
		xingshizheng_layout.setVisibility(View.VISIBLE);
		xingshizheng2_layout.setVisibility(View.GONE);
		image_xingshizheng.setImageBitmap(bitmap);
		xingshizheng=((BitmapDrawable)image_xingshizheng.getDrawable()).getBitmap();
	}
	
	
	// 显示图片获取
	private void ShowPic(final int type) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Item 0 of PicArray opens the camera and item 1 the gallery; any other index only records
		// picType.
		builder.setItems(getResources().getStringArray(R.array.PicArray),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// picType records which photo the picker was opened for; bitmap() reads it
						// later, after the camera or gallery returns, to choose the ImageView.
						picType=type;
						if (which == 0) {

							ImageUtils.openCameraImage(RegisterzhuanChePerActivity.this);

						} else if (which == 1) {
							ImageUtils.openLocalImage(RegisterzhuanChePerActivity.this);
						}
					}
				});
		builder.show();
	}

	// 建立大小适当的bitmap
	public void bitmap(Uri uri) {
		android.graphics.BitmapFactory.Options bitmapOptions = new android.graphics.BitmapFactory.Options();
		// An inSampleSize of 4 divides each side by 4, so a 4000x3000 photo decodes as 1000x750, a
		// sixteenth of the pixels.
		bitmapOptions.inSampleSize = 4;
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri), null, bitmapOptions);
			// The displayed bitmap is whatever Bitmaputil.image returns for the decoded one.
			bitmap = Bitmaputil.image(bitmap);
			// With picType still -1 (no picker opened) or any other value, the decoded bitmap is
			// shown nowhere.
			if(picType==1)
				showview(bitmap);
			else if (picType==2) {
				showview2(bitmap);
			}
		} catch (FileNotFoundException e) {

			// An unopenable Uri is only logged, and no frame changes.
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled camera, gallery or save screen is ignored and nothing is shown.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		// Only the screen started by the save button uses code 1; its result is replaced by 1 for
		// this screen's caller.
		case 1:
			setResult(1);
			finish();
			break;

		case ImageUtils.REQUEST_CAMERA:
			// The camera result is read from the Uri ImageUtils kept, not from data, and is
			// skipped when that Uri is null.
			if (ImageUtils.imageUriFromCamera != null) {
				bitmap(ImageUtils.imageUriFromCamera);
			}
			break;
		case ImageUtils.REQUEST_ALBUM:
			// A gallery result carries its image as data.getData(); a missing intent or Uri shows
			// nothing.
			if (data != null) {
				if (data.getData() != null)
					bitmap(data.getData());
			}
			break;
		}
	}

}
