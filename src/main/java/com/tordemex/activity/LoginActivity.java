/*
 * Shows the phone and password sign-in screen and skips straight to MainActivity when GlobalShare
 * already reports a logged-in session. A login tap checks the phone format, a non-empty password
 * and the agreement checkbox, then shows a progress dialog and starts loader 1. That loader's
 * callback calls JavaHttpAPI.Login with the phone and password captured at tap time. When it
 * finishes, the dialog is dismissed, success opens MainActivity and closes this screen, and
 * failure shows a message. The loader is then destroyed so a later tap can start a new one. The
 * vehicle-type radio buttons write a value into GlobalShare and swap their top icons.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanLogin;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

public class LoginActivity extends Activity {

    /**
     * Intent extra key whose string value, when not empty, is shown in an info dialog by
     * showHintMsg at startup.
     */
    public static final String ACTIVITY_PARAM_HINT = "ACTIVITY_PARAM_HINT";

    /**
     * Set by showWaitDialog so hideWaitDialog can dismiss it; stays null until the first login
     * attempt.
     */
    private ProgressDialog waitDialog = null;

    EditText phone;
    EditText password;
    TextView law;
    TextView forget;
    TextView add;
    CheckBox cb_agree;
    Button login;
    private RadioGroup rg_select_carType;
    private RadioButton rb_channel_taxi, rb_channel_car, rb_channel_ddriver;

    /**
     * Filled by login() and read later by the loader callback in createLoginLoader, so they must
     * be set before the loader starts.
     */
    String strPhone;
    String strPassword;
    String hintMeg;
    View.OnClickListener clickListener;
    private RadioGroup.OnCheckedChangeListener CheckedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rulai_activity_login);
        // Views are bound first; if a session already exists, autoLoginProcess then opens
        // MainActivity and finishes this activity.
        initView();
        showHintMsg();
        autoLoginProcess();

    }

    public void showHintMsg() {
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so neither
        // shows a dialog.
        hintMeg = this.getIntent().getStringExtra(this.ACTIVITY_PARAM_HINT);
        if (!TextUtils.isEmpty(hintMeg)) {
            CommonTools.showInfoDlg(this, "提示", hintMeg);
        }
    }

    public void showWaitDialog() {
        // Indeterminate and not cancelable (last argument false), so the user cannot close it
        // while the request runs; only hideWaitDialog closes it.
        waitDialog = ProgressDialog.show(this, "", "正在登录，请稍后...", true, false);
    }

    public void hideWaitDialog() {
        // Guards calls made before showWaitDialog has ever run.
        if (null != waitDialog) {
            waitDialog.dismiss();
        }
    }

    private void autoLoginProcess() {
        boolean isLogin = GlobalShare.isLogin();
        if (isLogin) {
            // 自动登录
            gotoMainActivity();
            // Finishing removes the login screen from the back stack, so going back from
            // MainActivity does not return here.
            finish();
        }
    }

    public void initView() {
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        law = (TextView) findViewById(R.id.law);
        forget = (TextView) findViewById(R.id.forget);
        add = (TextView) findViewById(R.id.add);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        rg_select_carType = (RadioGroup) findViewById(R.id.rg_select_cartype);
        rb_channel_taxi = (RadioButton) findViewById(R.id.rb_taxi);
        rb_channel_car = (RadioButton) findViewById(R.id.rb_car);
        rb_channel_ddriver = (RadioButton) findViewById(R.id.rb_ddriver);
        // This local shadows the strPhone field, so prefilling only sets the EditText; login()
        // reads the field's value from the EditText anyway.
        String strPhone = GlobalShare.getPhone();
        if (!TextUtils.isEmpty(strPhone)) {
            phone.setText(strPhone);
        }
        initClickListener();
    }

    public void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves the four views registered at the end of initClickListener
                // and dispatches by view id.
                switch (v.getId()) {
                    case R.id.login:
                        login();
                        break;
                    case R.id.law:
                        law();
                        break;
                    case R.id.add:
                        add();
                        // 点击新增加入车主
                        break;
                    case R.id.forget:
                        // 点击忘记密码
                        forget();
                    default:
                        break;

                }
            }
        };
        // 车型选择监听
        CheckedListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case stores a value through GlobalShare.setValuation ("4", "1" or "5"),
                // gives the chosen button its own top icon and gives the other two the shared
                // point icon.
                switch (checkedId) {
                    case R.id.rb_taxi:
                        GlobalShare.setValuation("4");
                        // 出租车点击选中后的效果图修改
                        Drawable topTaxiResource = getResources().getDrawable(
                                R.drawable.common_ic_taxi);
                        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the
                        // drawable's current bounds, so bounds must be set first or nothing is
                        // drawn.
                        topTaxiResource.setBounds(0, 0,
                                topTaxiResource.getMinimumWidth(),
                                topTaxiResource.getMinimumHeight());
                        rb_channel_taxi.setCompoundDrawables(null,
                                topTaxiResource, null, null);
                        // 背景视觉效果默认修改
                        Drawable topCarResource = getResources().getDrawable(
                                R.drawable.switcher_ic_point);
                        topCarResource.setBounds(0, 0,
                                topCarResource.getMinimumWidth(),
                                topCarResource.getMinimumHeight());
                        rb_channel_car.setCompoundDrawables(null,
                                topCarResource, null, null);
                        rb_channel_ddriver.setCompoundDrawables(null,
                                topCarResource, null, null);
                        break;
                    case R.id.rb_car:
                        GlobalShare.setValuation("1");
                        // 专车点击选中后的效果图修改
                        Drawable topCarRes = getResources().getDrawable(
                                R.drawable.common_ic_car);
                        topCarRes.setBounds(0, 0, topCarRes.getMinimumWidth(),
                                topCarRes.getMinimumHeight());
                        rb_channel_car.setCompoundDrawables(null, topCarRes,
                                null, null);

                        // 背景视觉效果默认修改
                        Drawable topCar = getResources().getDrawable(
                                R.drawable.switcher_ic_point);
                        topCar.setBounds(0, 0, topCar.getMinimumWidth(),
                                topCar.getMinimumHeight());
                        rb_channel_taxi.setCompoundDrawables(null, topCar,
                                null, null);
                        rb_channel_ddriver.setCompoundDrawables(null, topCar,
                                null, null);
                        break;
                    case R.id.rb_ddriver:
                        GlobalShare.setValuation("5");
                        // 代驾点击选中后的效果图修改
                        Drawable topdrive = getResources().getDrawable(
                                R.drawable.drive_service_icon);
                        topdrive.setBounds(0, 0, topdrive.getMinimumWidth(),
                                topdrive.getMinimumHeight());
                        rb_channel_ddriver.setCompoundDrawables(null, topdrive, null,
                                null);
                        // 背景视觉效果默认修改
                        Drawable drive = getResources().getDrawable(
                                R.drawable.switcher_ic_point);
                        drive.setBounds(0, 0, drive.getMinimumWidth(),
                                drive.getMinimumHeight());
                        rb_channel_car.setCompoundDrawables(null, drive, null, null);
                        rb_channel_taxi.setCompoundDrawables(null, drive, null, null);
                        break;
                    default:
                        break;
                }

            }

        };

        // Listeners take effect only after this registration, which runs from initView.
        login.setOnClickListener(clickListener);
        law.setOnClickListener(clickListener);
        forget.setOnClickListener(clickListener);
        add.setOnClickListener(clickListener);
        rg_select_carType.setOnCheckedChangeListener(CheckedListener);
    }

    // 法律条文部分
    public void law() {
        // Opens the terms page in a web view whose title matches the text the login toast asks the
        // user to accept.
        CommonTools.showWebPage(this, "如来专车用户及法律条款",
                "http://app-backend.example/mobile/yinsi");

    }

    // 忘记密码部分
    public void forget() {
        Intent intent = new Intent(this, Forget_passwordActivity.class);
        startActivity(intent);
    }

    // 点击新增加入车主
    public void add() {
        Intent i = new Intent(this, AddChooseActivity.class);
        startActivity(i);
    }

    public void login() {
        // Stored in fields rather than locals because the loader callback reads them after this
        // method returns.
        strPassword = password.getText().toString();
        strPhone = phone.getText().toString();
        // Checks run in order (phone format, non-empty password, agreement), and the first one
        // that fails shows its message and stops the login.
        boolean isPhone = CommonTools.isPhoneNumberOK(strPhone);
        if (!isPhone) {
            CommonTools.showInfoDlg(this, "提示", "手机号码错误！");
        } else {

            if (TextUtils.isEmpty(strPassword)) {
                CommonTools.showInfoDlg(this, "提示", "密码不能为空");
            } else {
                if (!cb_agree.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请同意《" + "如来专车用户及法律条款" + "》",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showWaitDialog();
                    // 登录流程
                    Loader<JsonBeanBase> loader = getLoaderManager().getLoader(1);
                    if (null == loader) {
                        getLoaderManager().initLoader(1, null, msgAsyncTaskLoaderCallback);
                    }
                }
            }

        }

    }

    public void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // 没关闭 LoginActivity
    }

    /**
     * onCreateLoader delegates to createLoginLoader, and onLoadFinished routes the result to
     * loginFinishCallback or to the network-error path.
     */
    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            return createLoginLoader();
        }

        public void onLoadFinished(Loader<JsonBeanBase> loader,
                                   JsonBeanBase result) {
            LoginActivity.this.hideWaitDialog();
            // A null result counts as a network failure: wrongCallBack runs first, then the error
            // dialog is shown.
            if (result != null) {
                loginFinishCallback(result);
            } else {
                wrongCallBack(loader.getId());
                CommonTools.showInfoDlg(LoginActivity.this, "提示", "网络错误");
            }
            // Destroying loader 1 after every result lets the next login() find no loader and
            // start a new request; otherwise getLoader(1) would return this one and nothing would
            // be sent.
            LoginActivity.this.getLoaderManager().destroyLoader(
                    loader.getId());
        }

        public void onLoaderReset(Loader<JsonBeanBase> loader) {

        }
    };

    public Loader<JsonBeanBase> createLoginLoader() {
        // Id 1 matches the id login() uses; the loader gets the URL, null parameters and
        // JsonBeanLogin.class, while the callback below supplies the result.
        BaseLoader loader = new BaseLoader(this, 1,
                "https://app-backend.example/api/Driver/DriverLogin", null, JsonBeanLogin.class);
        BaseLoader.AsynCallback callback = new BaseLoader.AsynCallback() {

            @Override
            public JsonBeanBase onCallback() {
                // Uses the strPhone and strPassword values set by the login() call that started
                // this loader.
                return JavaHttpAPI.Login(strPhone, strPassword);
            }
        };
        loader.setCallback(callback);
        return loader;
    }

    public void loginFinishCallback(JsonBeanBase result) {

        // The cast needs the result to be a JsonBeanLogin; any other JsonBeanBase subtype would
        // throw ClassCastException here.
        JsonBeanLogin jsonBean = (JsonBeanLogin) result;
        if (jsonBean.isSucc()) {
            gotoMainActivity();
            finish();
        } else {
            String msg = result.getErrorMsg();
            // Falls back to a generic message when the server's error text is null or empty.
            if (TextUtils.isEmpty(msg)) {
                msg = "未知错误";
            }
            CommonTools.showInfoDlg(this, "提示", msg);
        }

    }

    /**
     * Receives the loader id when the result is null, before the network-error dialog is shown;
     * the body is empty.
     */
    public void wrongCallBack(int id) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back launches the home screen in a new task and returns true, so this activity is not
        // finished; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
