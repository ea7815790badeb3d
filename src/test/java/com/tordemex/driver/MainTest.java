/*
 * Exercises the main screen after a real login through Harness, against the stub server. Helpers
 * put the driver on duty, have the server place a passenger order, and wait for the DialogOrder
 * offer to appear. Each test then drives a tap or a server event, such as a forced logout, a
 * pushed notice, a cancellation or a reset, and checks both the screen and the server's records.
 * waitFor runs the main looper and delivers pushes, so server-side changes reach the app only
 * while a test waits.
 */
package com.tordemex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.navigation.NavigationAct;
import com.tordemex.driver.activity.order.OrderListAct;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.db.dao.JPushNoticeDao;
import com.tordemex.driver.model.jsonbean.MessageBean;
import com.tordemex.driver.model.jsonbean.OrderBeanList;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.tools.HeartTools;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.widget.DialogOffLineMapNotice;
import com.tordemex.driver.widget.DialogOrder;
import com.tordemex.driver.widget.OnlineAnimButton;
import com.tordemex.stubserver.Backend;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** The main screen: tabs, driver info, on/off duty, heartbeat, order offers, accept mode, notices. */
public class MainTest extends Harness {

    /**
     * The one driver number that every test here logs in with.
     */
    static final String TEL = "13800000001";

    /**
     * Taps the top button and waits for its text to switch to the listening label, which shows the
     * server accepted the on-duty request.
     */
    static MainActivity onDuty() {
        MainActivity main = loginToMain(TEL, "123456");
        main.findViewById(R.id.butTop).performClick();
        waitFor("on duty", () -> "听单".equals(status(main)));
        return main;
    }

    /**
     * The duty state is read from the button's label, so the tests compare against its displayed
     * strings.
     */
    static String status(MainActivity main) {
        return ((OnlineAnimButton) main.findViewById(R.id.butTop)).getText().toString();
    }

    /** A passenger's order near the driver's stand-in position. */
    static long placeOrder(int orderType) {
        return placeOrder(orderType, null);
    }

    static long placeOrder(int orderType, byte[] voice) {
        Map<String, String> form = new HashMap<>();
        form.put("Tel", "13900000009");
        form.put("StartAddress", "人民南路一段1号");
        form.put("StartLatitude", "30.6590");
        form.put("StartLongitude", "104.0650");
        form.put("EndAddress", "春熙路");
        form.put("EndLatitude", "30.6570");
        form.put("EndLongitude", "104.0800");
        form.put("OrderType", String.valueOf(orderType));
        form.put("CarType", "1");
        return StubServer.get().placeOrder(form, voice);
    }

    /**
     * Polls until the latest dialog is a showing DialogOrder. Any other dialog on top keeps the
     * test waiting.
     */
    static DialogOrder offer() {
        waitFor("order offer", () -> ShadowDialog.getLatestDialog() instanceof DialogOrder
                && ShadowDialog.getLatestDialog().isShowing());
        return (DialogOrder) ShadowDialog.getLatestDialog();
    }

    @Test
    public void mainScreenHasThreeTabsAndShowsDriverInfo() {
        MainActivity main = loginToMain(TEL, "123456");
        waitFor("driver info", () -> "张师傅".equals(text(main, R.id.tv_driver_name)));
        assertTrue(text(main, R.id.tv_today_water).endsWith("元"));
        assertEquals("出车", status(main));
        // These layout ids still exist in R, but the main layout must not contain such views.
        for (int older : new int[]{R.id.to_me, R.id.list, R.id.bill_count_layout, R.id.layout_recommend}) assertNull(main.findViewById(older));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_title_layout).getVisibility());
        // Switching tabs swaps which title bar is visible. Idling the looper applies the switch
        // before it is checked.
        main.findViewById(R.id.to_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.more_title_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_title_layout).getVisibility());
        main.findViewById(R.id.more_goback).performClick();
        main.findViewById(R.id.imgMainDriverIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_title_layout).getVisibility());
    }

    @Test
    public void goingOnAndOffDutyIsKeptByTheServer() {
        MainActivity main = onDuty();
        // The server records 1 for on duty and 0 for off duty.
        assertEquals(1, StubServer.get().driver(TEL).status);
        main.findViewById(R.id.butTop).performClick();
        waitFor("off duty", () -> "出车".equals(status(main)));
        assertEquals(0, StubServer.get().driver(TEL).status);
    }

    @Test
    public void heartbeatKeepsBeatingAndAppliesAForcedOffDuty() {
        MainActivity main = onDuty();
        Backend.Driver driver = StubServer.get().driver(TEL);
        // A nonzero latitude on the server's driver record shows that at least one heartbeat
        // arrived.
        waitFor("first beat", () -> driver.lat != 0);
        // The forced off-duty reaches the app as a push, which waitFor delivers. The toast must
        // show the text the server sent.
        StubServer.get().forceOffline(TEL, "你已经被系统收车");
        waitFor("forced off duty", () -> "出车".equals(status(main)));
        assertEquals("你已经被系统收车", ShadowToast.getTextOfLatestToast());
        // Clearing the latitude and waiting for a new value proves the heartbeat keeps running
        // after the forced off-duty.
        driver.lat = 0;
        waitFor("beat after the push", () -> driver.lat != 0);
    }

    @Test
    public void grabbedOfferStartsTheTrip() {
        MainActivity main = onDuty();
        long id = placeOrder(0);
        offer().findViewById(R.id.tv_grab_time).performClick();
        // The grabbing label appears as soon as the looper runs, before the server replies.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("抢单中", status(main));
        waitFor("trip screen", () -> {
            // peek leaves the intent queued, so getNextStartedActivity below can still take it and
            // read the order extra.
            Intent trip = shadowOf(main).peekNextStartedActivity();
            return trip != null && NavigationAct.class.getName().equals(trip.getComponent().getClassName());
        });
        OrderBeanList order = (OrderBeanList) shadowOf(main).getNextStartedActivity().getSerializableExtra("input_param_orderinfo");
        assertEquals(id, order.getID());
        // After the grab, the server holds the order in status 20 with this driver's number, and
        // the app has stopped listening for orders.
        assertEquals(20, StubServer.get().order(id).OrderStatus);
        assertEquals(TEL, StubServer.get().order(id).DriverTel);
        assertFalse(RuLaiApplication.Instance().isListenOrder);
    }

    @Test
    public void offerThatTimesOutOrIsGoneReturnsToListening() {
        MainActivity main = onDuty();
        placeOrder(0);
        DialogOrder first = offer();
        // Advances the looper clock 16 seconds, past the time the offer stays open, so it closes
        // unanswered and the driver returns to listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(first.isShowing());
        assertEquals("听单", status(main));

        long gone = placeOrder(0);
        DialogOrder second = offer();
        // The order is cancelled on the server before the tap, so the grab is refused. The order
        // stays in status 90 and no trip screen is started.
        StubServer.get().askCancel(gone);
        second.findViewById(R.id.tv_grab_time).performClick();
        waitFor("refusal", () -> "听单".equals(status(main)));
        assertEquals(90, StubServer.get().order(gone).OrderStatus);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reservationAtMidnightTomorrowShowsItsDayAndTime() {
        onDuty();
        synchronized (StubServer.get()) { // set before the offer is fetched
            // LocalDate's toString gives the ISO date, so the start time becomes the next day at
            // midnight in the server's date-time form.
            StubServer.get().order(placeOrder(1)).item().PerStartTime = LocalDate.now().plusDays(1) + " 00:00:00";
        }
        // The offer must label the time as the next day with its hour and minute.
        assertEquals("明天  00:00", ((TextView) offer().findViewById(R.id.tv_distance)).getText().toString());
    }

    @Test
    public void voiceTappedWhileItDownloadsPlaysWhenTheDownloadEnds() throws Exception {
        // A one-element array lets the listener lambda store the player it is given.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> {
            player[0] = p;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
        });
        // Reports 60 000 ms of media with no preparation delay for any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        onDuty();
        // The order carries 4096 zero bytes as its voice recording, so the offer shows a voice
        // control.
        placeOrder(0, new byte[4096]);
        ImageView icon = null;
        // The tap happens while the server's monitor is held, which guarantees it lands before the
        // voice download can finish. The loop polls until the offer appears or 15 s pass.
        for (long end = System.currentTimeMillis() + 15000; icon == null && System.currentTimeMillis() < end; Thread.sleep(20))
            synchronized (StubServer.get()) { // the server, held, serves no voice before the tap
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (ShadowDialog.getLatestDialog() instanceof DialogOrder d && d.isShowing()) {
                    d.findViewById(R.id.lltVoice).performClick();
                    icon = d.findViewById(R.id.imgVoice);
                }
            }
        // While the voice is downloading, the icon shows the loading drawable.
        assertEquals(R.drawable.load_dialog, shadowOf(icon.getDrawable()).getCreatedFromResId());
        waitFor("voice plays", () -> player[0].isPlaying());
        // Once playback starts, the icon switches to the running voice animation.
        assertEquals(R.drawable.animation_list_voice, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        ((DialogOrder) ShadowDialog.getLatestDialog()).findViewById(R.id.btnDialogCancel).performClick();
        // Cancelling the offer releases the player, which the shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    static long heartThreads() {
        // Counts live threads named "heartThead", spelled as the thread's name is set.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && "heartThead".equals(t.getName())).count();
    }

    @Test
    public void heartbeatStoppedAndStartedAgainRunsOneThread() {
        loginToMain(TEL, "123456");
        HeartTools heart = RuLaiApplication.Instance().getHeartTools();
        heart.stopUploadHeartBeat();
        heart.startUploadHeartBeat();
        waitFor("one heartbeat thread", () -> heartThreads() == 1);
    }

    @Test
    public void closedMainScreenLeavesNoObserverOnTheSharedClient() {
        loginToMain(TEL, "123456");
        MainHttp http = RuLaiApplication.Instance().getMainHttp();
        // Counts the observers registered on the shared MainHttp before a second main screen is
        // created and destroyed. The count must return to the same number afterwards.
        int observers = http.countObservers();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(observers, http.countObservers());
    }

    @Test
    public void acceptModeIsSavedAndSentToTheServer() {
        MainActivity main = loginToMain(TEL, "123456");
        // The left button opens the accept-mode dialog. The choices made there must be stored
        // locally as order type 1 and radius 5.
        main.findViewById(R.id.butLeft).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        ((RadioGroup) mode.findViewById(R.id.rgOrderType)).check(R.id.tv_on_time_txt);
        ((RadioGroup) mode.findViewById(R.id.rgDistance)).check(R.id.rbDistanceTwo);
        mode.findViewById(R.id.btnOk).performClick();
        assertEquals(1, SpUtils.getAccecptOrderType(main));
        assertEquals(5, SpUtils.getRadius(main));
        // The server learns the new distance asynchronously, so it is polled.
        waitFor("server mode", () -> StubServer.get().driver(TEL).AccecptDistance == 5);
    }

    @Test
    public void unreadNoticesAreListedAndMarkedRead() {
        MainActivity main = loginToMain(TEL, "123456");
        ListView list = main.findViewById(R.id.lv_fragment_main);
        // The server starts with two unread notices for the driver. A pushed notice makes three
        // and appears at position 1, and one copy is stored in the local notice table.
        waitFor("notices", () -> list.getAdapter().getCount() == 2);
        StubServer.get().sendMessage(TEL, "调度通知", "请到火车站接客");
        waitFor("pushed notice", () -> list.getAdapter().getCount() == 3);
        assertEquals("调度通知", ((MessageBean.UnreadMessage) list.getAdapter().getItem(1)).getTitle());
        assertEquals(1, JPushNoticeDao.getInstance(main).getJPushNotices().size());
        View row = list.getAdapter().getView(2, null, list);
        // Deleting the row at position 2 marks its notice read on the server, which sets Review to
        // "1" and drops it from the list.
        row.findViewById(R.id.btnDelete).performClick();
        waitFor("marked read", () -> list.getAdapter().getCount() == 2);
        assertEquals("1", StubServer.get().driver(TEL).Messages.get(0).Review);
    }

    @Test
    public void offlineMapOfTheCurrentCityIsOfferedAndDownloaded() {
        MainActivity main = loginToMain(TEL, "123456");
        Dialog notice = null;
        // Picks the offline-map notice out of every dialog shown during login.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DialogOffLineMapNotice) notice = d;
        notice.findViewById(R.id.btnOk).performClick();
        Dialog shown = notice;
        waitFor("download", () -> !shown.isShowing());
        MKOfflineMap map = new MKOfflineMap();
        // A ratio of 100 means the map record for 75 has fully downloaded. remove then deletes it
        // again.
        assertEquals(100, map.getUpdateInfo(75).ratio);
        map.remove(75);
    }

    @Test
    public void unauthorisedReplyEndsTheSession() {
        loginToMain(TEL, "123456");
        // Resetting the server after login makes it reject the app's token, so the next request
        // gets an unauthorised reply.
        StubServer.get().reset();
        RuLaiApplication.Instance().getMainHttp().getDriverInfo();
        assertLoggedOut();
        // Opening another screen that sends a request must again lead to the logged-out state.
        Robolectric.buildActivity(OrderListAct.class).setup();
        assertLoggedOut();
    }

    static void assertLoggedOut() {
        waitFor("login screen", () -> {
            // peek leaves the intent queued, so the flag can still be read from it below.
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return login != null && LoginActivity.class.getName().equals(login.getComponent().getClassName());
        });
        // A forced logout opens the login screen with flag 110 and clears the stored
        // authorisation.
        assertEquals(110, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("flag", 0));
        assertTrue(SpUtils.getAuthorization(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
