/*
 * Changes the account password. The submit handler validates the three fields locally, and only
 * then shows the loading dialog and calls PwdHttpUtils.changePwd. The reply comes back through the
 * Observer update callback registered in onCreate, as a Bundle tagged with http_type. On success
 * the new password is saved through SpUtils and the page closes.
 */
package com.tordemex.driver.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.model.jsonbean.CancelOrderBean;
import com.tordemex.driver.service.http.PwdHttpUtils;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 修改密码页面
 */
public class ChangePwdAct extends BaseAct implements View.OnClickListener, Observer {
	private LinearLayout lltBack;
	private EditText etOldPwd, etNewPwd, etConfirmPwd;
	private Button btnSubmit;

	private TextView tvTitle;
	// 网络操作
	private PwdHttpUtils pwdHttpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_pwd);
		init();
		pwdHttpUtils = new PwdHttpUtils(this);
		// Registering this activity as an observer is what routes the reply of changePwd to
		// update.
		pwdHttpUtils.addObserver(this);
	}

	private void init() {
		lltBack = (LinearLayout) findViewById(R.id.lltBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		etOldPwd = (EditText) findViewById(R.id.etOldPwd);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		etConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);
		tvTitle.setText("修改密码");
		lltBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lltBack:
			finish();
			break;
		case R.id.btnSubmit:// 提交修改密码
			// All three inputs are trimmed first, so surrounding spaces never count toward the
			// length check or the match check.
			String oldPwd = etOldPwd.getText().toString().trim();
			String newPwd = etNewPwd.getText().toString().trim();
			String confirmPwd = etConfirmPwd.getText().toString().trim();
			if (TextUtils.isEmpty(oldPwd)) {
				ToastUtils.showStaticShortToast(this, "请输入旧密码");
				return;
			}
			if (TextUtils.isEmpty(newPwd)) {
				ToastUtils.showStaticShortToast(this, "请输入新密码");
				return;
			}
			// The checks run in order and stop at the first failure. For example, the 5-character
			// new password abc12 is rejected before the confirmation is looked at.
			if (newPwd.length() < 6) {
				ToastUtils.showStaticShortToast(this, "您设置的新密码少于6位");
				return;
			}
			if (TextUtils.isEmpty(confirmPwd)) {
				ToastUtils.showStaticShortToast(this, "请确认密码");
				return;
			}
			if (!newPwd.equals(confirmPwd)) {
				ToastUtils.showStaticShortToast(this, "两次密码输入不一致");
				return;
			}
			dialogLoading.show();
			pwdHttpUtils.changePwd(oldPwd, newPwd);
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The loading dialog is closed on every notification, before the type is inspected.
		if (dialogLoading.isShowing()) {
			dialogLoading.cancel();
		}
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		// An empty or missing type is ignored. Any type other than change_pwd shows the
		// network-failure message.
		if (!TextUtils.isEmpty(mType)) {
			if (mType.equals("change_pwd")) {

				CancelOrderBean resultBean = (CancelOrderBean) bundle
						.getSerializable("response");
				// A null response bean means the request failed; the page stays open.
				if (resultBean != null) {
					// Code 0 means success. The new password is read from the field again and
					// stored through SpUtils before the page closes; any other code shows the
					// server's message.
					if (resultBean.getCode() == 0) {
						// 修改成功
						ToastUtils.showShortToast(this, "修改成功");
						SpUtils.setUserNameAndPWD(this, etNewPwd.getText()
								.toString().trim());
						finish();
					} else {
						ToastUtils.showShortToast(this, resultBean.getMsg());
					}
				} else {
					ToastUtils.showShortToast(this, "网络连接失败,请检测您的网络");
				}

			} else {
				ToastUtils.showShortToast(this, "网络连接失败,请检测您的网络");
			}
		}
	}

}
