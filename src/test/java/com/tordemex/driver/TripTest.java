/*
 * Robolectric tests of the driver's trip screen against the in-process StubServer. Each test that
 * needs a trip calls trip(), which puts the driver on duty, places an order at the stub, grabs it
 * from the offer screen and builds NavigationAct from the intent that the grab starts. Tests then
 * click through the UI and check two things: the screen, and the stub's own order record read
 * fresh through order(). Replies arrive asynchronously, so every server round trip is followed by
 * waitFor. The driver's position is steered through the system property stub.location.lat, which
 * standStill clears after each test.
 */
package com.tordemex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.navigation.NavigationAct;
import com.tordemex.driver.activity.travel.DeterminetheBillActivity;
import com.tordemex.driver.activity.travel.GaiPaiActivity;
import com.tordemex.driver.activity.travel.ServiceStopActivity;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.service.http.ServiceHttp;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.widget.DialogPassengerCanceledOrder;
import com.tordemex.stubserver.Backend;
import com.tordemex.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The trip: arrive, start, meter, new destination, passenger's cancel, reassignment, fare and summary. */
public class TripTest extends Harness {
    /**
     * Phone number under which the stub keeps the on-duty driver; used to read its status and the
     * order's declined list.
     */
    static final String TEL = "13800000001";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Order placed by trip(); read by order() and compared with app state and broadcast extras.
     */
    long id;
    /**
     * Count of heartbeat replies seen on the shared MainHttp, raised by the observer that trip()
     * adds.
     */
    int beats;

    @After
    public void standStill() {
        // Drops the latitude override set by the meter test, so that later tests start from the
        // stub's default position.
        System.clearProperty("stub.location.lat");
    }

    /** Driver 1 logs in, goes on duty, is offered a new order by the heartbeat and grabs it: the trip screen. */
    ActivityController<NavigationAct> trip() {
        MainTest.onDuty();
        // Adds 1 only when a notification's http_type is heart_beat and 0 for any other reply; the
        // cast expects every notification to be a Bundle.
        RuLaiApplication.Instance().getMainHttp().addObserver((o, d) -> beats += "heart_beat".equals(((Bundle) d).getString("http_type")) ? 1 : 0);
        // The passenger phone, pickup and destination given here are what the dial, title and
        // marker assertions expect; the returned id keys all later stub lookups.
        id = StubServer.get().placeOrder(Map.of("Tel", "13900000009", "StartAddress", "青羊区人民南路一段12号", "StartBuilding", "锦江宾馆",
                "StartLatitude", "30.6600", "StartLongitude", "104.0650", "EndAddress", "武侯区武侯祠大街231号", "EndBuilding", "武侯祠",
                "EndLatitude", "30.6511", "EndLongitude", "104.0546"), null);
        MainTest.offer().findViewById(R.id.tv_grab_time).performClick();
        // The grab reply is asynchronous: peek waits without consuming, then
        // getNextStartedActivity takes the intent that the grab started.
        waitFor("grab", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationAct.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the trip screen is live when it is returned.
        return Robolectric.buildActivity(NavigationAct.class, intent).setup();
    }

    Backend.Order order() {
        // Looked up on each call so that assertions see the stub's current state, not a snapshot.
        return StubServer.get().order(id);
    }

    @Test
    public void tripGoesToThePassengerArrivesStartsAndShowsTheServersMeter() {
        NavigationAct trip = trip().get();
        assertEquals(id, RuLaiApplication.Instance().orderId);
        assertEquals("去接乘客", text(trip, R.id.tvTitle));
        assertEquals("锦江宾馆", text(trip, R.id.tvStartAddr));
        // Overlay 0 is the pickup marker; its latitude 30.66 must match the StartLatitude
        // "30.6600" sent to placeOrder.
        Marker pickup = (Marker) ((MapView) trip.findViewById(R.id.mapview_layout)).getMap().getOverlays().get(0);
        assertEquals(30.66, pickup.getPosition().latitude, 1e-9);

        // Opens the dialer with the passenger's number from the order, through ACTION_DIAL,
        // without placing a call.
        trip.findViewById(R.id.driver_phone2).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());

        // The same button serves two steps: the first click reports arrival (title 等候乘客, stub
        // status 30) and the second starts the service (正在服务, status 40).
        trip.findViewById(R.id.start_btn).performClick();
        waitFor("arrived", () -> "等候乘客".equals(text(trip, R.id.tvTitle)));
        assertEquals(30, order().OrderStatus);
        trip.findViewById(R.id.start_btn).performClick();
        waitFor("started", () -> "正在服务".equals(text(trip, R.id.tvTitle)));
        assertEquals(40, order().OrderStatus);
        assertEquals(View.GONE, trip.findViewById(R.id.gaipai).getVisibility());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.stop_btn).getVisibility());

        // Meter loop: each pass moves the stub north by 0.0003 degrees, about 33 m (30.6589,
        // 30.6592, ...), restarts location and waits for one more heartbeat. It makes at most 4
        // passes and ends as soon as the server's item has a nonzero Distance.
        double lat = 30.6586;
        for (int i = 0; i < 4 && order().item().Distance == 0; i++) {
            System.setProperty("stub.location.lat", String.valueOf(lat += 0.0003));
            RuLaiApplication.Instance().reStartLocation();
            // Taken before waiting so that a heartbeat already counted cannot satisfy the wait.
            int n = beats;
            waitFor("heartbeat", () -> beats > n);
        }
        // Stopping must halt the heartbeat at once, before the screen shows the server's meter.
        trip.findViewById(R.id.stop_btn).performClick();
        assertTrue(RuLaiApplication.Instance().getHeartTools().isStop);
        Backend.Item it = order().item();
        assertTrue(it.Distance > 10);
        // Formatted with the same AppUtils helpers the screen uses, so the check follows the
        // server's numbers rather than a fixed text.
        assertEquals(AppUtils.calculateDistanceForStr(it.Distance), text(trip, R.id.KM));
        assertEquals(AppUtils.convertFloatForTwo(it.Price) + "元", text(trip, R.id.tv_total_price));
    }

    @Test
    public void newDestinationIsChosenAmongSearchedPlacesAndSentToTheServer() {
        NavigationAct trip = trip().get();
        // Tapping the destination opens a search dialog; the stub returns exactly one place for
        // 春熙.
        trip.findViewById(R.id.tvEndAddr).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ListView places = search.findViewById(R.id.lvSearchAddress);
        ((EditText) search.findViewById(R.id.etEnds)).setText("春熙");
        waitFor("places", () -> places.getAdapter().getCount() == 1);
        // Picks row 0 without a row view; the dialog closes once the new destination has been
        // sent.
        places.performItemClick(null, 0, 0);
        waitFor("new destination", () -> !search.isShowing());
        assertEquals("春熙路", text(trip, R.id.tvEndAddr));
        assertEquals("锦江区春熙路", order().item().EndAddress);
        assertEquals(30.6597, order().item().EndLatitude, 1e-9);
        // Overlay 1 is the destination marker, moved to the newly chosen place.
        Marker end = (Marker) ((MapView) trip.findViewById(R.id.mapview_layout)).getMap().getOverlays().get(1);
        assertEquals(104.0869, end.getPosition().longitude, 1e-9);
    }

    @Test
    public void passengersCancelRequestIsRefusedWithAReasonThenAgreedTo() {
        NavigationAct trip = trip().get();
        // The stub answers the cancel request with null; the request then reaches the driver
        // asynchronously as a DialogPassengerCanceledOrder.
        assertEquals(null, StubServer.get().askCancel(id));
        waitFor("cancel request", () -> ShadowDialog.getLatestDialog() instanceof DialogPassengerCanceledOrder);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Refusing first needs a reason: a checked option and a typed note, which the stub stores
        // joined as 乘客撒谎,已到上车点.
        ask.findViewById(R.id.btnCancel).performClick();
        ((CheckBox) ask.findViewById(R.id.cdLie)).setChecked(true);
        ((EditText) ask.findViewById(R.id.etReason)).setText("已到上车点");
        ask.findViewById(R.id.btnConfirm).performClick();
        waitFor("refusal", () -> !ask.isShowing());
        assertEquals("乘客撒谎,已到上车点", order().refuseReason);
        // A refused cancel puts the order back at status 20.
        assertEquals(20, order().OrderStatus);

        StubServer.get().askCancel(id);
        // The old dialog can still be the latest, so the wait also requires a different instance.
        waitFor("second request", () -> ShadowDialog.getLatestDialog() instanceof DialogPassengerCanceledOrder && ShadowDialog.getLatestDialog() != ask);
        // Agreeing finishes the trip, sets the order to 90, clears the app's current order, sets
        // the driver back to status 1 and sends a status-changed broadcast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitFor("agreed", trip::isFinishing);
        assertEquals(90, order().OrderStatus);
        assertEquals(0, RuLaiApplication.Instance().orderId);
        assertEquals(1, StubServer.get().driver(TEL).status);
        assertChanged();
        // The main screen must go back to 听单 once the cancelled order is gone.
        waitFor("listening again", () -> "听单".equals(MainTest.status(MainActivity.instance)));
    }

    void assertChanged() {
        // Only the last broadcast sent by the app is checked. It must announce a status change for
        // this order; a missing orderId extra reads as 0 and fails.
        Intent changed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(MainActivity.RECEIVER_ORDER_STATUS_CHANGED, changed.getAction());
        assertEquals(id, changed.getIntExtra("orderId", 0));
    }

    @Test
    public void reassignmentHandsTheOrderBackStopsTheHeartbeatAndLeavesTheTrip() {
        ActivityController<NavigationAct> trip = trip();
        trip.get().findViewById(R.id.gaipai).performClick();
        // The trip is paused while reassignment runs, so that resuming it later shows how it
        // reacts to the handed-back order.
        trip.pause();
        GaiPaiActivity gaiPai = next(GaiPaiActivity.class);
        ((CheckBox) gaiPai.findViewById(R.id.cdTrafficJam)).setChecked(true);
        ((EditText) gaiPai.findViewById(R.id.edittext)).setText("车辆故障");
        gaiPai.findViewById(R.id.btn).performClick();
        waitFor("reassigned", gaiPai::isFinishing);
        // Reassignment puts the order back at status 10 with no driver and adds this driver to its
        // declined list.
        assertEquals(10, order().OrderStatus);
        assertEquals(null, order().DriverTel);
        assertTrue(order().declined.contains(TEL));
        assertTrue(RuLaiApplication.Instance().getHeartTools().isStop);
        assertEquals(0, RuLaiApplication.Instance().orderId);
        trip.resume();
        // On resume the trip screen sees that it has no order left and finishes itself.
        assertTrue(trip.get().isFinishing());
    }

    @Test
    public void startOrReassignmentThatFailsIsNamedAndSaidSo() {
        // A fresh ServiceHttp with no logged-in session, so the start request fails at the stub.
        ServiceHttp http = new ServiceHttp(app);
        Bundle[] reply = new Bundle[1];
        http.addObserver((o, d) -> reply[0] = (Bundle) d);
        http.startOrderServicing(1001, "start", 10011, 0, 0, "", ""); // no session
        waitFor("start reply", () -> reply[0] != null);
        // Even a failed reply carries the request's type, so an observer can tell which call
        // failed.
        assertEquals(ServiceHttp.TYPE_ORDER_SERVICE_START, reply[0].getString("http_type"));
        // Built directly with string extras for order and item, without going through a trip.
        GaiPaiActivity gaiPai = Robolectric.buildActivity(GaiPaiActivity.class,
                new Intent(app, GaiPaiActivity.class).putExtra("orderId", "1001").putExtra("itemId", "10011")).setup().get();
        type(gaiPai, R.id.edittext, "车辆故障");
        gaiPai.findViewById(R.id.btn).performClick();
        // A failed reassignment is reported as a network failure toast.
        waitFor("failure", () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fareAddsFeesEndsTheOrderAndTheSummaryGoesOffDuty() {
        NavigationAct trip = trip().get();
        trip.findViewById(R.id.start_btn).performClick();
        waitFor("arrived", () -> "等候乘客".equals(text(trip, R.id.tvTitle)));
        trip.findViewById(R.id.start_btn).performClick();
        waitFor("started", () -> "正在服务".equals(text(trip, R.id.tvTitle)));
        trip.findViewById(R.id.stop_btn).performClick();
        DeterminetheBillActivity bill = next(DeterminetheBillActivity.class);
        ListView rows = bill.findViewById(R.id.lvPriceDetail);
        // The bill waits for the server's 3 price rows before fees are added.
        waitFor("bill", () -> rows.getAdapter().getCount() == 3);
        // A toll of 10 is entered and confirmed, and two taps on stopadd add 2 to parking, so the
        // total must be Price + 12.
        bill.findViewById(R.id.hightmoney).performClick();
        ((EditText) bill.findViewById(R.id.hightedit)).setText("10");
        bill.findViewById(R.id.hightbtn).performClick();
        bill.findViewById(R.id.stopadd).performClick();
        bill.findViewById(R.id.stopadd).performClick();
        bill.findViewById(R.id.receivables).performClick();
        waitFor("fare", bill::isFinishing);
        Backend.Item it = order().item();
        assertEquals(50, order().OrderStatus);
        assertEquals(10, it.HighRoadPrice, 0);
        assertEquals(2, it.ParkingPrice, 0);
        assertEquals(it.Price + 12, it.ToalPrice, 0.01);
        // The order's end address is replaced by where the driver stands when the fare is taken.
        assertEquals(RuLaiApplication.Instance().getCurrentAddr(), it.EndAddress);
        assertTrue(trip.isFinishing());
        assertChanged();
        assertEquals(0, RuLaiApplication.Instance().orderId);
        // Unlike a cancel or a reassignment, ending the fare leaves the heartbeat running, because
        // the driver stays on duty.
        assertFalse(RuLaiApplication.Instance().getHeartTools().isStop);

        ServiceStopActivity summary = next(ServiceStopActivity.class);
        ListView fees = summary.findViewById(R.id.lvPriceDetailed);
        // The summary lists the server's 5 fee rows and shows the total to two decimals.
        waitFor("summary", () -> fees.getAdapter().getCount() == 5);
        assertEquals(AppUtils.convertFloatForTwo(it.ToalPrice), ((TextView) summary.findViewById(R.id.money)).getText().toString());
        // The summary's off-duty button sets the driver's stub status to 0 and opens MainActivity
        // with flag 0.
        summary.findViewById(R.id.btn1).performClick();
        waitFor("off duty", summary::isFinishing);
        assertEquals(0, StubServer.get().driver(TEL).status);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("flag", -1));
    }

    @Test
    public void billLetsGoOfTheSharedHttpWhenClosed() {
        MainHttp http = RuLaiApplication.Instance().getMainHttp();
        // Creating and destroying a bill screen must leave the number of observers on the shared
        // client unchanged; a leftover observer would go on receiving its replies.
        int observers = http.countObservers();
        Robolectric.buildActivity(DeterminetheBillActivity.class).setup().destroy();
        assertEquals(observers, http.countObservers());
    }

    @Test
    public void searchesWithoutMatchesEmptyReasonsAndServerRefusalsChangeNothing() {
        NavigationAct trip = trip().get();
        trip.findViewById(R.id.tvEndAddr).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ListView places = search.findViewById(R.id.lvSearchAddress);
        EditText ends = search.findViewById(R.id.etEnds);
        ends.setText("成都");
        // 成都 matches 4 stub places; the clean button must empty both the text and the list.
        waitFor("places", () -> places.getAdapter().getCount() == 4);
        search.findViewById(R.id.btnClean).performClick();
        waitFor("cleared", () -> places.getAdapter().getCount() == 0);
        assertEquals("", ends.getText().toString());
        search.dismiss();

        // Shows the cancel dialog directly, without a stub request; confirming with no reason
        // given only toasts and keeps the dialog open.
        trip.onPassengerCanceledOrder();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnCancel).performClick();
        ask.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择或填写未达成一致的原因", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
        ask.dismiss();

        // Cancels the order directly in the stub record, so the next start click is refused by the
        // server.
        order().OrderStatus = 90;
        trip.findViewById(R.id.start_btn).performClick();
        // The loading dialog closes on the refusal; the title and the screen stay as they were.
        waitFor("refusal", () -> !trip.dialogLoading.isShowing());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("去接乘客", text(trip, R.id.tvTitle));
        assertFalse(trip.isFinishing());
    }
}
