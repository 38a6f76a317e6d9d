/*
 * Checks the purchase centre and the payment screen as the seeded student. The list must show the
 * server's products as text rows, and picking one creates an unpaid order that is passed to
 * PaymentActivity in the intent. Paying a product with no Play Store must not return RESULT_PAID.
 * For the product at position 2 the server either refuses the payment while signed out or, once
 * signed in again, completes it with RESULT_PAID.
 */
package com.ixsanix.client.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.user.User;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.sp.SpSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** B4: the purchase centre lists the server's products; paying one with no Play Store gives no paid result. */
@RunWith(RobolectricTestRunner.class)

public class PurchasePaymentTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    @Test
    public void b4_payingWithoutPlayStoreStaysUnpaid() {
        // Unlike Calls.signIn, this passes a null role.
        SignIn.older("a1000000000000000000000000000001", null);
        PurchaseCenterActivity center = Robolectric.setupActivity(PurchaseCenterActivity.class);
        ListView list = center.findViewById(R.id.purchase_list);
        TestServer.await(() -> list.getAdapter().getCount() > 0);
        // Each adapter item is a display string that joins the title, the class count and the
        // price.
        assertEquals("10 live classes · 10 classes · $99.00", list.getAdapter().getItem(0));

        // Picking a row creates an order and starts PaymentActivity with it as the serializable
        // product_return.
        list.performItemClick(null, 0, 0);
        Intent[] pay = new Intent[1];
        TestServer.await(() -> (pay[0] = shadowOf(center).getNextStartedActivity()) != null);
        VoPrduct.ReturnMap order = (VoPrduct.ReturnMap) pay[0].getSerializableExtra("product_return");
        // Status 0 is unpaid.
        assertEquals(0, order.getOrderInfo().getOrderStatus()); // the chosen product's order, unpaid
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay[0]).setup().get();
        payment.findViewById(R.id.payment_pay).performClick();
        TextView status = payment.findViewById(R.id.payment_status);
        TestServer.await(() -> status.getText().toString().startsWith("Google Play billing is unavailable"));
        // Any result code other than RESULT_PAID passes.
        assertNotEquals(PaymentActivity.RESULT_PAID, shadowOf(payment).getResultCode());
    }

    @Test
    public void b4_aFreeProductsOrderIsPaidThroughTheServer() {
        SignIn.older("a1000000000000000000000000000001", null);
        PurchaseCenterActivity center = Robolectric.setupActivity(PurchaseCenterActivity.class);
        ListView list = center.findViewById(R.id.purchase_list);
        // At least three rows are needed before position 2 can be picked.
        TestServer.await(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 2, 2);
        Intent[] pay = new Intent[1];
        TestServer.await(() -> (pay[0] = shadowOf(center).getNextStartedActivity()) != null);
        PaymentActivity refused = Robolectric.buildActivity(PaymentActivity.class, pay[0]).setup().get();
        // Paying while signed out must fill the status text with some message and set no paid
        // result.
        User.INSTANCE.logout(); // the server then refuses the free payment: the order is not reported paid
        refused.findViewById(R.id.payment_pay).performClick();
        TextView status = refused.findViewById(R.id.payment_status);
        // Any non-empty status text ends the wait, whatever the message.
        TestServer.await(() -> status.getText().length() > 0);
        assertNotEquals(PaymentActivity.RESULT_PAID, shadowOf(refused).getResultCode());

        // Signed in again, a second screen from the same intent pays the same order.
        SignIn.older("a1000000000000000000000000000001", null);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay[0]).setup().get();
        payment.findViewById(R.id.payment_pay).performClick();
        // The screen finishes after a server-side payment, with RESULT_PAID as its result.
        TestServer.await(payment::isFinishing);
        assertEquals(PaymentActivity.RESULT_PAID, shadowOf(payment).getResultCode());
    }
}
