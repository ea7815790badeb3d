/*
 * Runs one trip from an order the driver already holds. MainActivity's unfinished-order prompt
 * opens ServiceActivity, which steps from picking up, to waiting, to metering, and ends in
 * FinishBillDetailsActivity. StubServer's Order o is read directly to check the status codes,
 * distance and fees the app sends.
 */
package com.tordemex.driver.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tordemex.activity.FinishBillDetailsActivity;
import com.tordemex.activity.MainActivity;
import com.tordemex.activity.ServiceActivity;
import com.tordemex.driver.R;
import com.tordemex.stubserver.Backend;
import com.tordemex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class OldTripTest extends OldHarness {

    @Test
    public void tripFromTheUnfinishedOrderPromptMetersAndEndsWithFees() {
        long id = grabbed();
        MainActivity main = start(MainActivity.class, null).get();
        waitFor("unfinished order prompt", () -> dialog("亲，您还有未完成的订单，请尽快处理") != null);
        ok(dialog("亲，您还有未完成的订单，请尽快处理"));
        ServiceActivity trip = nextOld(ServiceActivity.class);
        TextView title = trip.findViewById(R.id.title);
        assertEquals("去接乘客", title.getText().toString());
        trip.findViewById(R.id.arrive).performClick();
        assertEquals("等候乘客", title.getText().toString());
        trip.findViewById(R.id.begin_count).performClick();
        ok(dialog("确认开始计费?"));
        waitFor("on board", () -> "正在服务".equals(title.getText().toString()));
        Backend.Order o = StubServer.get().order(id);
        // Starting the meter must set the order to status 40 on the server; ending the trip must
        // set it to 50.
        assertEquals(40, o.OrderStatus);

        TextView fare = trip.findViewById(R.id.total_bill);
        waitFor("meter", () -> fare.getText().toString().startsWith("8."));
        // Latitude moves from LocationClient's default 30.6586 to 30.6676, which is 0.009 degrees
        // or about 1 km north. Idling the main looper six seconds lets new fixes arrive, and the
        // wait expects them to add over 900 m and push the fare past 10.
        System.setProperty("stub.location.lat", "30.6676");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("a kilometre", () -> o.item().Distance > 900 && Double.parseDouble(fare.getText().toString()) > 10);
        assertTrue(((TextView) trip.findViewById(R.id.total_mile)).getText().toString().startsWith("里程1."));

        trip.findViewById(R.id.stop_billing).performClick();
        AlertDialog fees = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) fees.findViewById(R.id.et_stop)).setText("5");
        ok(fees);
        waitFor("arrived", trip::isFinishing);
        FinishBillDetailsActivity bill = nextOld(FinishBillDetailsActivity.class);
        assertEquals(50, o.OrderStatus);
        assertEquals(5, o.item().ParkingPrice, 0);
        waitFor("bill", () -> String.valueOf(o.item().ToalPrice).equals(((TextView) bill.findViewById(R.id.order_price)).getText().toString()));
    }
}
