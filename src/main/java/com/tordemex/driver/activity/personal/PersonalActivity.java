/*
 * Shows the signed-in driver's profile from the application-wide user bean and lets the driver
 * replace their avatar in two server round trips. Tapping the avatar row opens a photo dialog. Its
 * result comes back through onActivityResult, which shows the loading dialog and starts the file
 * upload. UploadFileHttp answers through Observer.update with a Bundle whose "type" names the
 * finished step. A successful "upload_file" sends the returned file path as the new avatar setting
 * and keeps the file URL in avaterStr; a successful "upload_file_setting" then displays that URL,
 * stores it on the application and notifies any registered change listener.
 */
package com.tordemex.driver.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.model.jsonbean.UploadAvaterBean;
import com.tordemex.driver.model.jsonbean.UserBean;
import com.tordemex.driver.service.http.UploadFileHttp;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.CircleView;
import com.tordemex.driver.widget.DialogTakePic;

import java.util.Observable;
import java.util.Observer;

public class PersonalActivity extends BaseAct implements Observer {

	private TextView back;
	private View.OnClickListener listener;
	private RelativeLayout layout1, layout6, layout7, layout8;
	DialogTakePic dialogTakePic;
	private CircleView head;

	private UploadFileHttp uploadFileHttp;
	private UserBean userBean;
	private String avaterStr;

	private TextView tvUserName, tvPhone, tvCarType, tvCarNo;

	private TextView textview5;

	private EditText textview5_1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);

		// The user bean is read once here, and initview depends on it to fill the avatar and text
		// rows, so it must be set before initview runs.
		userBean = RuLaiApplication.Instance().getUserBean();
		// initlistener has to run before initview, because initview passes the listener field to
		// each setOnClickListener call; in the reverse order every row would get a null listener.
		initlistener();
		initview();
		uploadFileHttp = new UploadFileHttp(this);
		// Registering this activity as an observer is what routes both upload responses into
		// update below.
		uploadFileHttp.addObserver(this);

	}

	private void initview() {
		back = (TextView) findViewById(R.id.back);
		head = (CircleView) findViewById(R.id.head);
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = RuLaiApplication.Instance().getOptions();
		// The avatar is loaded only for a non-empty URL; otherwise the CircleView keeps whatever
		// the layout gives it.
		if (userBean != null && !TextUtils.isEmpty(userBean.getAvatar())) {
			imageLoader.displayImage(userBean.getAvatar(), head, options);
		}
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout6 = (RelativeLayout) findViewById(R.id.layout6);
		layout7 = (RelativeLayout) findViewById(R.id.layout7);
		layout8 = (RelativeLayout) findViewById(R.id.layout8);

		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvCarNo = (TextView) findViewById(R.id.tvCarNo);

		textview5 = (TextView) findViewById(R.id.textview5);
		textview5_1 = (EditText) findViewById(R.id.textview5_1);

		// One shared listener serves every row and dispatches on the view id.
		layout1.setOnClickListener(listener);
		layout6.setOnClickListener(listener);
		layout7.setOnClickListener(listener);
		layout8.setOnClickListener(listener);
		back.setOnClickListener(listener);

		if (null != userBean) {
			if (!TextUtils.isEmpty(userBean.getDriverName())) {
				tvUserName.setText(userBean.getDriverName());
			}
			if (!TextUtils.isEmpty(userBean.getTel())) {
				tvPhone.setText(userBean.getTel());
			}
			if (!TextUtils.isEmpty(userBean.getCarBrandName())) {
				// Car type is shown as brand, a space, then model, and it is set only when the
				// brand name is non-empty.
				tvCarType.setText(userBean.getCarBrandName() + " "
						+ userBean.getCarModelName());
			}
			if (!TextUtils.isEmpty(userBean.getCarNo())) {
				tvCarNo.setText(userBean.getCarNo());
			}
		} else {
			ToastUtils.showStaticShortToast(PersonalActivity.this, "没有个人信息");
		}

	}

	private void initlistener() {
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.layout1:
					// A new dialog is built on each tap and kept in the field, so that
					// onActivityResult can ask it to turn the camera or album result into a Uri.
					dialogTakePic = new DialogTakePic(PersonalActivity.this);
					dialogTakePic.show();
					break;
				case R.id.layout7:
					showpage(PersonalMassageActivity.class, 0);
					break;
				default:
					break;
				}
			}
		};
	}

	private void showpage(Class classname, int requestcode) {
		Intent intent = new Intent(PersonalActivity.this, classname);
		startActivityForResult(intent, requestcode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// The dialog interprets the request and result codes. Only a non-null Uri with a
			// non-empty path starts an upload, and any exception is printed and swallowed, so a
			// failed pick leaves the screen as it was.
			Uri uri = dialogTakePic.activityResult(requestCode, resultCode,
					data);
			if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
				// The loading dialog opened here stays up across both requests and is cancelled
				// only in update.
				dialogLoading.show();
				uploadFileHttp.uploadAvater(uri.getPath());
				dialogTakePic.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The observer data is cast to a Bundle, and its "type" string selects which step's
		// response is in the "response" extra.
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("type");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("upload_file")) {// 保存头像地址
				UploadAvaterBean uploadAvaterBean = (UploadAvaterBean) bundle
						.getSerializable("response");
				if (null != uploadAvaterBean) {
					if (uploadAvaterBean.getCode() == 0) {
						if (null != uploadAvaterBean.getValue()
								&& !TextUtils.isEmpty(uploadAvaterBean
										.getValue().getFilePath())) {
							// This starts the second request. The setting response is read as a
							// BaseBean, so the displayable URL is kept in avaterStr for use when
							// that response arrives.
							uploadFileHttp.uploadAvaterSetting(uploadAvaterBean
									.getValue().getFilePath());
							avaterStr = uploadAvaterBean.getValue().getFileUrl();
						} else {
							// A success code without a file path ends the flow silently: the
							// dialog closes and no toast is shown.
							if (dialogLoading.isShowing()) {
								dialogLoading.cancel();
							}
						}
					} else {
						if (dialogLoading.isShowing()) {
							dialogLoading.cancel();
						}
						ToastUtils.showStaticShortToast(PersonalActivity.this,
								uploadAvaterBean.getMsg());
					}
				} else {
					if (dialogLoading.isShowing()) {
						dialogLoading.cancel();
					}
					// A null response bean is reported as a network failure.
					ToastUtils.showStaticShortToast(PersonalActivity.this,
							"网络连接失败，请检查您的网络");
				}
			} else if (type.equals("upload_file_setting")) {
				// The dialog is closed first, so it is dismissed whatever the setting response
				// turns out to be.
				if (dialogLoading.isShowing()) {
					dialogLoading.cancel();
				}
				BaseBean baseBean = (BaseBean) bundle
						.getSerializable("response");
				if (null != baseBean) {
					if (baseBean.getCode() == 0) {
						// With an empty avaterStr, a successful setting response changes nothing
						// on screen.
						if (!TextUtils.isEmpty(avaterStr)) {
							ImageLoader.getInstance().displayImage(
									avaterStr,
									head,
									RuLaiApplication.Instance().getOptions());
							ToastUtils.showStaticShortToast(
									PersonalActivity.this, "设置头像 成功");
							// Storing the URL on the application and calling the optional listener
							// lets other screens pick up the new avatar without reloading the
							// profile.
							RuLaiApplication.Instance().resetAvatar(avaterStr);

							if (RuLaiApplication.Instance().onUserAvaterChangeredListener != null) {
								RuLaiApplication.Instance()
										.onUserAvaterChangeredListener
										.onChanged(avaterStr);
							}
						}
					} else {
						ToastUtils.showStaticShortToast(PersonalActivity.this,
								baseBean.getMsg());
					}
				} else {
					ToastUtils.showStaticShortToast(PersonalActivity.this,
							"网络连接失败，请检查您的网络");
				}
			}
		}
	}

}
