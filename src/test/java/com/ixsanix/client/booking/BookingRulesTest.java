/*
 * Checks the server's refusals for booking, cancelling and orders. It sends the app's own request
 * strings through Calls and asserts the error codes that come back. After a refusal it reads the
 * balance or the slot again to show that nothing changed. The tests switch between the student,
 * the teacher (who holds no lessons) and a staff account, so each step signs in explicitly first.
 */
package com.ixsanix.client.booking;

import static com.ixsanix.client.booking.Calls.at;
import static com.ixsanix.client.booking.Calls.lessonsLeft;
import static com.ixsanix.client.booking.Calls.ok;
import static com.ixsanix.client.booking.Calls.refused;
import static com.ixsanix.client.booking.Calls.slot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.manage.MJson4;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Calendar;

/** The booking and order rules the jobs rest on, through the app's own requests. */
@RunWith(RobolectricTestRunner.class)

public class BookingRulesTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    @Test
    public void takenSlotNoLessonsOthersClassAndLateCancelAreRefused() {
        Calls.signIn(Calls.STUDENT);
        int id = slot(2, at(3, 11))[0];
        // Unit 0 is refused with 400 and nothing is booked, so the same slot can then be booked
        // for real.
        assertEquals(400, refused(MJson4.bookClassReq(id, 0, 1))); // no unit chosen
        ok(MJson4.bookClassReq(id, 101, 1));
        // A second booking of the now taken slot gets 6001.
        assertEquals(6001, refused(MJson4.bookClassReq(id, 101, 1)));

        Calls.signIn(Calls.TEACHER); // also a student, with no lessons bought
        // Another user's booking can neither be cancelled nor read: both give 403.
        assertEquals(403, refused(MJson4.cancelClassReq(id)));
        assertEquals(403, refused(MJson4.getCourseDetailsReq(id)));
        int free = slot(2, at(2, 16))[0];
        // With no lessons the booking is refused with 10005, and the next line shows the slot
        // stayed unbooked.
        assertEquals(10005, refused(MJson4.bookClassReq(free, 101, 1)));
        assertArrayEquals(new int[]{free, 1}, slot(2, at(2, 16)));
        // The remaining-lessons request answers students only, so this account gets 403.
        Calls.signIn("a1000000000000000000000000000003"); // staff: not a student
        assertEquals(403, refused(MJson4.getRemainingLessonsReq()));

        Calls.signIn(Calls.STUDENT);
        // Builds the top of the current hour plus two hours; at 14:37 this gives 16:00.
        Calendar soon = Calendar.getInstance();
        soon.set(Calendar.MINUTE, 0);
        soon.set(Calendar.SECOND, 0);
        soon.set(Calendar.MILLISECOND, 0);
        soon.add(Calendar.HOUR_OF_DAY, 2); // the data file's "+2h" slot
        // If no slot sits at that time, an hour earlier is tried instead; if neither exists, slot
        // returns null and the next line throws.
        long near = slot(1, soon.getTimeInMillis()) != null ? soon.getTimeInMillis()
                : soon.getTimeInMillis() - 3600_000L; // the server may have started an hour before
        int close = slot(1, near)[0];
        ok(MJson4.bookClassReq(close, 101, 1));
        int left = lessonsLeft();
        // Cancelling this close to the start gets 6002, and neither the balance nor the slot's
        // flag changes.
        assertEquals(6002, refused(MJson4.cancelClassReq(close)));
        assertEquals(left, lessonsLeft());
        assertArrayEquals(new int[]{close, 0}, slot(1, near));
    }

    @Test
    public void anUnpaidOrderStaysUnpaidAndOnlyItsOwnerSeesIt() {
        Calls.signIn(Calls.STUDENT);
        String no = ok(MJson4.createOrderReq(1)).getAsJsonObject("orderInfo").get("orderNo").getAsString();
        // An unpaid order cannot have a return applied for: 6002.
        assertEquals(6002, refused(MJson4.applyReturnOrderReq(no)));
        // Status 0 is unpaid; an order request with argument 99 is refused with 4004.
        assertEquals(0, ok(MJson4.orderDetailReq(no)).getAsJsonObject("orderInfo").get("orderStatus").getAsInt());
        assertEquals(4004, refused(MJson4.createOrderReq(99)));

        Calls.signIn(Calls.TEACHER);
        // Only the owner may cancel: the teacher gets 403.
        assertEquals(403, refused(MJson4.cancelOrderReq(no)));

        Calls.signIn(Calls.STUDENT);
        ok(MJson4.cancelOrderReq(no));
        // After the owner's cancel the status is 4, and a second cancel gets 6002.
        assertEquals(4, ok(MJson4.orderDetailReq(no)).getAsJsonObject("orderInfo").get("orderStatus").getAsInt());
        assertEquals(6002, refused(MJson4.cancelOrderReq(no)));
    }
}
