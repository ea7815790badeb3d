/*
 * Signs a driver in with a phone number, a password and a driver type picked by radio buttons, and
 * prefills these fields from credentials that SpUtils saved earlier. validate checks the input and
 * calls loginHttp.login, and the reply reaches update because this activity observes loginHttp. On
 * success, update saves the credentials and driver info and stores the token. It also sets the
 * token as an Authorization header on the shared client, starts HeartService, posts a push-alias
 * message to mHandler and opens MainActivity. mHandler and the two TagAliasCallback objects
 * register the alias or the tags with JPushInterface. They resend the same message 60 s later when
 * the result code is 6002 and the device is connected. A launch extra "flag" can check the
 * agreement box or offer an automatic login through a notice dialog.
 */
package com.tordemex.driver.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.activity.JoinVebViewAct;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.MoreVebViewAct;
import com.tordemex.driver.model.jsonbean.LoginBean;
import com.tordemex.driver.model.jsonbean.UserPwd;
import com.tordemex.driver.service.http.HeartService;
import com.tordemex.driver.service.http.LoginHttp;
import com.tordemex.driver.tools.ExampleUtil;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.DialogNotice;

import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseAct implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, Observer {

    private TextView tv_user_low, tv_driver_join, tv_forget_password;
    private EditText et_user_phone, et_password;
    private Button btn_login;
    private CheckBox cb_isagreement;
    /**
     * Loaded in onCreate to prefill the fields and to drive the automatic login. validate replaces
     * its values with what was typed, and update writes it to storage only after a successful
     * login.
     */
    private UserPwd userPwd;
    private LoginHttp loginHttp;
    private RadioGroup rg_driver_type;
    private RadioButton rb_taxi, rb_car, rb_runner, rb_ddriver;
    /**
     * Login code sent with each request: 1, 2, 4 or 8 from the radio buttons, or the fallback 1
     * from setDriverType.
     */
    private int driverType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginHttp = new LoginHttp(this);
        // Registered before initIntent runs, because initIntent may start a login straight away.
        loginHttp.addObserver(this);

        // Must be read before initView, which prefills from it and calls getUserName().length(),
        // so a non-null user name is expected.
        userPwd = SpUtils.getUserNameAndPWD(this);
        initView();
        initIntent();
        initListeners();
    }


    private void initView() {
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        cb_isagreement = (CheckBox) findViewById(R.id.cb_isagreement);
        tv_user_low = (TextView) findViewById(R.id.tv_low_txt);

        rg_driver_type = (RadioGroup) findViewById(R.id.rg_car_type);
        rb_taxi = (RadioButton) findViewById(R.id.rb_taxi);
        rb_car = (RadioButton) findViewById(R.id.rb_car);
        rb_runner = (RadioButton) findViewById(R.id.rb_runner);
        rb_ddriver = (RadioButton) findViewById(R.id.rb_ddriver);

        tv_driver_join = (TextView) findViewById(R.id.tv_driver_join_btn);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password_btn);

        // The listener is attached before setDriverType, so the setChecked calls there also run
        // onCheckedChanged, which assigns the same code.
        rg_driver_type.setOnCheckedChangeListener(this);

        et_user_phone.setText(userPwd.getUserName());
        et_password.setText(userPwd.getUserPwd());
        // Puts the cursor after the prefilled phone number.
        et_user_phone.setSelection(userPwd.getUserName().length());

        setDriverType(userPwd.getDriverType());
    }

    /**
     * Maps a stored code to a radio button: 1 car, 2 taxi, 4 ddriver, 8 runner. Any other positive
     * code is kept in driverType but checks no button. Zero or a negative code falls back to 1;
     * for example, a stored 0 gives driverType 1 without checking rb_car.
     */
    private void setDriverType(int type) {
        if (type > 0) {
            if (type == 1) {
                rb_car.setChecked(true);
            } else if (type == 2) {
                rb_taxi.setChecked(true);
            } else if (type == 4) {
                rb_ddriver.setChecked(true);
            } else if (type == 8) {
                rb_runner.setChecked(true);
            }
            driverType = type;
        } else {
            driverType = 1;
        }
    }

    private void initListeners() {
        btn_login.setOnClickListener(this);
        tv_user_low.setOnClickListener(this);
        tv_driver_join.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces what getIntent returns; initIntent is called only from onCreate.
        setIntent(intent);
    }

    private void initIntent() {
        // -1 when the extra is absent, which matches neither branch.
        int flag = getIntent().getIntExtra("flag", -1);
        // For flag 110 the dialog's right button logs in with the stored userPwd values, skipping
        // validate's checks, and then closes the dialog.
        if (flag == 110) {
            cb_isagreement.setChecked(true);
            final DialogNotice dialogNotice = new DialogNotice(this);
            dialogNotice.show();

            dialogNotice.setOnRightBtnClickListener(new DialogNotice.OnRightBtnClickListener() {
                @Override
                public void onRightBtnClick() {
                    loginHttp.login(userPwd.getUserName(), userPwd.getUserPwd(), userPwd.getDriverType());
                    if (dialogLoading != null) {
                        dialogLoading.show();
                    }
                    dialogNotice.cancel();
                }
            });

        } else if (flag == 112) {
            // Flag 112 only ticks the agreement box.
            cb_isagreement.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_low_txt:
                //查看如来约租车用户及法律条款
                Intent intentSpecialUserTreaty = new Intent(LoginActivity.this, MoreVebViewAct.class);
                intentSpecialUserTreaty.putExtra("url", "/Passenger/SpecialUserTreaty");
                intentSpecialUserTreaty.putExtra("title", "用户协议");
                startActivity(intentSpecialUserTreaty);
                break;

            case R.id.btn_login:
                //登录
                validate();
                break;
            case R.id.tv_driver_join_btn:

                //司机加盟
                Intent intentDriverJoin = new Intent(LoginActivity.this, JoinVebViewAct.class);
                intentDriverJoin.putExtra("url", "http://page.app.example/Driver/Joins?isApp=1");
                intentDriverJoin.putExtra("title", "司机加盟");
                startActivity(intentDriverJoin);
                break;

            case R.id.tv_forget_password_btn:
                Intent in = new Intent(this, ForgetPasswordActivity.class);
                startActivity(in);
                break;

        }

    }

    /**
     * 执行登录
     */
    private void validate() {
        // Checks the phone number, then the password, then the agreement box; the first failure
        // shows a toast and nothing is sent.
        String tel = et_user_phone.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();

        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showShortToast(this, "请输入手机号码");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(this, "请输入登录密码");
        } else if (!cb_isagreement.isChecked()) {
            ToastUtils.showShortToast(this, "请同意《如来专车用户及法律条款》");
        } else {
            dialogLoading.show();
            // userPwd takes the typed values right after the request is sent, and update saves it
            // only when the reply reports success.
            loginHttp.login(tel, pwd, driverType);
            if (userPwd != null) {
                userPwd.setUserName(tel);
                userPwd.setUserPwd(pwd);
                userPwd.setDriverType(driverType);
            } else {
                // The constructor takes the password first, then the phone number, then the type.
                userPwd = new UserPwd(pwd, tel, driverType);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every reply closes the loading dialog.
        if (dialogLoading.isShowing()) dialogLoading.cancel();

        Bundle bundle = (Bundle) data;
        // This reply uses the key "type", not "http_type". Any non-empty type other than "login"
        // shows a network-failure toast; an empty type does nothing.
        String type = bundle.getString("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("login")) {
                LoginBean loginBean = (LoginBean) bundle.getSerializable("response");
                if (loginBean != null) {
                    // isFlag true marks success. When it is false, the server's msg is shown, or a
                    // parse-error toast if msg is null.
                    if (loginBean.isFlag()) {
                        ToastUtils.showShortToast(this, "登录成功");
                        //设置帐号密码
                        SpUtils.setUserNameAndPWD(this, userPwd);
                        if (loginBean.getValue() != null) {
                            //账号的相关信息
                            SpUtils.saveDriverInfo(this, loginBean.getValue());
                            SpUtils.setAuthorization(this, loginBean.getValue().getToken());

                            // Later requests on the shared client carry the token; for example, a
                            // token "abc" gives the header "Basic abc".
                            RuLaiApplication.Instance().getMainHttp().client.addHeader("Authorization",
                                    "Basic " + loginBean.getValue().getToken());

                            if (loginBean.getValue() != null) {
                                RuLaiApplication.Instance().setUserBean(loginBean.getValue());
                            }
                            //开启心跳
                            Intent intent = new Intent(this, HeartService.class);
                            startService(intent);

                            // The alias is registered through mHandler so that the callback can
                            // post the same message again for a retry.
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, loginBean.getValue().getAlias()));
                            Intent in = new Intent(this, MainActivity.class);
                            startActivity(in);
                            // Finishing removes the login screen, so going back from MainActivity
                            // does not return here.
                            finish();
                        } else {
                            ToastUtils.showShortToast(this, "登录失败，请重试");
                        }
                    } else {
                        if (loginBean.getMsg() != null) {
                            ToastUtils.showShortToast(this, loginBean.getMsg());
                        } else {
                            ToastUtils.showShortToast(this, "登录数据解析出错");
                        }
                    }

                } else {
                    ToastUtils.showShortToast(this, "数据异常，请重试");
                }
            } else {
                ToastUtils.showShortToast(this, "网络连接失败,请检测您的网络");
            }
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any other id leaves driverType unchanged.
        switch (checkedId) {
            case R.id.rb_taxi:
                driverType = 2;
                break;
            case R.id.rb_car:
                driverType = 1;
                break;
            case R.id.rb_ddriver:
                driverType = 4;
                break;
            case R.id.rb_runner:
                driverType = 8;
                break;
        }

    }

    // 极光推送
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * What codes for mHandler: 1001 sets the alias and 1002 sets the tags.
     */
    private static final int MSG_SET_TAGS = 1002;
    /**
     * Handles the alias result. Code 0 is logged as success. Code 6002 reposts MSG_SET_ALIAS with
     * the same alias after 60000 ms if ExampleUtil reports a connection, and otherwise logs "No
     * network". Any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtils.e(logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.e(logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        LogUtils.e("No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.e(logs);
            }

        }

    };
    /**
     * Same handling as mAliasCallback, but a 6002 result reposts MSG_SET_TAGS with the same tag
     * set.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtils.e(logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.e(logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        LogUtils.e("No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.e(logs);
            }

        }

    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * retries posted from the callbacks run on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Each message sets either the alias or the tags, passing null for the other,
                    // and uses the matching callback; resumePush then runs for both.
                    JPushInterface.setAliasAndTags(LoginActivity.this, (String) msg.obj, null, mAliasCallback);
                    JPushInterface.resumePush(LoginActivity.this);
                    break;

                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(LoginActivity.this, null, (Set<String>) msg.obj, mTagsCallback);
                    JPushInterface.resumePush(LoginActivity.this);
                    break;

                default:
                    // Any unknown message code is only logged.
                    LogUtils.e("Unhandled msg - " + msg.what);
            }
        }
    };
}
