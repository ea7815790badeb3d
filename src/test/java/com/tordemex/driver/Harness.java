package com.tordemex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tordemex.stubserver.StubServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Base of the app's tests: the replacement server (stubs/server) on port 80, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void resetServer() {
        StubServer.get().reset();
    }

    @After
    public void stopHeartBeat() {
        RuLaiApplication.Instance().getHeartTools().stopUploadHeartBeat();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
        for (String[] p : StubServer.get().takeJPush())
            if (p[0].equals(app.getSharedPreferences("jpush", 0).getString("alias", null))) JPushInterface.deliver(app, p[1], p[2]);
    }

    /** Starts the activity that the app last asked to start, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
