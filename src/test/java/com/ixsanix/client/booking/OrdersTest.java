/*
 * Exercises the order screens as the seeded student. Orders created by request appear in the list,
 * paying without a billing service leaves an order unpaid, and a return is applied for and then
 * withdrawn on a seeded completed order. Screens are opened by replaying captured intents through
 * Robolectric, and each state change is checked by reading the order detail back from the server.
 * The second test starts a pull refresh, taps Cancel on a row before the refresh lands and checks
 * that the confirmed cancel reaches the order that was tapped.
 */
package com.ixsanix.client.booking;

import static com.ixsanix.client.booking.Calls.dialogView;
import static com.ixsanix.client.booking.Calls.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.manage.MJson4;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** B4: my orders from what was created, paying an order (billing stand-in: unpaid), a return applied for and cancelled. */
@RunWith(RobolectricTestRunner.class)

public class OrdersTest {

    /**
     * A seeded completed order; the first test applies for a return on it and then withdraws it,
     * leaving it at status 1 again.
     */
    private static final String PAID = "OD20240201001";

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    private static int status(String orderNo) {
        // Status codes these tests use: 0 unpaid, 1 completed, 4 cancelled and 8 refunding.
        return ok(MJson4.orderDetailReq(orderNo)).getAsJsonObject("orderInfo").get("orderStatus").getAsInt();
    }

    /** The row of orderNo in the list (its view from the screen's adapter), or null. */
    private static View row(ListView list, String orderNo) {
        // The adapter is rechecked on each step, so a list with no adapter yields null rather than
        // throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (orderNo.equals(((VoPrduct.ReturnMap.ProductList) list.getAdapter().getItem(i)).getOrderNo())) {
                // getView with a null convertView builds a fresh row, whose buttons the test
                // clicks.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void b4_ordersListedPaidStaysUnpaidAndAReturnAppliedForAndCancelled() {
        Calls.signIn(Calls.STUDENT);
        // A new order is created first so the list holds a row in the To Pay state.
        String created = ok(MJson4.createOrderReq(2)).getAsJsonObject("orderInfo").get("orderNo").getAsString();

        MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
        ListView all = ((ViewPager) orders.findViewById(R.id.order_viewpager)).getChildAt(0).findViewById(R.id.listview_reservation);
        // Polls until the list has loaded and holds the new order.
        TestServer.await(() -> row(all, created) != null);
        View unpaid = row(all, created);
        assertEquals("To Pay", text(unpaid, R.id.item_my_order_status));
        assertEquals("Completed", text(row(all, PAID), R.id.item_my_order_status));

        // On an unpaid row the blue button starts the payment screen for a result.
        unpaid.findViewById(R.id.item_my_order_button_blue).performClick(); // Pay
        TestServer.await(() -> shadowOf(orders).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(orders).getNextStartedActivityForResult().intent;
        // Robolectric does not launch it, so the captured intent is replayed.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertEquals("$269.00", text(payment.getWindow().getDecorView(), R.id.payment_price)); // the order's amount to pay
        payment.findViewById(R.id.payment_pay).performClick();
        TextView said = payment.findViewById(R.id.payment_status);
        // Without a billing service the screen reports it unavailable, and the server still has
        // status 0.
        TestServer.await(() -> said.getText().toString().startsWith("Google Play billing is unavailable"));
        assertEquals(0, status(created));

        // The completed order's detail opens directly by order_no.
        Intent detail = new Intent(orders, MyOrderDetailActivity.class).putExtra("order_no", PAID);
        MyOrderDetailActivity info = Robolectric.buildActivity(MyOrderDetailActivity.class, detail).setup().get();
        TestServer.await(() -> text(info.getWindow().getDecorView(), R.id.my_order_status).equals("Completed"));
        // The right button on a completed order applies for a return; confirming moves it to
        // status 8.
        info.findViewById(R.id.my_order_bt_right).performClick();
        TestServer.await(() -> dialogView(R.id.alert_btn_pos) != null);
        dialogView(R.id.alert_btn_pos).performClick();
        TestServer.await(() -> status(PAID) == 8);

        // A fresh list screen is opened so its rows reflect the new status.
        ListView all2 = ((ViewPager) Robolectric.setupActivity(MyOrderActivity.class).findViewById(R.id.order_viewpager))
                .getChildAt(0).findViewById(R.id.listview_reservation);
        TestServer.await(() -> row(all2, PAID) != null && text(row(all2, PAID), R.id.item_my_order_status).equals("Refunding"));
        // On a refunding row the blue button withdraws the return; confirming brings the status
        // back to 1.
        row(all2, PAID).findViewById(R.id.item_my_order_button_blue).performClick(); // Cancel the return
        TestServer.await(() -> dialogView(R.id.alert_btn_pos) != null);
        dialogView(R.id.alert_btn_pos).performClick();
        TestServer.await(() -> status(PAID) == 1);
    }

    /** A refresh that lands while the cancel dialog is open: Yes cancels the order that was tapped, not the one now at its row. */
    @Test
    public void b4_cancelConfirmedAfterARefreshCancelsTheOrderTapped() {
        Calls.signIn(Calls.STUDENT);
        // The newer order, created after the list has loaded, appears only once the refresh lands
        // and can shift the rows.
        String tapped = ok(MJson4.createOrderReq(2)).getAsJsonObject("orderInfo").get("orderNo").getAsString();
        MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
        View page = ((ViewPager) orders.findViewById(R.id.order_viewpager)).getChildAt(0);
        ListView all = page.findViewById(R.id.listview_reservation);
        TestServer.await(() -> row(all, tapped) != null);
        View tappedRow = row(all, tapped);
        String newer = ok(MJson4.createOrderReq(2)).getAsJsonObject("orderInfo").get("orderNo").getAsString();

        ((com.andview.refreshview.XRefreshView) page.findViewById(R.id.refresh)).startRefresh(); // pulled down
        tappedRow.findViewById(R.id.item_my_order_button_gray).performClick(); // Cancel, before the refresh lands
        // Confirms only once the refreshed list holds the newer order, so the rows may have moved
        // under the open dialog.
        TestServer.await(() -> dialogView(R.id.alert_btn_pos) != null && row(all, newer) != null);
        dialogView(R.id.alert_btn_pos).performClick();
        // Either order being cancelled ends the wait, so a wrong target also ends it; the asserts
        // then require only the tapped one to have status 4.
        TestServer.await(() -> status(tapped) == 4 || status(newer) == 4);
        assertEquals(4, status(tapped));
        assertEquals(0, status(newer));
    }
}
