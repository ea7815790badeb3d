/*
 * Starts the stub server, then builds the launcher activity that the manifest declares. It prints
 * the package, class and title, then walks the content view tree and prints one line per view.
 * Indentation shows depth, and each line gives the class, resource name or hex id, text and hidden
 * state.
 */
package com.tordemex.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: the replacement server, then the manifest's
 * launcher activity, and prints what the screen shows. Not in the default test run:
 * mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // The server starts first, so any request the launcher activity sends while it is being
        // set up gets an answer.
        StubServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher class is resolved from the package manager, not named here, so it follows
        // whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup moves the activity through create, start and resume, so the views it lays out in
        // those steps exist before the dump.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Launched " + cls.getName() + " of " + pkg + " (title: " + activity.getTitle() + ")");
        dump(activity.findViewById(android.R.id.content), "");
    }

    /**
     * Recursive pre-order walk: each level adds two spaces of indentation.
     */
    private static void dump(View v, String indent) {
        StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // A view whose id has no resource entry, such as a generated id, throws
                // NotFoundException and is printed as hexadecimal instead.
                s.append(" @").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                s.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        // Any state but VISIBLE, whether INVISIBLE or GONE, is marked hidden.
        if (v.getVisibility() != View.VISIBLE) s.append(" (hidden)");
        System.out.println(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
