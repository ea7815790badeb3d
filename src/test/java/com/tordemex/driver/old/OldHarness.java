package com.tordemex.driver.old;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tordemex.GlobalShare;
import com.tordemex.activity.MainActivity;
import com.tordemex.driver.Harness;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The older screens keep their session in statics (GlobalShare): each test starts logged out. Their timers
 * stop in onDestroy, so the screens a test starts are destroyed after it.
 */
public abstract class OldHarness extends Harness {
    /**
     * Every screen a test starts, so destroyScreens can stop their timers.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void loggedOut() {
        // Resets every static the older screens read for the session. Null user and order list
        // make waits on them see only this test's loads.
        GlobalShare.setPhone("");
        GlobalShare.setVerifyCode("");
        GlobalShare.setBasicAuth("");
        GlobalShare.setValuation("1");
        GlobalShare.user = null;
        GlobalShare.setOrderList(null);
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            // Skips screens a test already destroyed itself, as
            // mainScreenClosedWhileAnOfferCountsDownStopsIt does.
            if (c.get().isDestroyed()) continue;
            // A failure tearing down one screen is printed, not thrown, so the rest are still
            // destroyed and the test's own result stands.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Location overrides set by a test must not reach later tests.
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.city");
    }

    /** The showing alert with this message, or null. */
    static AlertDialog dialog(String message) {
        // Only dialogs still showing count. A null message becomes "null" and so matches no real
        // message.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) return (AlertDialog) d;
        return null;
    }

    /** The last shown dialog, still showing, that holds this view, or null. */
    static Dialog holding(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog stacked on an older one with the same view id is found.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** Whether a progress dialog is showing. */
    static boolean spinning() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work posted by the click has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every order has the same addresses, which the trip and bill screens are checked against.
     */
    static long placeOrder() {
        return StubServer.get().placeOrder(Map.of("Tel", "13900000009", "StartAddress", "天府广场", "EndAddress", "春熙路",
                "StartLatitude", "30.6590", "StartLongitude", "104.0650", "EndLatitude", "30.6570", "EndLongitude", "104.0800"), null);
    }

    /** A call of the older API as the app makes it (session of GlobalShare). */
    static JsonBeanBase api(String path, Object... kv) {
        Map<String, String> f = new HashMap<>();
        // kv alternates name and value. Values go through String.valueOf so numbers can be passed,
        // and an odd length throws.
        for (int i = 0; i < kv.length; i += 2) f.put((String) kv[i], String.valueOf(kv[i + 1]));
        // Goes through JavaHttpAPI so the app's own session handling, including re-login, applies.
        return JavaHttpAPI.doRequest(1, "https://car.service.example/api/" + path, f, JsonBeanBase.class);
    }

    /** Logged in as driver 1, on duty, with a new order grabbed. */
    static long grabbed() {
        JavaHttpAPI.Login("13800000001", "123456");
        api("Driver/UpdateDriverState", "state", 1);
        long id = placeOrder();
        api("Order/ScrambleOrder", "OrderID", id);
        return id;
    }

    /** The older main screen, logged in as driver 1 the way LoginActivity leaves it. */
    ActivityController<MainActivity> main() {
        JavaHttpAPI.Login("13800000001", "123456");
        return start(MainActivity.class, null);
    }

    <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume until it is visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }

    /** The screen the app last asked to start, started as the system would. */
    <T extends Activity> T nextOld(Class<T> type) {
        // Consumes the next started intent. A different screen or none fails with that intent in
        // the message.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        // Started with the app's intent so its extras reach the screen.
        return start(type, intent).get();
    }

    /** Waits for the app to ask for a screen that matches; its intent. */
    static Intent started(Activity a, Predicate<Intent> which) {
        // One-element array because the lambda cannot assign a local.
        Intent[] found = new Intent[1];
        waitFor("screen", () -> {
            // Drains the for-result queue while waiting. Non-matching intents are discarded, and
            // it stops at the first match.
            for (IntentForResult r; found[0] == null && (r = shadowOf(a).getNextStartedActivityForResult()) != null; )
                if (which.test(r.intent)) found[0] = r.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the screen of this type that the app asks for (a result from), as the system would. */
    <T extends Activity> T child(Activity a, Class<T> type) {
        return start(type, started(a, i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()))).get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void back(Activity a, Activity child) {
        // The child must have finished itself before its result is delivered.
        assertTrue(child.isFinishing());
        shadowOf(a).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps a photo button, picks the album in the chooser and answers with a new image. */
    static void photo(Activity a, int button) throws IOException {
        a.findViewById(button).performClick();
        // Item 1 of the chooser is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = started(a, i -> Intent.ACTION_PICK.equals(i.getAction()));
        File f = File.createTempFile("pic", ".png");
        // A real 30×20 PNG, so code that decodes the picked image gets a valid file.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", f);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }
}
