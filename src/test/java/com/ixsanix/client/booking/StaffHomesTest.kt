/*
 * Robolectric tests that drive the staff-side screens against TestServer, which is started once
 * for the class: the splash launcher, login, role selection, the teacher's month timetable and the
 * teacher's monthly statistics. Each test sets the signed-in user through SignIn or Calls and
 * builds screens with open. Where a screen starts another one, next waits for that intent and
 * checks its target class, and the test then opens the target with the same intent. Replies arrive
 * asynchronously, so checks on loaded content go through TestServer.await. s1 and s9 log out at
 * the end so their sign-in does not carry into later tests.
 */
package com.ixsanix.client.booking

import android.app.Activity
import android.content.Intent
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentTabHost
import com.ixsanix.R
import com.ixsanix.client.MyApplication
import com.ixsanix.client.SignIn
import com.ixsanix.client.TestServer
import com.ixsanix.client.booking.bean.DateEntity
import com.ixsanix.client.booking.utils.DataUtils
import com.ixsanix.client.manage.MJson4
import com.ixsanix.client.sp.SpSet
import com.ixsanix.client.ui.auth.login.LoginActivity
import com.ixsanix.client.ui.auth.role.SelectRoleActivity
import com.ixsanix.client.ui.welcome.SplashActivity
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** S1 for the staff roles (the launcher opens the teacher, TA and SA / CC homes), T3 timetable, T5 statistics. */
@RunWith(RobolectricTestRunner::class)

class StaffHomesTest {

    companion object {
        /**
         * One account uuid is signed in under three roles in s1. The role string, not the account,
         * decides which home the launcher opens.
         */
        const val STAFF = "a1000000000000000000000000000003"

        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    /**
     * Runs the activity through its full setup and returns it. Without an intent it gets a plain
     * one naming cls. A given intent, such as one returned by next, is used as it is.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /**
     * Waits until a has started some activity, then takes that intent off the queue so that a
     * later call sees the next one. Fails unless its component is cls.
     */
    private fun next(a: Activity, cls: Class<*>): Intent {
        TestServer.await { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    @Test
    fun s1_launcherOpensEachStaffRolesHome() {
        // The teacher role goes to TeacherMainActivity and ta to TAMainActivity, while sa and cc
        // share SAMainActivity.
        for ((uuid, role, home) in listOf(
            Triple(Calls.TEACHER, "teacher", TeacherMainActivity::class.java),
            Triple(STAFF, "ta", TAMainActivity::class.java),
            Triple(STAFF, "sa", SAMainActivity::class.java),
            Triple(STAFF, "cc", SAMainActivity::class.java)
        )) {
            SignIn.user(uuid, role)
            // The splash screen picks the home from the stored role, and the intent it starts is
            // replayed to open that home.
            val screen = open(home, next(open(SplashActivity::class.java), home))
            // The role is the assertion message, so a failure names the row. A current tab tag
            // means the tab host was set up.
            assertTrue(role, screen.findViewById<FragmentTabHost>(R.id.tabs).currentTabTag != null) // its tabs are set up
        }
        User.logout()
    }

    @Test
    fun s3_teacherSignedInOnLoginActivityGetsTheirOwnHome() {
        val login = open(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.v_email).text = "teacher@example.com"
        login.findViewById<TextView>(R.id.v_pwd).text = "pass1234"
        // The home is opened only after the login screen itself has started TeacherMainActivity
        // from the typed email and password.
        login.findViewById<android.view.View>(R.id.v_login_email).performClick()
        val home = open(TeacherMainActivity::class.java, next(login, TeacherMainActivity::class.java))
        // Tab 3 is selected so that personal_nickName can appear. The safe call inside the wait
        // lets it keep polling while that view does not exist yet.
        home.findViewById<FragmentTabHost>(R.id.tabs).currentTab = 3
        TestServer.await { home.findViewById<TextView>(R.id.personal_nickName)?.text.toString() == "Li Wei" } // asked by the older stack as the signed-in teacher
    }

    @Test
    fun s9_roleChangedOnSelectRoleOpensThatRolesHome() {
        SignIn.user(STAFF, "ta")
        // As FTAPersonal's "role" row opens it.
        val select = open(SelectRoleActivity::class.java)
        // Clicking the sa row stores the new role at once, before any screen change, as the next
        // assertion checks.
        select.findViewById<android.view.View>(R.id.v_role_sa).performClick()
        assertEquals("sa", SpSet.get().role)
        // Role selection routes back through the splash screen, which then opens the home of the
        // newly stored role.
        val splash = open(SplashActivity::class.java, next(select, SplashActivity::class.java))
        open(SAMainActivity::class.java, next(splash, SAMainActivity::class.java))
        User.logout()
    }

    @Test
    fun t3_timetableShowsAStudentsBookingAndOpensItsDay() {
        // The teacher publishes a slot at `at` and the student books it, so the timetable has one
        // booked class. Each Calls.signIn switches the account the following requests go out as.
        Calls.signIn(Calls.TEACHER)
        val at = Calls.at(4, 14)
        Calls.ok(MJson4.issueClassReq(arrayListOf(at.toString())))
        Calls.signIn(Calls.STUDENT)
        Calls.ok(MJson4.bookClassReq(Calls.slot(1, at)!![0], 101, 1))

        Calls.signIn(Calls.TEACHER)
        // The index extra 1 opens the teacher home on the tab that holds the month grid used
        // below.
        val home = open(TeacherMainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TeacherMainActivity::class.java).putExtra("index", 1))
        val day = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(at))
        // When the slot's day is not in the current month, the calendar is moved forward once; the
        // test expects `at` to be at most one month ahead.
        if (!day.startsWith(DataUtils.getCurrDate("yyyy-MM"))) home.findViewById<TextView>(R.id.next_month).performClick()
        val grid = home.findViewById<GridView>(R.id.list)
        // first throws if no cell of the shown month carries that date.
        val cell = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as DateEntity).date == day }
        // Cell content is filled only after the reply lands; "14:00 Mia" joins the booked hour and
        // the student's name.
        TestServer.await { (grid.adapter.getItem(cell) as DateEntity).content == "14:00 Mia" }

        // The click must start the day view with the date string as its teacher_schedule extra.
        // That list then holds exactly the one booked class.
        grid.performItemClick(null, cell, cell.toLong())
        val intent = next(home, TeacherScheduleNextActivity::class.java)
        assertEquals(day, intent.getStringExtra("teacher_schedule"))
        val list = open(TeacherScheduleNextActivity::class.java, intent).findViewById<ListView>(R.id.schedulenext_list)
        TestServer.await { list.adapter != null && list.adapter.count == 1 }
        val row = list.adapter.getView(0, null, list)
        assertEquals("14:00", row.findViewById<TextView>(R.id.item_schedulenext_time).text.toString())
        assertEquals("上课学员：Mia", row.findViewById<TextView>(R.id.show_orange_name).text.toString())
    }

    @Test
    fun t5_statisticsShowTheCountsOfTheStoredClasses() {
        Calls.signIn(Calls.TEACHER)
        val screen = open(TeacherStatisticsActivity::class.java)
        // Back to March 2024: one class held (attended, rated 5 stars) and one not held.
        repeat(DataUtils.getCurrDate("yyyy").toInt() * 12 + DataUtils.getCurrDate("MM").toInt() - (2024 * 12 + 3)) {
            screen.findViewById<TextView>(R.id.front_month).performClick()
            TestServer.awaitRequests() // a month's answer lands before the next month is asked
        }
        assertEquals("2024-03", screen.findViewById<TextView>(R.id.now_month).text.toString())
        // The nine counters come in three groups of three, covering classes, attendance and
        // comments.
        val ids = intArrayOf(R.id.statistics_n1, R.id.statistics_n2, R.id.statistics_n3, R.id.statistics_attendance_n1,
            R.id.statistics_attendance_n2, R.id.statistics_attendance_n3, R.id.statistics_comments_n1,
            R.id.statistics_comments_n2, R.id.statistics_comments_n3)
        // Waiting for the third counter to read 1 shows that the March reply has landed. All nine
        // are then compared as one string, so a failure prints every value.
        TestServer.await { screen.findViewById<TextView>(R.id.statistics_n3).text.toString() == "1" }
        assertEquals("1 0 1 1 0 0 1 0 0", ids.joinToString(" ") { screen.findViewById<TextView>(it).text.toString() })
    }
}
