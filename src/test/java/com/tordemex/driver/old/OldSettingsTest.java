/*
 * Exercises the settings, account and More-tab screens under Robolectric against StubServer, each
 * test logging in first. Results are checked in StubServer's records, in GlobalShare and on the
 * screens. Screens opened with start() stand alone, while nextOld() is used to reach the activity
 * that a preceding click launched.
 */
package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.tordemex.GlobalShare;
import com.tordemex.activity.AboutActivity;
import com.tordemex.activity.CaiNiaoActivity;
import com.tordemex.activity.EvaluationActivity;
import com.tordemex.activity.FeedbackActivity;
import com.tordemex.activity.Forget_passwordActivity;
import com.tordemex.activity.LoginActivity;
import com.tordemex.activity.MassageActivity;
import com.tordemex.activity.ModifyPasswordActivity;
import com.tordemex.activity.RideActivity;
import com.tordemex.activity.SettingActivity;
import com.tordemex.activity.SimpleWebActivity;
import com.tordemex.activity.TestActivity;
import com.tordemex.activity.ZhiNanActivity;
import com.tordemex.driver.R;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Settings, password, feedback and the More tab's guide, messages, web pages and location log. */
public class OldSettingsTest extends OldHarness {

    @Test
    public void settingsCheckTheVersionShowEvaluationsAndAboutThenLogOut() {
        JavaHttpAPI.Login("13800000001", "123456");
        SettingActivity s = start(SettingActivity.class, null).get();
        s.findViewById(R.id.layout4).performClick();
        // The update check answers asynchronously, so the wait polls the latest alert dialog until
        // its message names version 1.1.0.
        waitFor("new version", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("发现新版本:1.1.0"));
        s.findViewById(R.id.layout7).performClick();
        ListView evaluations = (ListView) nextOld(EvaluationActivity.class).findViewById(R.id.evaluationlist);
        waitFor("evaluations", () -> evaluations.getAdapter() != null);
        // Each row is one string: the stars and comment two spaces apart, then the evaluation time
        // after a newline.
        assertEquals("5星  师傅很准时\n2024-05-20 09:12:33", evaluations.getAdapter().getItem(0));
        s.findViewById(R.id.layout8).performClick();
        // Only the ending is checked, so any text may come before the package's version name.
        assertTrue(text(nextOld(AboutActivity.class), R.id.testText).endsWith(AppUtils.getVerName(s)));
        s.findViewById(R.id.logout).performClick();
        // btn2 in the logout dialog confirms. The settings screen must then finish, the verify
        // code must be cleared to an empty string and LoginActivity must be launched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        assertTrue(s.isFinishing());
        assertEquals("", GlobalShare.getVerifyCode());
        nextOld(LoginActivity.class);
    }

    @Test
    public void passwordIsChangedThenResetWithTheSmsCodeAndFeedbackIsSent() {
        JavaHttpAPI.Login("13800000001", "123456");
        ModifyPasswordActivity m = start(ModifyPasswordActivity.class, null).get();
        // The old password is wrong on the first try. The new one stays typed, so only the old one
        // is retyped for the second try.
        type(m, R.id.password, "000000");
        type(m, R.id.newpassword, "abcdef");
        m.findViewById(R.id.btn).performClick();
        waitFor("wrong password", () -> dialog("原密码错误") != null);
        type(m, R.id.password, "123456");
        m.findViewById(R.id.btn).performClick();
        waitFor("changed", () -> dialog("成功") != null);
        ok(dialog("成功"));
        assertTrue(m.isFinishing());
        // Dismissing the success dialog finishes the screen, and StubServer now holds the new
        // password.
        assertEquals("abcdef", StubServer.get().driver("13800000001").Password);

        FeedbackActivity f = start(FeedbackActivity.class, null).get();
        type(f, R.id.edittext, "导航语音太小");
        f.findViewById(R.id.btn).performClick();
        waitFor("sent", f::isFinishing);
        // Feedback is recorded as the driver's phone number and the text. Index 0 means no earlier
        // feedback may be stored in StubServer.
        assertEquals(Map.of("Driver", "13800000001", "ContentText", "导航语音太小"), StubServer.get().feedbacks.get(0));

        Forget_passwordActivity p = start(Forget_passwordActivity.class, null).get();
        type(p, R.id.edittext4, "13800000001");
        p.findViewById(R.id.btn1).performClick();
        // The SMS code is read back from StubServer once it has been sent. The IDCard value on
        // file is retyped as proof.
        waitFor("sms", () -> StubServer.get().smsCode("13800000001") != null);
        type(p, R.id.edittext1, StubServer.get().smsCode("13800000001"));
        type(p, R.id.edittext2, StubServer.get().driver("13800000001").IDCard);
        type(p, R.id.edittext3, "654321");
        p.findViewById(R.id.btn2).performClick();
        waitFor("reset", p::isFinishing);
        assertEquals("654321", StubServer.get().driver("13800000001").Password);
    }

    @Test
    public void guideOpensItsPagesWithTheLoginCookieAndTheLogCounts() {
        JavaHttpAPI.Login("13800000001", "123456");
        ZhiNanActivity guide = start(ZhiNanActivity.class, null).get();
        guide.findViewById(R.id.layout1).performClick();
        SimpleWebActivity page = nextOld(SimpleWebActivity.class);
        assertEquals("http://car.driverguide.example/Driver/ZN_Zhuanche", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Opening the guide page must also leave the login token in the WebView cookie store as
        // tordemex_token for the server's host.
        assertEquals("tordemex_token=" + GlobalShare.getBasicAuth(), CookieManager.getInstance().getCookie("http://car.server.example"));
        guide.findViewById(R.id.layout4).performClick();
        CaiNiaoActivity beginner = nextOld(CaiNiaoActivity.class);
        assertEquals("http://car.driverguide.example/Driver/ZN_Jiedan", shadowOf((WebView) beginner.findViewById(R.id.webView)).getLastLoadedUrl());

        assertEquals(0, ((ListView) start(MassageActivity.class, null).get().findViewById(R.id.massagelist)).getCount());
        RideActivity ride = start(RideActivity.class, null).get();
        ride.findViewById(R.id.layout1).performClick();
        assertTrue(ride.findViewById(R.id.btn).isClickable());

        TestActivity log = start(TestActivity.class, null).get();
        // The log text may be empty at first, so "0" is prefixed before parsing: an empty text
        // reads as 0 and "2" as "02", which is 2. The wait ends once at least two entries are
        // counted.
        waitFor("log", () -> Integer.parseInt("0" + text(log, R.id.testText)) >= 2);
    }
}
