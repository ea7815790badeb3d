/*
 * Covers the older main screen. It checks the driver's balance and order list, going on duty, and
 * receiving and grabbing a pushed offer. It checks that an offer's countdown stops when the offer
 * is closed or the screen is destroyed, and that the screen's message receiver is registered for
 * this app only. meView reaches the me page through the tag FragmentPagerAdapter gives its
 * fragments, and offer() is the shared setup for both countdown tests.
 */
package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.Constants;
import com.tordemex.GlobalShare;
import com.tordemex.activity.MainActivity;
import com.tordemex.activity.ServiceActivity;
import com.tordemex.driver.R;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

public class OldMainTest extends OldHarness {

    static View meView(MainActivity main) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so this finds the me page only once its fragment has been created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + MainActivity.PAGE_INDEX_ME).getView();
    }

    @Test
    public void mainScreenShowsTheDriverThenGoesOnDutyAndGrabsAPushedOffer() {
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        waitFor("balance and orders", () -> "320.5".equals(GlobalShare.getUser().getDecodeBalance()) && GlobalShare.getOrderList() != null);
        // The me page is read only after a pause and resume, so the shown balance and the one-item
        // list must survive them.
        c.pause().resume();
        View me = meView(main);
        assertEquals("320.5", ((TextView) me.findViewById(R.id.bill)).getText().toString());
        assertEquals(1, ((ListView) me.findViewById(R.id.list)).getAdapter().getCount());
        // None of these ids may be found anywhere in the older main screen's views.
        for (int driver : new int[]{R.id.butTop, R.id.lv_fragment_main, R.id.ll_my_balance_layout, R.id.tv_recommend_btn}) assertNull(main.findViewById(driver));

        main.findViewById(R.id.driver_ready).performClick();
        waitFor("on duty", () -> main.findViewById(R.id.dirver_off).getVisibility() == View.VISIBLE);
        assertEquals(1, StubServer.get().driver("13800000001").status);
        long id = placeOrder();
        waitFor("offer", () -> main.getWindow().getDecorView().findViewById(R.id.ll_start_price_layout) != null);
        View grab = main.getWindow().getDecorView().findViewById(R.id.ll_start_price_layout);
        View offer = grab;
        while (offer.findViewById(R.id.src_addr) == null) offer = (View) offer.getParent();
        assertEquals("天府广场", ((TextView) offer.findViewById(R.id.src_addr)).getText().toString());
        // Lets three seconds of the offer's countdown pass before the grab tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        grab.performClick();
        waitFor("grabbed", () -> shadowOf(main).peekNextStartedActivity() != null);
        ServiceActivity trip = nextOld(ServiceActivity.class);
        assertEquals("春熙路", ((TextView) trip.findViewById(R.id.dest_addr)).getText().toString());
        // After the grab, the trip screen shows the destination and the server order's status is
        // 20.
        assertEquals(20, StubServer.get().order(id).OrderStatus);
        main.findViewById(R.id.to_me).performClick();
        assertEquals(MainActivity.PAGE_INDEX_ME, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_title_layout).getVisibility());
    }

    /** Goes on duty and waits for a new order's offer; its grab button, still counting down. */
    static View offer(MainActivity main) {
        main.findViewById(R.id.driver_ready).performClick();
        waitFor("on duty", () -> main.findViewById(R.id.dirver_off).getVisibility() == View.VISIBLE);
        placeOrder();
        waitFor("offer", () -> main.getWindow().getDecorView().findViewById(R.id.ll_start_price_layout) != null);
        return main.getWindow().getDecorView().findViewById(R.id.ll_start_price_layout);
    }

    @Test
    public void offerClosedWithinItsFirstSecondsStopsCountingDown() {
        MainActivity main = main().get();
        View grab = offer(main);
        View offer = grab;
        while (offer.findViewById(R.id.close) == null) offer = (View) offer.getParent();
        // Closing the offer must remove it from the window's decor.
        offer.findViewById(R.id.close).performClick();
        waitFor("refused", () -> main.getWindow().getDecorView().findViewById(R.id.ll_start_price_layout) == null);
        // Three more seconds must still leave the grab button disabled, showing that the countdown
        // stopped with the offer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(grab.isEnabled());
    }

    @Test
    public void mainScreenClosedWhileAnOfferCountsDownStopsIt() {
        ActivityController<MainActivity> c = main();
        View grab = offer(c.get());
        // Destroying the screen while the offer counts down must stop the countdown the same way.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(grab.isEnabled());
    }

    @Test
    public void mainScreenTakesItsMessagesFromThisAppOnly() {
        main();
        int found = 0;
        // Exactly one receiver for MAIN_ACTIVITY_MSG must be registered, and it must carry
        // RECEIVER_NOT_EXPORTED so that other apps cannot deliver to it.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.getIntentFilter().hasAction(Constants.MAIN_ACTIVITY_MSG) && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0) found++;
        assertEquals(1, found);
    }
}
