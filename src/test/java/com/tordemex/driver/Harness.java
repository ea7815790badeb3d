package com.tordemex.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.service.http.HeartService;
import com.tordemex.stubserver.StubServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the replacement server (stubs/server) on port 80, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    @BeforeClass
    public static void startServer() {
        // Started once per test class. The reset before each test keeps state from passing between
        // tests.
        StubServer.start();
    }

    @Before
    public void resetServer() {
        StubServer.get().reset();
    }

    @After
    public void stopHeartBeat() {
        // Stops the heartbeat thread after each test so it cannot keep beating into the next
        // test's server.
        RuLaiApplication.Instance().getHeartTools().stopUploadHeartBeat();
    }

    /** The app's API calls, and the pages that it hands its token, went over HTTPS. */
    @After
    public void noCleartext() {
        // Fails every test in which any request went over plain HTTP. The set lists those
        // requests.
        assertEquals(Set.of(), StubServer.get().cleartext);
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advancing the paused looper by 20 ms and then sleeping 20 ms keeps its clock near
            // wall time. App timeouts and replies from network threads then line up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Pushes are delivered on every step, so a condition may wait on a push.
            deliverPushes();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The push channel: hands the server's JPush messages for this device's alias to the JPush stand-in. */
    static void deliverPushes() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is delivered before an alias is stored, because equals(null) is false. p[0] is
        // the alias, and p[1] and p[2] pass through unchanged.
        for (String[] p : StubServer.get().takeJPush())
            if (p[0].equals(app.getSharedPreferences("jpush", 0).getString("alias", null))) JPushInterface.deliver(app, p[1], p[2]);
    }

    /** Starts the activity that the app last asked to start, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        // This takes the intent off Robolectric's queue, so the next call sees the activity
        // started after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no intent or the wrong class, the failure names what was started instead.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the row that opens a date picker, sets the date (month from 0) and taps OK. */
    public static void pickDate(Activity a, int row, int year, int month, int day) {
        a.findViewById(row).performClick();
        // The click must have made a DatePickerDialog the latest dialog. Anything else throws
        // ClassCastException.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener's posted work before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the login form and taps login; returns the login screen. */
    public static LoginActivity login(String tel, String pwd, boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // setText replaces whatever the screen prefilled from stored credentials.
        type(login, R.id.et_user_phone, tel);
        type(login, R.id.et_password, pwd);
        ((CheckBox) login.findViewById(R.id.cb_isagreement)).setChecked(agree);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through the login screen and starts what it asks for: the heartbeat service and the main screen. */
    public static MainActivity loginToMain(String tel, String pwd) {
        LoginActivity login = login(tel, pwd, true);
        waitFor("login", login::isFinishing);
        // Robolectric does not run started services, so the heartbeat service is created and
        // started by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(HeartService.class, service).create().startCommand(0, 1);
        return next(MainActivity.class);
    }
}
