/*
 * Drives the older driver screens through less common paths against the stub server. The paths are
 * an offer refused, then the driver forced off duty and signed out by a second device; a trip
 * handed over, then another cancelled by the passenger; a cancellation the driver answers with a
 * reason; and an expired session renewed without the user. Each test builds its state through the
 * screens or through the OldHarness API helpers. It then waits for the screens to react to what
 * the stub server pushes, and checks the server's records of orders and drivers.
 */
package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.activity.LoginActivity;
import com.tordemex.activity.MainActivity;
import com.tordemex.activity.ServiceActivity;
import com.tordemex.activity.ViewListBillDetailsActivity;
import com.tordemex.driver.R;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanLogin;
import com.tordemex.service.net.JavaHttpUtility;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class OldBranchesTest extends OldHarness {

    @Test
    public void offerRefusedThenForcedOffDutyThenKickedOffByAnotherDevice() {
        MainActivity main = main().get();
        // Waits until the main screen has loaded the driver's balance and order list, so the
        // on-duty tap below acts on a loaded screen.
        waitFor("loaded", () -> "320.5".equals(GlobalShare.getUser().getDecodeBalance()) && GlobalShare.getOrderList() != null);
        main.findViewById(R.id.driver_ready).performClick();
        waitFor("on duty", () -> main.findViewById(R.id.dirver_off).getVisibility() == View.VISIBLE);
        // The order is placed only after the driver is on duty, so the stub server offers it to
        // this driver.
        long id = placeOrder();
        // The offer is a view added to the window's decor rather than a dialog, so it is looked up
        // from the decor view.
        waitFor("offer", () -> main.getWindow().getDecorView().findViewById(R.id.close) != null);
        main.getWindow().getDecorView().findViewById(R.id.close).performClick();
        // The refusal counts only once the stub server lists this driver's phone among the order's
        // declined drivers.
        waitFor("refused", () -> StubServer.get().order(id).declined.contains("13800000001"));

        // Taking the driver offline from the server side must raise the forced-off-duty alert and
        // show the go-on-duty button again.
        StubServer.get().forceOffline("13800000001", "");
        waitFor("forced off duty", () -> dialog("你已经被系统收车") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.driver_ready).getVisibility());

        // Logs the same driver in a second time straight through the HTTP utility, as another
        // device would, and keeps that login's own ticket apart from GlobalShare.
        JsonBeanLogin other = new Gson().fromJson(JavaHttpUtility.getInstance().httpRequest(1, "https://api.example/api/Driver/DriverLogin",
                Map.of("phoneNumber", "13800000001", "password", "123456", "Valuation", "1"), null), JsonBeanLogin.class);
        // Registering a different push token under the second ticket is what the main screen must
        // react to: it finishes and the login screen opens with the signed-in-elsewhere alert.
        JavaHttpUtility.getInstance().httpRequest(1, "https://car.service.example/api/User/SendPushToken",
                Map.of("PushToken", "other-device"), other.getValue().getTicket());
        waitFor("kicked off", main::isFinishing);
        nextOld(LoginActivity.class);
        assertTrue(dialog("您的账号已在其他设备登录") != null);
        // The sign-out also leaves the verify code kept in GlobalShare empty.
        assertEquals("", GlobalShare.getVerifyCode());
    }

    @Test
    public void tripHandedOverThenAnotherCancelledByThePassenger() {
        // grabbed() leaves driver 1 on duty with an accepted order, so that order is the first
        // item of the me page's list.
        long id = grabbed();
        MainActivity main = start(MainActivity.class, null).get();
        // Also waits until the screen's push token reaches the stub server, so that the server's
        // later pushes, such as the cancel request below, reach this screen.
        waitFor("orders", () -> GlobalShare.getOrderList() != null && StubServer.get().driver("13800000001").pushToken != null);
        ((ListView) OldMainTest.meView(main).findViewById(R.id.list)).performItemClick(null, 0, 0);
        ServiceActivity trip = nextOld(ServiceActivity.class);
        trip.findViewById(R.id.nty).performClick();
        ok(dialog("亲，您确定要改派订单?"));
        android.app.AlertDialog reason = null;
        // The reason prompt is picked as the showing dialog that holds an edit field, instead of
        // assuming it is the latest shown dialog.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.edit) != null) reason = (android.app.AlertDialog) d;
        ((EditText) reason.findViewById(R.id.edit)).setText("车坏了");
        ok(reason);
        waitFor("handed over", trip::isFinishing);
        // After the hand-over the server order's status is 10, and the driver's status later drops
        // to 0.
        assertEquals(10, StubServer.get().order(id).OrderStatus);
        waitFor("off duty after the hand-over", () -> StubServer.get().driver("13800000001").status == 0);

        // Puts the driver back on duty and grabs a second order through the API, bypassing the
        // main screen's offer.
        api("Driver/UpdateDriverState", "state", 1);
        long id2 = placeOrder();
        api("Order/ScrambleOrder", "OrderID", id2);
        PushOrderBean pushed = new PushOrderBean();
        pushed.setOrderId((int) id2);
        pushed.setStartDate("2024-05-20T09:00:00");
        // Opens the trip screen the way a push would, with a PushOrderBean that carries only the
        // order id and a start date.
        ServiceActivity trip2 = start(ServiceActivity.class, new Intent().putExtra(ServiceActivity.PUSH_ORDER_INFO, pushed)).get();
        // The passenger's cancel request must return null from the stub. The trip screen then
        // shows a dialog holding btn2, and tapping it leads to the cancelled-order details.
        assertNull(StubServer.get().askCancel(id2));
        waitFor("cancel asked", () -> holding(R.id.btn2) != null);
        holding(R.id.btn2).findViewById(R.id.btn2).performClick();
        ViewListBillDetailsActivity cancelled = nextOld(ViewListBillDetailsActivity.class);
        assertEquals("天府广场", ((TextView) cancelled.findViewById(R.id.src_addr)).getText().toString());
        assertEquals("乘客已取消订单", ((TextView) cancelled.findViewById(R.id.reason)).getText().toString());
        // A cancelled trip shows no price breakdown, its server status ends at 90, and the trip
        // screen is finishing.
        assertFalse(cancelled.findViewById(R.id.view_price_detail).isShown());
        assertEquals(90, StubServer.get().order(id2).OrderStatus);
        assertTrue(trip2.isFinishing());
    }

    @Test
    public void passengerCancelsWithoutAgreementAndTheDriverSendsTheReason() {
        long id = grabbed();
        MainActivity main = start(MainActivity.class, null).get();
        waitFor("orders", () -> GlobalShare.getOrderList() != null && StubServer.get().driver("13800000001").pushToken != null);
        ((ListView) OldMainTest.meView(main).findViewById(R.id.list)).performItemClick(null, 0, 0);
        ServiceActivity trip = nextOld(ServiceActivity.class);
        // Same cancel request as above, but here the driver taps btn1 of the dialog, which asks
        // for a reason.
        assertNull(StubServer.get().askCancel(id));
        waitFor("cancel asked", () -> holding(R.id.btn1) != null);
        holding(R.id.btn1).findViewById(R.id.btn1).performClick();
        // Here the reason prompt is simply the latest dialog shown.
        android.app.AlertDialog reason = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edit)).setText("乘客不肯下车");
        ok(reason);
        waitFor("reason sent", trip::isFinishing);
        // The typed reason is stored on the server order as refuseReason, and the details screen
        // still reports the passenger's cancellation.
        assertEquals("乘客不肯下车", StubServer.get().order(id).refuseReason);
        assertEquals("乘客已取消订单", text(nextOld(ViewListBillDetailsActivity.class), R.id.reason));
    }

    @Test
    public void expiredSessionLogsInAgainByItselfUnlessThePasswordWasDropped() {
        grabbed();
        // Keeps the current ticket so the renewal can be seen as a change of GlobalShare's basic
        // auth.
        String ticket = GlobalShare.getBasicAuth();
        // Resetting the stub server expires the ticket the app holds.
        StubServer.get().reset();
        JsonBeanBase r = api("Driver/GetDriverInfor");
        // The call still succeeds, with a new ticket stored, because the API layer logs in again
        // by itself.
        assertTrue(r.isSucc());
        assertNotEquals(ticket, GlobalShare.getBasicAuth());

        // With the verify code emptied, the automatic login no longer gets through, so after
        // another reset the call returns the no-access error.
        GlobalShare.setVerifyCode("");
        StubServer.get().reset();
        assertEquals("没有访问权限", api("Driver/GetDriverInfor").getErrorMsg());
    }
}
