/*
 * Drives the real login, forgotten-password and change-password screens through Harness helpers,
 * against the stub server that Harness resets before each test. Most steps tap a button, then call
 * waitFor, which runs the main looper and delivers pushes until a visible outcome holds. A
 * finishing activity counts as success; a loading dialog that closes while the activity stays open
 * counts as a refusal. Each test then checks what the app saved locally and what the server
 * recorded.
 */
package com.tordemex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.personal.ChangePwdAct;
import com.tordemex.driver.activity.personal.ForgetPasswordActivity;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.service.http.HeartService;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, forgotten password and change password against the replacement server. */
public class AccountTest extends Harness {

    /** Logs the driver in through the login screen. */
    static void loggedIn(String tel, String pwd) {
        // Success is detected only by the login activity finishing, so this blocks until the
        // server accepts the credentials or waitFor times out.
        LoginActivity login = login(tel, pwd, true);
        waitFor("login", login::isFinishing);
    }

    @Test
    public void loginSavesSessionStartsHeartbeatAndMainScreenAndPrefillsNextTime() {
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity login = login("13800000001", "123456", true);
        // The request runs off the main thread, so the test waits for the activity to finish
        // instead of asserting straight after the tap.
        waitFor("login", login::isFinishing);

        assertFalse(SpUtils.getAuthorization(app).isEmpty());
        assertEquals("13800000001", RuLaiApplication.Instance().getUserBean().getTel());
        // getNextStartedService removes the intent from the queue, so only the first started
        // service is checked.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HeartService.class.getName(), service.getComponent().getClassName());
        assertNotNull(Harness.next(MainActivity.class));
        // The alias is written to the "jpush" preferences later, so it is polled rather than
        // asserted at once.
        waitFor("JPush alias", () -> app.getSharedPreferences("jpush", 0).getString("alias", null) != null);

        // A fresh login screen must show the phone number and password saved by the previous
        // login, with the rb_car option checked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_user_phone)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_car)).isChecked());
    }

    @Test
    public void loginIsRefusedByTheServerAndByTheFormsOwnChecks() {
        LoginActivity login = login("13800000001", "wrong1", true);
        // A closed loading dialog means the server's reply has arrived. The activity staying open
        // and the session token staying empty show that the login was refused.
        waitFor("reply", () -> !login.dialogLoading.isShowing());
        assertFalse(login.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.getTextOfLatestToast().contains("成功"));
        assertTrue(SpUtils.getAuthorization(login).isEmpty());

        // The empty phone number and the unticked agreement are checked as asserted straight after
        // the tap with no waitFor, so these checks run inside the click handler before any
        // request.
        login("", "123456", true);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        LoginActivity unticked = login("13800000001", "123456", false);
        assertEquals("请同意《如来专车用户及法律条款》", ShadowToast.getTextOfLatestToast());
        // A loading dialog that never showed proves that no request was sent.
        assertFalse(unticked.dialogLoading.isShowing());
    }

    @Test
    public void forcedLogoutOffersReLoginWithStoredCredentials() {
        loggedIn("13800000001", "123456");
        // Flag 110 is the extra that assertLoggedOut in MainTest expects when the app itself sends
        // the driver back to login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("flag", 110);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(((CheckBox) login.findViewById(R.id.cb_isagreement)).isChecked());
        // Tapping the right-hand button of the dialog the screen raises logs in again with the
        // stored credentials. The screen finishing confirms success.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogRight).performClick();
        waitFor("re-login", login::isFinishing);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeAndIdCard() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.etTel, "13800000001");
        Button sms = forget.findViewById(R.id.btnSmsCode);
        sms.performClick();
        // Waits until the server has issued a code for the number and the SMS button has been
        // disabled after the tap.
        waitFor("sms code", () -> StubServer.get().smsCode("13800000001") != null && !sms.isEnabled());

        // Picks a code that cannot match the server's: if the issued code is "0000" it types
        // "1111", otherwise "0000".
        type(forget, R.id.etCode, "0000".equals(StubServer.get().smsCode("13800000001")) ? "1111" : "0000");
        type(forget, R.id.etIdNumber, "510302199001011234");
        type(forget, R.id.etNewPwd, "abcdef");
        type(forget, R.id.etConfirmNewPwd, "abcdef");
        forget.findViewById(R.id.btnConfirm).performClick();
        waitFor("refusal", () -> !forget.dialogLoading.isShowing());
        // The server must reject the wrong code and leave the screen open.
        assertFalse(forget.isFinishing());

        // Only the code field changes. The other fields keep the values typed above for the second
        // attempt.
        type(forget, R.id.etCode, StubServer.get().smsCode("13800000001"));
        forget.findViewById(R.id.btnConfirm).performClick();
        waitFor("reset", forget::isFinishing);

        // After the reset, the old password must be refused and the new one accepted.
        LoginActivity old = login("13800000001", "123456", true);
        waitFor("refusal", () -> !old.dialogLoading.isShowing());
        assertFalse(old.isFinishing());
        loggedIn("13800000001", "abcdef");
    }

    @Test
    public void changedPasswordIsCheckedByTheServerAndSaved() {
        loggedIn("13800000001", "123456");
        ChangePwdAct change = Robolectric.buildActivity(ChangePwdAct.class).setup().get();
        // A wrong old password must be refused by the server, not by the form.
        type(change, R.id.etOldPwd, "111111");
        type(change, R.id.etNewPwd, "newpwd1");
        type(change, R.id.etConfirmPwd, "newpwd1");
        change.findViewById(R.id.btnSubmit).performClick();
        waitFor("refusal", () -> !change.dialogLoading.isShowing());
        assertFalse(change.isFinishing());

        type(change, R.id.etOldPwd, "123456");
        change.findViewById(R.id.btnSubmit).performClick();
        waitFor("change", change::isFinishing);
        // The new password is written both to the local saved credentials and to the server's
        // driver record.
        assertEquals("newpwd1", SpUtils.getUserNameAndPWD(change).getUserPwd());
        assertEquals("newpwd1", StubServer.get().driver("13800000001").Password);
    }
}
