/*
 * Collects a driver's name, city, company, plate number and qualification number, checks them, and
 * posts them to the server as registration data, with an optional avatar photo uploaded on its
 * own. Click listeners are built in initlistener before initview attaches them; the submit click
 * copies the fields into member strings that onCreateLoader later reads for loader id 2. The
 * avatar path runs from an action sheet to the camera or gallery, through onActivityResult and
 * bitmap, to a background upload whose success reaches the main thread through handle. A
 * successful registration opens UpdataActivity, and when that returns without cancelling, this
 * screen closes with result 1.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.R;
import com.tordemex.driver.activity.personal.ChooseCity;
import com.tordemex.driver.dialog.ActionSheetDialog;
import com.tordemex.models.bean.TCBean;
import com.tordemex.models.bean.TaxiBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.util.CommonTools;
import com.tordemex.driver.widget.ImageUtils;
import com.tordemex.driver.widget.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 司机基本信息页面（完善并提交司机注册信息）
 */
public class BasicInfoActivity extends Activity{
	private EditText name;
	private EditText text2;//公司名字
	private EditText edittext3;//车牌号
	private EditText edittext4;//司机资格证
	private ImageButton back;
	private CircleImageView image;//头像
	private ImageView head_1;
	private LinearLayout head2;
	private RelativeLayout layout;
	private RelativeLayout layout1;
	private RelativeLayout layout2;//暂时无用
	private RelativeLayout layout3;//暂时无用
	private RelativeLayout layout4;//暂时无用
	private TextView textview1;//显示城市
	private TextView textview2;//显示出租车公司
	private Button btn;//完善信息按钮
	private String driname;//记录司机姓名
	private String carid;//车牌号

	private String no;//资格证
	private TaxiBean taxibean;
	/**
	 * Taxi companies from the loader with id 1; stays null until that load succeeds, and
	 * addSheetItemsex reads entries from it by index.
	 */
	private ArrayList<TCBean> combean;
	/**
	 * Loader ids: TAXI fetches the company list and DATA submits the registration; onCreateLoader
	 * and onLoadFinished switch on these same values 1 and 2.
	 */
	private int TAXI = 1;
	private int DATA = 2;
	/**
	 * Result of the plate check; it is only reassigned when a plate is entered, so an empty plate
	 * field keeps the previous value, false at first.
	 */
	protected boolean flags;
	private String address;
	private String company;
	private String[] avatar = new String[] { "拍照", "从手机相册选择"};//头像操作项
	private ProgressDialog myDialog = null;
	private View.OnClickListener listener;//点击事件监听
	private View.OnClickListener backlistener;
	/**
	 * Created with the activity on the main thread, so messages sent from the upload thread are
	 * handled on the UI thread; only what 1 shows a toast.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// 头像上传成功
					Toast.makeText(BasicInfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_info);
		
		initlistener();
		initview();
	}

	/**
	 * Binds the views and wires the click listeners, so initlistener must run first or the
	 * listeners set here would be null. The city label is prefilled from the last location fix and
	 * stays empty when there is none or it names no city.
	 */
	private void initview() {
		String citys = "";
		BDLocation location = RuLaiApplication.Instance().getCurrentLocation();
		if (location != null) {
			citys = location.getCity();
			// Drops a trailing 市 from the city name, so 北京市 becomes 北京; isEmpty also covers a null
			// city, which keeps substring from running on it.
			if (!TextUtils.isEmpty(citys) && citys.substring(citys.length() - 1, citys.length()).equals("市")) {
				citys = citys.substring(0, citys.length() - 1);
			}
		}
		back = (ImageButton)findViewById(R.id.goback);
		layout = (RelativeLayout)findViewById(R.id.layout);
		image = (CircleImageView)findViewById(R.id.head);
		head_1 = (ImageView)findViewById(R.id.head_1);
		head2 = (LinearLayout)findViewById(R.id.head2);
		name = (EditText)findViewById(R.id.name);
		text2 = (EditText)findViewById(R.id.text2);
		layout1 = (RelativeLayout)findViewById(R.id.layout1);
		layout2 = (RelativeLayout)findViewById(R.id.layout2);
		layout3 = (RelativeLayout)findViewById(R.id.layout3);
		layout4 = (RelativeLayout)findViewById(R.id.layout4);
		textview1 = (TextView)findViewById(R.id.text1);
		textview2 = (TextView)findViewById(R.id.text2);
		edittext3 = (EditText)findViewById(R.id.edittext3);
		edittext4 = (EditText)findViewById(R.id.edittext4);
		btn = (Button)findViewById(R.id.btn);
		back.setOnClickListener(backlistener);
		layout.setOnClickListener(listener);
		layout1.setOnClickListener(listener);
		btn.setOnClickListener(listener);
		// Driver record shared through GlobalShare; its getDriverID is read when both the avatar
		// upload and the registration request are built.
		taxibean = GlobalShare.getTaxibean();
		textview1.setText(citys);
	}

	private void initlistener() {
		backlistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		listener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.layout:
						showDialog();
						break;
					case R.id.layout1:
						// Request code 2 makes onActivityResult put the chosen city's text extra
						// into textview1.
						showpage(ChooseCity.class,2);
						break;
					case R.id.btn:
						// The fields go into members because onCreateLoader for id 2 builds its
						// request from them; the plate is upper-cased before the check, so
						// lower-case input is accepted.
						driname = name.getText().toString();
						address = textview1.getText().toString();
						company = text2.getText().toString();
						carid = edittext3.getText().toString().toUpperCase();
						no = edittext4.getText().toString();
						if (!TextUtils.isEmpty(carid)) {
							flags = CommonTools.isCarnumberNO(carid);
						}
						// The plate is tested before completeness, so a blank form with no earlier
						// valid plate reports a bad plate rather than missing fields.
						if (flags == true) {
							if (!TextUtils.isEmpty(driname) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(carid) && !TextUtils.isEmpty(no)) {
								show("信息提交中...");
								// The progress dialog shown just before is dismissed in
								// onLoadFinished whatever the outcome.
								share2();
							} else {
								Toast.makeText(BasicInfoActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(BasicInfoActivity.this, "车牌号不正确", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
				}
			}
		};
	}

	private void show(String s) {
		myDialog = ProgressDialog.show(this, "", s, true);
	}
	
	private void showpage(Class claz,int code) {
		Intent it = new Intent(this, claz);
		startActivityForResult(it, code);
	}
	
	/**
	 * Adds one sheet entry for the company at index and fills textview2 with its name when it is
	 * picked; combean must already hold the list and index must lie within it.
	 */
	private void addSheetItemsex(final int index, ActionSheetDialog d) {
		d.addSheetItem(combean.get(index).getName(), ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						textview2.setText(combean.get(index).getName());
					}

				});
	}

	/**
	 * Each entry opens an external picker whose result comes back through onActivityResult under
	 * an ImageUtils request code.
	 */
	private void showDialog(){
		ActionSheetDialog dialog = new ActionSheetDialog(BasicInfoActivity.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem(avatar[0], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						ImageUtils.openCameraImage(BasicInfoActivity.this);
					}
				}).addSheetItem(avatar[1], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						ImageUtils.openLocalImage(BasicInfoActivity.this);
					}
				});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码不等于取消时候
		if (resultCode == RESULT_CANCELED) {
		} else {
			switch (requestCode) {
				// Return from UpdataActivity, which is started after a successful submit: passes
				// result 1 to this screen's caller and closes it.
				case 1:
					setResult(1);
					finish();
					break;
				case 2:
					// Reads the text extra that ChooseCity returns.
					textview1.setText(data.getStringExtra("text"));
					break;
				case ImageUtils.REQUEST_CAMERA:// 相机
					// The camera branch reads the Uri held in ImageUtils.imageUriFromCamera rather
					// than anything in the result intent.
					if (ImageUtils.imageUriFromCamera != null) {
						bitmap(ImageUtils.imageUriFromCamera);
					}
					break;
				case ImageUtils.REQUEST_ALBUM:// 相册
					if (data != null && data.getData() != null) {
						bitmap(data.getData());
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Decodes the picked image, shows it in the round avatar view and starts its upload with
	 * message code 1, so a successful upload triggers the toast in handle.
	 */
	public void bitmap(Uri u) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Decodes at a quarter of each side, e.g. 4000×3000 becomes 1000×750, one sixteenth of the
		// pixels, which keeps the bitmap small in memory.
		bitmapOptions.inSampleSize = 4;// 图片的大小设置
		// try-with-resources closes the stream even if decoding fails; an IOException is only
		// printed and leaves the avatar unchanged.
		try (InputStream in = getContentResolver().openInputStream(u)) {
			Bitmap bitmapFormCamera = BitmapFactory.decodeStream(in, null, bitmapOptions);
			Bitmap bmp = Bitmaputil.image(bitmapFormCamera);
			showview(bmp);
			Image(bmp, "https://server.example/api/Driver/AddTaxiHeadPhoto", 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showview(Bitmap bit) {
		// Hides both placeholder views so that only the round image shows.
		head_1.setVisibility(View.GONE);
		head2.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		image.setImageBitmap(bit);
	}
	
	public void Image(final Bitmap photo,final String url,final int what) {
		// Runs the upload off the main thread; only a parsed reply with isSucc true sends a
		// message, so an empty or unparsable reply ends in the catch and nothing is shown.
		new Thread(new Runnable() {
			public void run() {
				System.out.println("updateAvatar thread start...");
				Map<String, String> params = new HashMap<String, String>();
				params.put("DriverID", taxibean.getDriverID()+"");
				String result = JavaHttpAPI.uploadFile(url, params, photo);
				if (TextUtils.isEmpty(result)) {
					System.out.println("update avatar result : " + result);
				} else {
					System.out.println("update avatar result : " + result);
				}
				try {
					Gson gson = new Gson();
					JsonBeanStringValue gsonObject = gson.fromJson(result, JsonBeanStringValue.class);
					if (gsonObject.isSucc()) {
						Message msg = new Message();
						// The returned value goes along as msg.obj, though handle only reads
						// msg.what.
						msg.obj = gsonObject.getValue();
						msg.what = what;
						handle.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Serves both loader ids; every finished load is destroyed, so the next share or share2 call
	 * builds a new loader from the current field values.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			BaseLoader loader = null;
			switch (id) {
			case 1:
				// Company list request with no parameters, parsed as a list of TCBean.
				String url = "https://server.example/api/Driver/GetTaxiCompany";
				loader = new BaseLoader(BasicInfoActivity.this, 2, url,
						null, new TypeToken<JsonBeanBaseType<ArrayList<TCBean>>>() {
						}.getType());
				break;
			case 2:
				Map<String, String> listParam = new HashMap<String, String>();
				// Uses the members set by the submit click, so this loader must be created after
				// that click.
				listParam.put("DriverID", taxibean.getDriverID()+"");
				listParam.put("DriverName", driname);
				listParam.put("City", address);
				listParam.put("TaxiCompany", company);
				listParam.put("CartNumber", carid);
				listParam.put("CyzgNumber", no);

				String urll = "https://server.example/api/Driver/AddDriverRegisterInfo";
				loader = new BaseLoader(BasicInfoActivity.this, 1, urll,
						listParam, new TypeToken<JsonBeanBaseType<TaxiBean>>() {
						}.getType());
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// A null result is treated as a network failure.
			if (result != null) {
				switch (loader.getId()) {
				case 1:
					if (result.isSucc()) {
						if (myDialog != null)
							myDialog.dismiss();
						JsonBeanBaseType<ArrayList<TCBean>> b =
								(JsonBeanBaseType<ArrayList<TCBean>>) result;
						// The cast matches the TypeToken given for id 1 in onCreateLoader.
						combean = b.getValue();
					} else {
						CommonTools.showInfoDlg(BasicInfoActivity.this, "提示", result.getErrorMsg());
					}
					break;
				case 2:
					if (result.isSucc()) {
						if (myDialog != null)
							myDialog.dismiss();
						Toast.makeText(BasicInfoActivity.this, "成功", Toast.LENGTH_SHORT).show();
						// Request code 1 lets onActivityResult close this screen when
						// UpdataActivity returns.
						showpage(UpdataActivity.class,1);
					} else {
						CommonTools.showInfoDlg(BasicInfoActivity.this, "提示", result.getErrorMsg());
					}
					break;
				default:
					break;
				}

			} else {
				CommonTools.showInfoDlg(BasicInfoActivity.this, "提示","网络错误");
			}
			// 失败时也关闭进度框，避免界面一直被遮挡
			if (myDialog != null)
				myDialog.dismiss();
			// Destroying the finished loader makes getLoader return null again, so share2 starts a
			// fresh request on the next submit.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	/**
	 * Company-list counterpart of share2, using id TAXI.
	 */
	public void share() {
		Loader<JsonBeanBase> msgLoader = getLoaderManager().getLoader(TAXI);
		if (msgLoader == null) {
			getLoaderManager().initLoader(TAXI, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	public void share2() {
		// A loader still present means a submit is in flight, so repeated taps do not start a
		// second request.
		Loader<JsonBeanBase> msgLoader = getLoaderManager().getLoader(DATA);
		if (msgLoader == null) {
			getLoaderManager().initLoader(DATA, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
