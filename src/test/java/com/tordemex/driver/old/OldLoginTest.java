/*
 * Checks the older login screen against the stub server: a wrong password raises an alert, and a
 * right one opens the main screen and makes later launches skip the form. It also checks that an
 * expired ticket is renewed by itself for a taxi login, for a file upload and for a JSON post.
 */
package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.activity.LoginActivity;
import com.tordemex.activity.MainActivity;
import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class OldLoginTest extends OldHarness {

    @Test
    public void loginChecksPasswordThenOpensMainAndLaterLogsInByItself() {
        LoginActivity login = start(LoginActivity.class, null).get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("000000");
        login.findViewById(R.id.cb_agree).performClick();
        login.findViewById(R.id.login).performClick();
        // The wrong password must raise the phone-or-password-wrong alert; the same screen is then
        // reused with the right password.
        waitFor("wrong password", () -> dialog("手机号或密码错误") != null);

        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor("login", login::isFinishing);
        nextOld(MainActivity.class);
        assertEquals("13800000001", GlobalShare.getPhone());

        // A new login screen must finish at once and start MainActivity, because the session from
        // the login above is still held in GlobalShare.
        LoginActivity again = start(LoginActivity.class, null).get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taxiDriverLogsInThenAgainByItselfWhenTheTicketExpires() {
        LoginActivity login = start(LoginActivity.class, null).get();
        // Chooses the taxi option before logging in as driver 2.
        login.findViewById(R.id.rb_taxi).performClick();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.cb_agree).performClick();
        login.findViewById(R.id.login).performClick();
        waitFor("login", login::isFinishing);
        // Resetting the stub server expires the ticket, and the next API call must still succeed
        // by logging in again.
        StubServer.get().reset();
        assertTrue(api("Driver/GetDriverInfor").isSucc());
    }

    @Test
    public void anUploadAndAJsonPostLogInAgainAndGoThroughWhenTheTicketExpires() throws IOException {
        JavaHttpAPI.Login("13800000001", "123456");
        File photo = File.createTempFile("pic", ".jpg");
        // Any small file will do; only the upload path is exercised.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Each kind of request runs right after a reset, so the multipart upload and the JSON post
        // must each renew the ticket. The raw reply is given as the assertion message.
        StubServer.get().reset();
        String sent = JavaHttpAPI.uploadFile("https://driver-api.example/api/Driver/UpdateHandIDCardNew", photo.getPath());
        assertTrue(sent, new Gson().fromJson(sent, JsonBeanBase.class).isSucc());
        StubServer.get().reset();
        String posted = JavaHttpAPI.doPostJsonData("https://car.service.example/api/Driver/GetDriverInfor", "{}");
        assertTrue(posted, new Gson().fromJson(posted, JsonBeanBase.class).isSucc());
    }
}
