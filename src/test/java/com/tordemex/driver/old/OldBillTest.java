/*
 * Tests the older app's bill screens against the stub server. The first test takes a grabbed order
 * through pickup and arrival with a stop fee of 5 using raw API calls. It then opens the
 * finished-bill screen with a PushOrderBean, shows it turning paid after the stub's pay, and
 * checks the detail and history bills of order 1001. The second test rotates the fare screen while
 * the server is held back and expects the rows on the new instance.
 */
package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordemex.GlobalShare;
import com.tordemex.activity.DetailedActivity;
import com.tordemex.activity.FinishBillDetailsActivity;
import com.tordemex.activity.MainActivity;
import com.tordemex.activity.ViewBillDetailsActivity;
import com.tordemex.activity.ViewListBillDetailsActivity;
import com.tordemex.driver.R;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.stubserver.Backend;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;

public class OldBillTest extends OldHarness {

    @Test
    public void billIsPaidByPushThenDetailedAndHistoryBillsShowTheFares() {
        long id = grabbed();
        api("Order/ConfirmPassengerCar", "OrderID", id);
        // Fees are sent as text; empty ones are left unset and only the stop fee of 5 is charged.
        api("Order/ConfirmArrival", "OrderID", id, "HighPrice", "", "RoadPrice", "", "StopPrice", "5", "OtherPrice", "");
        Backend.Order o = StubServer.get().order(id);
        MainActivity main = start(MainActivity.class, null).get();
        // Waits until the main screen has loaded the order list and the stub holds a push token
        // for the driver, before any bill screen opens.
        waitFor("orders", () -> GlobalShare.getOrderList() != null && StubServer.get().driver("13800000001").pushToken != null);
        PushOrderBean pushed = new PushOrderBean();
        pushed.setOrderId((int) id);
        pushed.setStartAddress("天府广场");
        FinishBillDetailsActivity bill = start(FinishBillDetailsActivity.class,
                new Intent().putExtra(FinishBillDetailsActivity.INTENT_ID_ORDER_INFO, pushed)).get();
        // The price text must equal String.valueOf of the total, so for example 34.4, not 34.40;
        // the detail screen below formats with two decimals.
        waitFor("fare", () -> String.valueOf(o.item().ToalPrice).equals(text(bill, R.id.order_price)));
        StubServer.get().pay(id);
        waitFor("paid", () -> "已支付".equals(text(bill, R.id.order_status)));
        bill.findViewById(R.id.view_price_detail).performClick();
        DetailedActivity detail = nextOld(DetailedActivity.class);
        waitFor("detail", () -> String.format("%.2f", o.item().ToalPrice).equals(text(detail, R.id.textview1)));

        ListView orders = OldMainTest.meView(main).findViewById(R.id.list);
        // Row 1 of the history list is order 1001, whose total is 34.4.
        orders.performItemClick(null, 1, 1);
        ViewListBillDetailsActivity history = nextOld(ViewListBillDetailsActivity.class);
        assertEquals("34.4", text(history, R.id.order_price));
        assertEquals("已支付", text(history, R.id.order_status));
        history.findViewById(R.id.view_price_detail).performClick();
        DetailedActivity detail1001 = nextOld(DetailedActivity.class);
        waitFor("detail of 1001", () -> "34.40".equals(text(detail1001, R.id.textview1)));

        // The same bean is reused to open the list bill of order 1001, which has two fare rows.
        pushed.setOrderId(1001);
        ViewBillDetailsActivity list = start(ViewBillDetailsActivity.class,
                new Intent().putExtra(FinishBillDetailsActivity.INTENT_ID_ORDER_INFO, pushed)).get();
        waitFor("fare rows", () -> ((ViewGroup) list.findViewById(R.id.price_container)).getChildCount() == 2);
        assertEquals("34.4", text(list, R.id.order_price));
    }

    @Test
    public void fareRowsShowWhenTheScreenTurnsWhileTheyLoad() {
        // Logs in through the API directly; this test has no main screen.
        JavaHttpAPI.Login("13800000001", "123456");
        PushOrderBean done = new PushOrderBean();
        done.setOrderId(1001);
        ViewBillDetailsActivity turned;
        // recreate() runs while the server is held, so the rows can only reach the new instance;
        // the wait runs after the lock is released.
        synchronized (StubServer.get()) { // the server answers once the screen has turned
            turned = start(ViewBillDetailsActivity.class, new Intent().putExtra(FinishBillDetailsActivity.INTENT_ID_ORDER_INFO, done)).recreate().get();
        }
        waitFor("fare rows", () -> ((ViewGroup) turned.findViewById(R.id.price_container)).getChildCount() == 2);
        assertEquals("34.4", text(turned, R.id.order_price));
    }
}
