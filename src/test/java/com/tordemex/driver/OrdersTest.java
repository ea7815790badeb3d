/*
 * Tests for the driver's order lists: the unfinished orders on the main screen's me tab, and the
 * history with its trip details, fare rows and complaint dialog. taken seeds an order from
 * passenger 13900000002 and assigns it to driver TEL with a chosen status, so seeding must come
 * before login for the first list fetch to include it. pull sends a real drag to the
 * pull-to-refresh list, while tap and rows skip the header rows it adds. started and resumes read
 * the application's queue of started activities, and each read consumes one intent.
 */
package com.tordemex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.navigation.NavigationAct;
import com.tordemex.driver.activity.order.OrderDetailsAct;
import com.tordemex.driver.activity.order.OrderListAct;
import com.tordemex.driver.activity.order.TravelXctoDetailsActivity;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.model.jsonbean.OrderBeanList;
import com.tordemex.driver.model.jsonbean.OrderBeans;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.stubserver.Backend;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

public class OrdersTest extends Harness {
    static final String TEL = "13800000001";

    /** A passenger's order that driver 1 already runs. */
    static long taken(int type, int status) {
        // The second argument of placeOrder is passed as null.
        long id = StubServer.get().placeOrder(Map.of("Tel", "13900000002", "OrderType", "" + type, "StartAddress", "起点",
                "EndAddress", "终点"), null);
        Backend.Order o = StubServer.get().order(id);
        o.DriverTel = TEL;
        // The chained assignment gives the order and its item the same status.
        o.OrderStatus = o.item().Status = status;
        return id;
    }

    static MainActivity login() {
        LoginActivity a = login(TEL, "123456", true);
        waitFor("login", a::isFinishing);
        return next(MainActivity.class);
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static ListAdapter rows(ListView l) {
        return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
    }

    static void tap(ListView l, int row) {
        // The position is offset by the header count, so row 0 means the first data row.
        shadowOf(l).performItemClick(l.getHeaderViewsCount() + row);
    }

    /** Drags the list past its start (down) or its end (up) and lets go, as a finger would. */
    static void pull(PullToRefreshListView p, boolean up) {
        ListView l = p.getRefreshableView();
        // Twenty scrolls of 300 px first put the list at the edge the gesture needs: the end for a
        // pull-up, the start for a pull-down.
        for (int i = 0; i < 20; i++) l.scrollListBy(up ? 300 : -300);
        // 100 ms of main-looper time lets the scrolling settle before the touch stream starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The drag starts at the centre of the view. d is -1 for up, so y falls, and +1 for down.
        float x = p.getWidth() / 2f, y = p.getHeight() / 2f, d = up ? -1 : 1;
        int slop = ViewConfiguration.get(p.getContext()).getScaledTouchSlop();
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move lands just past the touch slop so the library starts intercepting. The
        // next move confirms the drag, and the move to 1000 px goes well past the release
        // threshold.
        for (float dy : new float[] {slop + 1, slop + 3, 1000})
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + d * dy, 0));
        // Lifting the finger at the far point releases the pull and starts the refresh.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + d * 1000, 0));
    }

    static Intent started() {
        // Returns and removes the oldest queued intent, or null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void resumes(long id) {
        // Waits for an intent to be queued, consumes it, and checks that it opens NavigationAct
        // with the same order passed as a serializable extra.
        waitFor("navigation", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent in = started();
        assertEquals(NavigationAct.class.getName(), in.getComponent().getClassName());
        assertEquals(id, ((OrderBeanList) in.getSerializableExtra("input_param_orderinfo")).getID());
    }

    static OrderListAct history(MainActivity main) {
        // The history is opened by tapping the bill-count layout.
        main.findViewById(R.id.ll_bill_count_layout).performClick();
        return next(OrderListAct.class);
    }

    @Test
    public void meTabPagesUnfinishedOrdersCallsThePassengerAndResumesOne() {
        // Eleven orders: one of type 1 with status 20 and ten of type 0 with status 40. Pages hold
        // 10 rows, so the type-1 order arrives only with the second page, at index 10.
        long reservation = taken(1, 20);
        for (int i = 0; i < 10; i++) taken(0, 40);
        MainActivity main = login();
        main.findViewById(R.id.imgMainDriverIcon).performClick();
        PullToRefreshListView ptr = main.findViewById(R.id.lv_fragment_me);
        ListView l = ptr.getRefreshableView();
        ListAdapter a = rows(l);
        waitFor("first page", () -> a.getCount() == 10);

        pull(ptr, true);
        waitFor("second page appended", () -> a.getCount() == 11);
        assertEquals(reservation, ((OrderBeanList) a.getItem(10)).getID());
        assertEquals("预约单", ((TextView) a.getView(10, null, l).findViewById(R.id.tv_order_title)).getText());

        // The phone icon dials the passenger who placed the order.
        a.getView(10, null, l).findViewById(R.id.iv_order_user_phone).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());

        // Resuming this order must also move its stored status from 20 to 60.
        tap(l, 10);
        resumes(reservation);
        assertEquals(60, StubServer.get().order(reservation).OrderStatus);

        // A pull-down reloads only the first page, so 11 rows fall back to 10.
        pull(ptr, false);
        waitFor("first page again", () -> a.getCount() == 10);
    }

    @Test
    public void meTabOrderWithoutItemsHasNobodyToCall() {
        // With no order items the row has no passenger to call, so tapping the phone icon starts
        // nothing.
        StubServer.get().order(taken(0, 40)).OrderItems.clear();
        MainActivity main = login();
        main.findViewById(R.id.imgMainDriverIcon).performClick();
        ListView l = list(main, R.id.lv_fragment_me);
        waitFor("list", () -> rows(l).getCount() == 1);
        rows(l).getView(0, null, l).findViewById(R.id.iv_order_user_phone).performClick();
        assertNull(started());
    }

    @Test
    public void meTabRequestsThatFailSaySo() {
        taken(0, 40);
        MainActivity main = login();
        main.findViewById(R.id.imgMainDriverIcon).performClick();
        PullToRefreshListView ptr = main.findViewById(R.id.lv_fragment_me);
        waitFor("list", () -> rows(ptr.getRefreshableView()).getCount() == 1);
        StubServer.get().reset(); // the session ends
        // After the reset, both the order tap and the list reload must fail with the same toast.
        // The toast is reset between them so the second wait cannot pass on the first toast.
        tap(ptr.getRefreshableView(), 0);
        waitFor("order fails", () -> "获取网络数据错误".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        pull(ptr, false);
        waitFor("list fails", () -> "获取网络数据错误".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh MainHttp with its own observer shows the tag on the reply bundle: a call with
        // these arguments comes back marked as the all-unfinished list.
        MainHttp http = new MainHttp(RuntimeEnvironment.getApplication());
        Bundle[] reply = new Bundle[1];
        http.addObserver((o, d) -> reply[0] = (Bundle) d);
        http.getDriverOrderListForStatus(4, 1, 10);
        waitFor("reply", () -> reply[0] != null);
        assertEquals(MainHttp.TYPE_DRIVER_GET_ORDER_LIST_ALL_UNFINISHED, reply[0].getString("http_type"));
    }

    @Test
    public void historyOpensTripDetailsFareRowsAndSendsAComplaint() {
        // Opens the history order on the stub and follows it to the trip screen. The paid state,
        // total, score, comment and destination are all values the stub returns.
        OrderListAct list = history(login());
        ListView l = list(list, R.id.lvOrder);
        waitFor("history", () -> rows(l).getCount() == 1);
        tap(l, 0);
        TravelXctoDetailsActivity trip = next(TravelXctoDetailsActivity.class);
        TextView paid = trip.findViewById(R.id.tvAlreadyPaid);
        waitFor("trip", () -> paid.getText().length() > 0);
        assertEquals("支付成功", paid.getText());
        assertEquals("34.40", ((TextView) trip.findViewById(R.id.tvTotalMoney)).getText().toString());
        assertEquals(5f, ((RatingBar) trip.findViewById(R.id.passengerScore)).getRating(), 0);
        assertEquals("师傅很准时", ((TextView) trip.findViewById(R.id.tvComment)).getText().toString());
        assertEquals("盐业历史博物馆", ((TextView) trip.findViewById(R.id.tvEndAddr)).getText().toString());

        trip.findViewById(R.id.passengerPhone).performClick();
        assertEquals("tel:13900000001", started().getDataString());

        // The fare screen lists four fee rows, and the last of them is the parking fee.
        trip.findViewById(R.id.priceDetails).performClick();
        OrderDetailsAct fare = next(OrderDetailsAct.class);
        assertEquals("34.40元", ((TextView) fare.findViewById(R.id.tvTotalPrice)).getText().toString());
        ListView fees = fare.findViewById(R.id.lvPrice);
        assertEquals(4, fees.getAdapter().getCount());
        assertEquals("停车费", ((TextView) fees.getAdapter().getView(3, null, fees).findViewById(R.id.tvDescription)).getText());

        // Picks a reason, types extra text and sends. The stub records the order and item ids, the
        // typed text as ExtData and a non-empty body.
        trip.findViewById(R.id.lltComplaint).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.cdLie).performClick();
        ((EditText) d.findViewById(R.id.etReason)).setText("不系安全带");
        d.findViewById(R.id.btnOk).performClick();
        waitFor("complaint", () -> !StubServer.get().complaints.isEmpty());
        Map<String, String> c = StubServer.get().complaints.get(0);
        assertEquals("1001", c.get("OrderID"));
        assertEquals("10011", c.get("OrderItemID"));
        assertEquals("不系安全带", c.get("ExtData"));
        assertTrue(c.get("Body").length() > 0);
        waitFor("answer", () -> "投诉成功，待客服人员核实处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historyResumesUnfinishedOrdersByTypeAndStatus() {
        // Four seeded orders plus the stub's own give five rows. The type-1 order with status 90
        // is refused with a toast and starts nothing; the others resume navigation. Afterwards
        // only the type-1 order with status 20 has moved to 60, while type 1 with status 40 and
        // type 0 with status 20 keep their status.
        long cancelled = taken(1, 90), started = taken(1, 40), live = taken(0, 20), reserved = taken(1, 20);
        OrderListAct list = history(login());
        ListView l = list(list, R.id.lvOrder);
        waitFor("history", () -> rows(l).getCount() == 5);

        for (int i = 0; i < 4; i++) {
            // Each row's id is read before tapping, since the loop does not assume rows come in
            // creation order.
            long id = ((OrderBeans) rows(l).getItem(i)).getOrderBeanList().getID();
            tap(l, i);
            if (id == cancelled) {
                waitFor("refusal", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
                assertNull(started());
            } else resumes(id);
        }
        assertEquals(40, StubServer.get().order(started).OrderStatus);
        assertEquals(20, StubServer.get().order(live).OrderStatus);
        assertEquals(60, StubServer.get().order(reserved).OrderStatus);
    }

    @Test
    public void historyShowsEmptyThenGroupsByDayPagesOnAndNamesStates() {
        // Taking driver 1 off order 1001 empties the history, so the first load shows the empty
        // view.
        StubServer.get().order(1001).DriverTel = null;
        OrderListAct list = history(login());
        PullToRefreshListView ptr = list.findViewById(R.id.lvOrder);
        ListView l = ptr.getRefreshableView();
        ListAdapter a = rows(l);
        // The wait is for the loading dialog to close, because the empty view is only meaningful
        // once the reply has arrived.
        waitFor("empty history", () -> !list.dialogLoading.isShowing());
        assertTrue(l.getEmptyView().isShown());

        StubServer.get().order(1001).DriverTel = TEL;
        // Ten new orders, the first with status 50 and the rest with 30, plus the reassigned 1001
        // make 11. The first page shows 10 and a pull-up appends 1.
        for (int i = 0; i < 10; i++) taken(0, i == 0 ? 50 : 30);
        pull(ptr, false);
        waitFor("page 1", () -> a.getCount() == 10);
        assertFalse(l.getEmptyView().isShown());
        pull(ptr, true);
        waitFor("page 2", () -> a.getCount() == 11);

        // Builds one token per row: the group header with a colon when it is visible, then the
        // state. Only the first row of each day shows a header, so the result gives today's header
        // once and order 1001's stored date once.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, l);
            TextView group = row.findViewById(R.id.tvOrderGroup);
            s.append(group.getVisibility() == View.VISIBLE ? group.getText() + ":" : "")
                    .append(((TextView) row.findViewById(R.id.tvOrderState)).getText()).append(' ');
        }
        assertEquals(LocalDate.now() + ":未完成 未完成 未完成 未完成 未完成 未完成 未完成 未完成 未完成 未支付 2024-05-20:已完成 ", s.toString());
    }

    @Test
    public void tripDetailsOfAnOrderNotYetReviewedShowAndLetGoOfTheSharedHttp() {
        // With no review on the item, the trip screen must show a score of 0.
        StubServer.get().order(1001).item().ReviewModel = null;
        login();
        MainHttp http = RuLaiApplication.Instance().getMainHttp();
        // Records the observer count of the shared MainHttp. Destroying the trip screen must bring
        // the count back, so the screen has to remove the observer it added.
        int observers = http.countObservers();
        ActivityController<TravelXctoDetailsActivity> trip = Robolectric.buildActivity(TravelXctoDetailsActivity.class,
                new Intent().putExtra("orderId", 1001)).setup();
        TextView paid = trip.get().findViewById(R.id.tvAlreadyPaid);
        waitFor("trip", () -> paid.getText().length() > 0);
        assertEquals(0f, ((RatingBar) trip.get().findViewById(R.id.passengerScore)).getRating(), 0);
        trip.destroy();
        assertEquals(observers, http.countObservers());
    }
}
