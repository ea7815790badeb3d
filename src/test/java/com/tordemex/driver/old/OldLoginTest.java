package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.tordemex.GlobalShare;
import com.tordemex.activity.LoginActivity;
import com.tordemex.activity.MainActivity;
import com.tordemex.driver.Harness;
import com.tordemex.driver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class OldLoginTest extends OldHarness {

    @Test
    public void loginChecksPasswordThenOpensMainAndLaterLogsInByItself() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("000000");
        login.findViewById(R.id.cb_agree).performClick();
        login.findViewById(R.id.login).performClick();
        Harness.waitFor("wrong password", () -> message().equals("手机号或密码错误"));

        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Harness.waitFor("login", login::isFinishing);
        Harness.next(MainActivity.class);
        assertEquals("13800000001", GlobalShare.getPhone());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }
}
