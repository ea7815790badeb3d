/*
 * Lets a user reset a forgotten password in two server steps: first request an SMS code for the
 * phone number, then submit the phone number, a 4-character code, an 18-character ID number and
 * the new password twice. Both requests go through pwdHttpUtils, and this activity observes it.
 * Each reply comes back to update as a Bundle whose "http_type" tells which request it answers,
 * and update also dismisses the loading dialog that was shown when the request was sent. A
 * successful SMS reply starts a 60-second MyTimeCount that keeps the SMS button disabled and
 * counts down on its label. A successful reset closes the activity.
 */
package com.tordemex.driver.activity.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.service.http.PwdHttpUtils;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 忘记密码Act
 */
public class ForgetPasswordActivity extends BaseAct implements View.OnClickListener, Observer {

    private Button btnSmsCode, btnConfirm;
    private TextView back;
    private EditText etTel, etCode, etIdNumber, etNewPwd, etConfirmNewPwd;

    /**
     * Created once in onCreate and restarted after each successful SMS request; onDestroy cancels
     * it.
     */
    private MyTimeCount myTimeCount;// 定时器
    private PwdHttpUtils pwdHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // 60000 ms in total with a tick every 1000 ms, so the button label changes about once a
        // second for one minute.
        myTimeCount = new MyTimeCount(60 * 1000, 1000);
        pwdHttpUtils = new PwdHttpUtils(ForgetPasswordActivity.this);
        // Registered before any click can send a request, so every reply reaches update.
        pwdHttpUtils.addObserver(this);
        initview();
    }

    private void initview() {
        back = (TextView) findViewById(R.id.back);
        btnSmsCode = (Button) findViewById(R.id.btnSmsCode);
        // Starts disabled; the text watcher below enables it.
        btnSmsCode.setEnabled(false);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        etTel = (EditText) findViewById(R.id.etTel);
        etCode = (EditText) findViewById(R.id.etCode);
        etIdNumber = (EditText) findViewById(R.id.etIdNumber);
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        etConfirmNewPwd = (EditText) findViewById(R.id.etConfirmNewPwd);

        back.setOnClickListener(this);
        btnSmsCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        etTel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw, untrimmed text and enables the button only at exactly 11
                // characters, so 10 or 12 characters keep it disabled with the btn_shape8
                // background.
                if (s.length() == 11) {
                    // 按钮可以点击
                    btnSmsCode.setEnabled(true);
                    btnSmsCode.setBackgroundResource(R.drawable.btn_xiaoguo);
                } else {
                    btnSmsCode.setEnabled(false);
                    btnSmsCode.setBackgroundResource(R.drawable.btn_shape8);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnSmsCode:
                // The watcher only counted characters, so the trimmed number is checked again here
                // before anything is sent.
                String mobile = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入手机号码");
                    break;
                }
                if (!AppUtils.isMobileNO(mobile)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入正确的手机号码");
                    break;
                }

                // The loading dialog (from BaseAct) stays up until update receives the reply and
                // cancels it.
                pwdHttpUtils.getSmsCode(mobile);
                dialogLoading.show();
                break;
            case R.id.btnConfirm:
                // Each check below breaks out of the switch at the first failure with a toast, so
                // no request is sent until every field passes.
                String mobileNo = etTel.getText().toString().trim();
                String validateCode = etCode.getText().toString().trim();
                String IDCard = etIdNumber.getText().toString().trim();
                String newPassword = etNewPwd.getText().toString().trim();

                String checkPassword = etConfirmNewPwd.getText().toString().trim();

                if (TextUtils.isEmpty(mobileNo)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入手机号码");
                    break;
                }
                if (!AppUtils.isMobileNO(mobileNo)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入正确的手机号码");
                    break;
                }
                if (TextUtils.isEmpty(validateCode)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入手机验证码");
                    break;
                }
                // Lengths are exact: the code must be 4 characters and the ID number 18. The
                // password must be 6 to 18 characters, so 5 characters fails and 18 passes.
                if (validateCode.length() != 4) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入正确的验证码");
                    break;
                }
                if (TextUtils.isEmpty(IDCard)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入身份证号码");
                    break;
                }
                if (IDCard.length() != 18) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入正确的身份证号码");
                    break;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入新密码");
                    break;
                }
                if (newPassword.length() > 18 || newPassword.length() < 6) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入6~18位新密码");
                    break;
                }
                if (TextUtils.isEmpty(checkPassword)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "请输入确认密码");
                    break;
                }
                // Both values are compared after trimming, so " abc123" and "abc123" count as
                // equal.
                if (!checkPassword.equals(newPassword)) {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "两次密码输入不一致");
                    break;
                }
                //执行修改密码
                dialogLoading.show();
                pwdHttpUtils.forgetPwd(mobileNo, validateCode, IDCard, newPassword, checkPassword);

                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every reply closes the dialog, whatever its type.
        if (dialogLoading.isShowing()) dialogLoading.cancel();

        // Assumes the observable always passes a Bundle.
        Bundle bundle = (Bundle) data;
        String typ = bundle.getString("http_type");

        // A reply with a missing or empty type only closes the dialog.
        if (!TextUtils.isEmpty(typ)) {
            if (typ.equals("forget_pwd")) {
                BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
                // A null response bean is reported to the user as a network failure.
                if (baseBean != null) {
                    // Code 0 means success; any other code shows the server's msg text.
                    if (baseBean.getCode() == 0) {
                        ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "密码修改成功");
                        finish();
                    } else {
                        ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, baseBean.getMsg());
                    }
                } else {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "网络连接失败，请检测您的网络");
                }
            } else if (typ.equals("get_sms_code")) {
                BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        // Starting the countdown and disabling the button here blocks further SMS
                        // requests until onFinish, about 60 s later.
                        myTimeCount.start();
                        btnSmsCode.setEnabled(false);
                        btnSmsCode.setBackgroundResource(R.drawable.btn_shape8);
                    } else {
                        ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, baseBean.getMsg());
                    }
                } else {
                    ToastUtils.showStaticShortToast(ForgetPasswordActivity.this, "网络连接失败，请检测您的网络");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer change the button after the activity is gone.
        myTimeCount.cancel();
    }

    /**
     * Countdown that shows the remaining seconds on btnSmsCode and, when it ends, restores the
     * button's enabled state, background and label.
     */
    class MyTimeCount extends CountDownTimer {

        public MyTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnSmsCode.setBackgroundResource(R.drawable.btn_xiaoguo);
            btnSmsCode.setEnabled(true);
            btnSmsCode.setText("验证");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42500 ms left shows "42s".
            btnSmsCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");

        }
    }
}
