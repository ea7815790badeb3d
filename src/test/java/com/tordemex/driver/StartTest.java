/*
 * Checks app startup under Robolectric: launch() resolves the package's launcher intent, asserts
 * it targets GuideActivity and runs that activity through its lifecycle. The test calls it twice
 * and depends on that order. The first launch stays open on a guide with several pages. The
 * second, run after it in the same test, finishes at once and hands over to SplashAct, which
 * finishes after two seconds of main-looper time and opens LoginActivity.
 */
package com.tordemex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tordemex.driver.activity.GuideActivity;
import com.tordemex.driver.activity.SplashAct;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.widget.SwitchLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends Harness {

    private Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails here, before any screen is built, if the launcher entry stops naming the guide
        // screen.
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
    }

    @Test
    public void firstStartShowsGuideThenLaterStartsGoThroughSplashToLogin() throws Exception {
        Activity guide = launch();
        SwitchLayout pages = guide.findViewById(R.id.switchLayoutID);
        assertTrue(pages.getChildCount() > 1);
        assertTrue(!guide.isFinishing());

        Activity again = launch();
        assertTrue(again.isFinishing());
        SplashAct splash = Harness.next(SplashAct.class);
        // Main-looper work runs only when the looper is advanced, so two seconds of virtual time
        // must be enough for the splash to finish and start the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        LoginActivity login = Harness.next(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.et_user_phone));
        assertNotNull((EditText) login.findViewById(R.id.et_password));
        // The car option must already be selected on a fresh login screen.
        assertTrue(((RadioButton) login.findViewById(R.id.rb_car)).isChecked());
        assertNotNull(login.findViewById(R.id.cb_isagreement));
        assertNotNull(login.findViewById(R.id.tv_driver_join_btn));
        assertNotNull(login.findViewById(R.id.tv_forget_password_btn));
    }
}
