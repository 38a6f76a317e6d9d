/*
 * Runs the student's booking flows on Robolectric against the test server. These cover booking
 * from the home, the teacher page and the free-trial form, changing and cancelling bookings,
 * lesson pages, the end-of-class dialog, plans, orders, rewards and the newcomer windows. Two
 * routes reach the server: the call helper subscribes to an API observable and blocks until its
 * reply envelope arrives, and asAna posts raw JSON as teacher 2 to publish, start, stop or cancel
 * classes. List rows are tapped by binding a holder by hand, and date grids are driven through
 * their adapters. Every test signs in the seeded student first and cancels what it booked, because
 * bookings on the server outlive each test.
 */
package com.ixsanix.client.ui.main.book

import android.content.Intent
import android.content.Context
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.ixsanix.client.SignIn
import com.ixsanix.client.dialog.coursecomplete.CourseCompleteDialog
import com.ixsanix.client.dialog.evaluation.EvaluationDialog
import com.ixsanix.client.dialog.mycourse.MyCourseListDialog
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.book.autoorder.AOBookActivity
import com.ixsanix.client.ui.main.book.autoorder.SelectLevelDialog
import com.ixsanix.client.ui.main.book.autoorder.studyplan.StudyPlanActivity
import com.ixsanix.client.ui.main.book.autoorder.studyplan.StudyPlanViewModel
import com.ixsanix.client.ui.main.home.UpComingClassAdapter
import com.ixsanix.client.ui.main.home.preclass.PreClassActivity
import com.ixsanix.client.ui.main.home.preclass.courseware.CourseWareActivity
import com.ixsanix.client.ui.main.home.preclass.courseware.TextAdapter
import com.ixsanix.client.ui.main.home.record.info.fragment.ClassInfoFragViewModel
import com.ixsanix.client.ui.main.home.record.info.fragment.PdfFileAdapter
import com.ixsanix.client.ui.main.home.video.VideoActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cj.customwidget.widget.date.DateView
import com.ixsanix.client.MyApplication
import com.ixsanix.client.R
import com.ixsanix.client.TestServer
import com.ixsanix.client.booking.PaymentActivity
import com.ixsanix.client.booking.bean.VoPrduct
import com.ixsanix.client.dialog.newuser.NewComerPackageDialog
import com.ixsanix.client.dialog.selecttime.SelectCourseTimeDialog
import com.ixsanix.client.ext.api
import com.ixsanix.client.frame.net.param.UUIDParam
import com.ixsanix.client.dialog.NormalHintDialog
import com.ixsanix.client.frame.window.InviteFriendWindow
import com.ixsanix.client.frame.window.NewUserGiftWindow
import com.ixsanix.client.helper.HomeGIftHelper
import com.ixsanix.client.ui.main.activity.invite_buddy.InviteBuddyActivity
import com.ixsanix.client.net.bean.CourseInfoBean
import com.ixsanix.client.net.bean.FilterDemoTimeBean
import com.ixsanix.client.net.bean.HomeBannerListBean
import com.ixsanix.client.net.bean.TeacherInfoBean
import com.ixsanix.client.net.param.CollectTeacherParam
import com.youth.banner.Banner
import com.ixsanix.client.net.bean.MyBookBean
import com.ixsanix.client.net.bean.OrderListBean
import com.ixsanix.client.net.bean.ReservationCourseListBean
import com.ixsanix.client.net.param.BookClassParam
import com.ixsanix.client.net.param.BookExperienceParam
import com.ixsanix.client.net.param.CreateOrderParam
import com.ixsanix.client.net.param.FilterDemoTimeParam
import com.ixsanix.client.net.param.IdParam
import com.ixsanix.client.net.param.LoginEmailParam
import com.ixsanix.client.net.param.OrderListParam
import com.ixsanix.client.net.param.UuidPageParam
import com.ixsanix.client.net.param.UuidParam
import com.ixsanix.client.ui.main.account.order.OrderListActivity
import com.ixsanix.client.ui.main.account.rewards.RewardsActivity
import com.ixsanix.client.ui.main.book.change.ChangeClassActivity
import com.ixsanix.client.ui.main.book.plan.CoursePlanActivity
import com.ixsanix.client.ui.main.book.teacher.book.TeacherBookActivity
import com.ixsanix.client.ui.main.book.teacher.book.TeacherBookViewModel
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserBean
import com.ixsanix.client.widget.DateTimeView
import com.lanreria.core.net.request.NetBean
import com.lanreria.core.net.request.Request
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * H1-H8 through the student booking screens against the server stand-in: teacher 1's free classes include 101
 * (2030-01-07 10:00), 102 (11:00) and 103 (2030-01-08 10:00); each test frees what it books.
 */
@RunWith(RobolectricTestRunner::class)

class StudentBookTest {

    companion object {
        /**
         * One server serves the whole class; each test's bookings stay on it until that test
         * cancels them.
         */
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    /**
     * Parses in the default time zone, the same zone tapHour formats in, so the same clock strings
     * match the grid's cells.
     */
    private fun time(s: String) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(s)!!

    /** The reply of a call, or its error envelope. */
    private fun <T> call(o: Observable<out T?>): NetBean<T> {
        // Filled by the observer from the first envelope it receives, whether data or error; the
        // await blocks until that happens.
        var bean: NetBean<T>? = null
        val r = Request<T>().call(o)
        r.observeForever { bean = it }
        TestServer.await { bean != null }
        return bean!!
    }

    @Before
    fun signIn() {
        // Runs before every test and stores the student's default book in User; data!! fails the
        // test at once if the server returns none.
        SignIn.user("student@example.com", null)
        User.refreshMyBookBean(call<MyBookBean>(api.getMyDefaultBook(UUIDParam(User.uuid))).data!!)
    }

    /**
     * The student's reserved classes as the server lists them for this uuid.
     */
    private fun upcoming() = call<ReservationCourseListBean>(api.getReservationByMyCourse(UuidPageParam(User.uuid))).data!!.list

    /**
     * Takes a lesson id, and the server must answer with code 0.
     */
    private fun cancel(lessonId: Int) = assertEquals(0, call<Any>(api.cancelClass(IdParam(lessonId))).code)

    /** The student home (MainActivity) once its upcoming classes list the lesson. */
    private fun homeListing(lessonId: Int): MainActivity {
        // visible() attaches the window so the lists are laid out; the await then holds until the
        // upcoming list contains the lesson.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        TestServer.await { (home.findViewById<RecyclerView>(R.id.v_upcoming_list).adapter as UpComingClassAdapter).data.any { it.id == lessonId } }
        return home
    }

    private fun bookSlot(classId: Int): Int {
        // Books one class, with 101 as the only entry of the second list, and requires code 0; the
        // lesson id is then looked up among upcoming classes by class id, and first throws if none
        // matches.
        assertEquals(0, call<Any>(api.bookClass(BookClassParam(User.uuid, listOf(classId), listOf(101)))).code)
        return upcoming().first { it.classId == classId }.id
    }

    /** Picks day on a DateView, as a tap on that day does. */
    private fun pickDay(root: View, day: String) {
        // Calls the pager adapter's onClickDay with midnight of the chosen day, the same handler a
        // tap on that day reaches.
        val pager = root.findViewById<ViewPager2>(R.id.v_day_list)
        (pager.adapter as DateView.DataAdapter).onClickDay(time(day))
    }

    /** Taps the view id of row position of a list, bound as the list shows it. */
    private fun tapRow(list: RecyclerView, position: Int, id: Int = View.NO_ID) {
        // The holder is created and bound apart from the list's own layout, so the row need not be
        // on screen; the click runs the listeners bound for that position.
        val adapter = list.adapter!!
        @Suppress("UNCHECKED_CAST")
        val holder = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        (if (id == View.NO_ID) holder.itemView else holder.itemView.findViewById(id)).performClick()
    }

    private fun tapHour(timeView: DateTimeView, hhmm: String) {
        // The hour list is the DateTimeView's second child.
        val list = timeView.getChildAt(1) as RecyclerView
        // Index of the slot whose local HH:mm matches, or -1 when no slot has that hour, in which
        // case the bind fails.
        val i = timeView.timeAdapter.data.indexOfFirst { SimpleDateFormat("HH:mm", Locale.ROOT).format(it.day) == hhmm }
        tapRow(list, i)
    }

    /**
     * Depth-first: returns the view itself if it is a RecyclerView, otherwise the first one found
     * among its children in order, or null if there is none.
     */
    private fun recycler(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    @Test
    fun h2_classCancelledOnTheHome_freeTrialBookedThroughAOBookActivity_andEmptyDifficultyRefused() {
        // A class cancelled in My classes: the home offers the free trial.
        val lessonId = bookSlot(101)
        // The home is built after the booking so that its lists include it.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val month = myClassesOnSecondMonday(home)
        // Row 0 of the tapped day's list is the booking just made; its cancel button asks for
        // confirmation first.
        tapRow(month.findViewById(R.id.v_list), 0, R.id.v_cancel_class)
        ShadowDialog.getShownDialogs().filterIsInstance<NormalHintDialog>().single().findViewById<View>(R.id.v_confirm).performClick()
        // Once the cancel is confirmed, the home starts the free-trial form, and that intent is
        // used to build the form.
        TestServer.await { shadowOf(home).peekNextStartedActivity() != null }
        assertTrue(upcoming().none { it.id == lessonId })
        val page = Robolectric.buildActivity(AOBookActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The four levels of the age checked at start (7-12); the third picked and confirmed in the level dialog.
        page.findViewById<View>(R.id.v_level).performClick()
        // Opened by the tap above; single() also checks that only one level dialog is showing.
        val levels = ShadowDialog.getShownDialogs().filterIsInstance<SelectLevelDialog>().single()
        assertEquals(listOf("Beginner", "Elementary", "Intermediate", "Upper intermediate"),
            listOf(R.id.v_level1, R.id.v_level2, R.id.v_level3, R.id.v_level4).map { levels.findViewById<TextView>(it).text.toString() })
        levels.findViewById<View>(R.id.v_level3).performClick()
        levels.findViewById<View>(R.id.v_confirm).performClick()
        assertEquals("Intermediate", page.findViewById<TextView>(R.id.v_level).text.toString())
        // Ana publishes the next whole hour at least 5 minutes on (the hour after when a class is there: the data
        // file's "+2h" slot is BookingRulesTest's), picked on today's grid, which offers today's free hours (the data
        // file's class under way, off the hour, is listed first today). From 22:55 on that hour is tomorrow's, picked on
        // tomorrow's grid, and today's grid may have no free hour to offer.
        var at = Calendar.getInstance().apply { add(Calendar.MINUTE, 65); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // The current time plus 65 minutes, cut down to the hour: at 14:50 this gives 15:00 and at
        // 14:56 it gives 16:00, so the hour is at least 5 minutes ahead. One hour is added when
        // unit 101 already has a class in that hour.
        if (call<FilterDemoTimeBean>(api.filterTeacherClass(FilterDemoTimeParam(101, "$at", "$at"))).data!!.classes.isNotEmpty()) at += 3600_000
        // Teacher 2 publishes a class at exactly that time, and the reply envelope must carry
        // errcode 0.
        assertTrue(asAna("teacherCenter/issueClass", "{\"times\":[\"$at\"]}").contains("\"errcode\":0"))
        page.findViewById<View>(R.id.v_class_time).performClick()
        val times = ShadowDialog.getShownDialogs().filterIsInstance<SelectCourseTimeDialog>().last()
        // The dialog's view model answers asynchronously, so the grid is only read after its reply
        // has arrived.
        TestServer.await { times.vm.filterTeacherClassLive.value != null }
        val grid = times.rootView.findViewById<DateTimeView>(R.id.v_course_time)
        val free = times.vm.filterTeacherClassLive.value!!.data!!.classes.filter { it.enabled }.map { it.timestamp }
        // Every enabled slot in the reply must show as an enabled cell, matched by timestamp.
        assertTrue(free.all { t -> grid.timeAdapter.data.any { it.isEnable && it.day.time == t } })
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        // The grid opens on the day of its first cell. When that is not the day of the chosen
        // time, that day is picked and the test waits for a new reply object, compared by identity
        // rather than by content.
        if (day.format(grid.timeAdapter.data.first().day) != day.format(Date(at))) {
            val today = times.vm.filterTeacherClassLive.value
            pickDay(times.rootView, day.format(Date(at)) + " 00:00")
            TestServer.await { times.vm.filterTeacherClassLive.value !== today }
        }
        assertTrue(grid.timeAdapter.data.any { it.isEnable && it.day.time == at })
        tapHour(grid, SimpleDateFormat("HH:mm", Locale.ROOT).format(Date(at)))
        times.rootView.findViewById<View>(R.id.v_confirm).performClick()
        // Name and contact are filled in so that the difficulty is the only field left empty at
        // the first submit.
        page.findViewById<EditText>(R.id.v_name).setText("Mia")
        page.findViewById<EditText>(R.id.v_contact_content).setText("mia@example.com")
        val difficulty = page.findViewById<CheckBox>(R.id.v_study_diff1)
        difficulty.isChecked = false
        page.findViewById<View>(R.id.v_submit).performClick()
        // Submitting with no difficulty checked must answer with the not-empty toast.
        assertEquals(page.getString(R.string.study_difficulty_not_empty), ShadowToast.getTextOfLatestToast())
        difficulty.isChecked = true
        val sixth = page.findViewById<CheckBox>(R.id.v_study_diff6)
        assertEquals("Reading", sixth.text.toString())
        sixth.isChecked = true
        page.findViewById<View>(R.id.v_submit).performClick()
        // The form finishes once the trial is booked.
        TestServer.await { page.isFinishing }
        // The trial is the single upcoming class of type 1, and it must sit at the published hour.
        val trial = upcoming().single { it.classType == 1 }
        assertEquals(at, trial.timestamp)
        // Less than 6 hours ahead, Mia may not cancel it: Ana does.
        assertTrue(asAna("teacherCenter/cancelClass", "{\"id\":${trial.id}}").contains("\"errcode\":0"))
    }

    @Test
    fun h3_twoSlotsBookedOnTeacherBookActivity_shownAmongUpcomingClasses_andTheTeacherMadeAFavourite() {
        // The page is teacher 1's for unit 101, the same unit bookSlot uses.
        val intent = Intent(MyApplication.MYAPPLICATION, TeacherBookActivity::class.java).putExtra("tid", 1).putExtra("unitId", 101)
        val page = Robolectric.buildActivity(TeacherBookActivity::class.java, intent).setup().get()
        // Waits for both the profile name and the class-time reply.
        TestServer.await { page.findViewById<TextView>(R.id.v_name).text == "Li Wei" && page.vm.teacherClassTimeLive.value != null }
        pickDay(page.findViewById(R.id.v_select_time), "2030-01-07 00:00")
        val grid = page.findViewById<DateTimeView>(R.id.v_course_time)
        // Only cells after the cutoff are counted, so the two free hours of the picked day, 10:00
        // and 11:00, give a count of 2.
        TestServer.await { grid.timeAdapter.data.count { it.isEnable && it.day.after(time("2030-01-01 00:00")) } == 2 }
        tapHour(grid, "10:00")
        tapHour(grid, "11:00")
        // The favourite is checked on the server through getTeacherInfo rather than on the screen.
        page.findViewById<View>(R.id.v_collect).performClick()
        TestServer.await { page.vm.collectLive.value != null }
        assertEquals(1, call<TeacherInfoBean>(api.getTeacherInfo(IdParam(1))).data!!.collect)
        page.findViewById<View>(R.id.v_confirm).performClick()
        TestServer.await { page.isFinishing }
        val booked = upcoming().filter { it.classId == 101 || it.classId == 102 }
        // Both bookings must come back in time order, carrying the seeded teacher's name.
        assertEquals(listOf(time("2030-01-07 10:00").time, time("2030-01-07 11:00").time), booked.map { it.timestamp })
        assertEquals("Li Wei", booked[0].teacherName)
        booked.forEach { cancel(it.id) }
        // collectTeacher is called again with the teacher's account id to undo the favourite, as
        // the end-of-class test does for teacher 2.
        call<Any>(api.collectTeacher(CollectTeacherParam(User.uuid, "a1000000000000000000000000000002")))
    }

    @Test
    fun h4_bookedClassTimeChangedThroughChangeClassActivity() {
        val lessonId = bookSlot(101)
        // The change screen receives the booked class id, and the lesson id under courseId.
        val change = Robolectric.buildActivity(ChangeClassActivity::class.java,
            Intent(MyApplication.MYAPPLICATION, ChangeClassActivity::class.java).putExtra("classId", 101).putExtra("courseId", lessonId))
            .setup().get()
        val shown = change.findViewById<TextView>(R.id.v_class_time)
        // The current time is filled in from the server, and the tap is made only once it shows.
        TestServer.await { shown.text.isNotEmpty() }
        shown.performClick()
        // The change screen starts the teacher page for a result; that intent builds the page, and
        // the page's result intent is read after it finishes.
        val next = shadowOf(change).nextStartedActivityForResult
        val page = Robolectric.buildActivity(TeacherBookActivity::class.java, next.intent).setup().get()
        TestServer.await { page.vm.teacherClassTimeLive.value != null }
        pickDay(page.findViewById(R.id.v_select_time), "2030-01-07 00:00")
        val grid = page.findViewById<DateTimeView>(R.id.v_course_time)
        // This student already holds the 10:00 slot, so only one enabled hour is left on that day.
        TestServer.await { grid.timeAdapter.data.count { it.isEnable && it.day.after(time("2030-01-01 00:00")) } == 1 }
        tapHour(grid, "11:00")
        page.findViewById<View>(R.id.v_confirm).performClick()
        TestServer.await { page.isFinishing }
        // The result carries the id of the newly chosen class, which is 102 for the 11:00 slot.
        assertEquals(102, shadowOf(page).resultIntent.getIntExtra("newClassId", 0))

        // The booking moved to class 102 (a lesson is its class).
        val read = call<CourseInfoBean>(api.getCourseInfo(IdParam(102))).data!!
        // Read back from the server, the booking now shows class 102's time and number.
        assertEquals(time("2030-01-07 11:00").time, read.classInfo.timestamp)
        assertEquals("102", read.classInfo.classNum)
        cancel(102)
    }

    @Test
    fun h5_lessonPageOfABookedClassShowsItsCoursewareAndWords_andAHeldClassesReplayOpensItsVideo() {
        // Class 103 is one that no other test in this class books.
        val lessonId = bookSlot(103)
        // The upcoming class tapped on the home opens its pre-class page.
        val home = homeListing(lessonId)
        val list = home.findViewById<RecyclerView>(R.id.v_upcoming_list)
        // Scrolled to it: classes that other tests left booked may come first.
        val row = (list.adapter as UpComingClassAdapter).data.indexOfFirst { it.id == lessonId }
        // The list is scrolled, then measured and laid out by hand at 720 wide and up to 1280
        // tall, so that a holder exists for the row before it is looked up.
        list.scrollToPosition(row)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 720, list.measuredHeight)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Each screen is built from the intent the previous one started, so the extras carry the
        // lesson through.
        val pre = Robolectric.buildActivity(PreClassActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        pre.findViewById<View>(R.id.v_class_detail).performClick()
        val page = Robolectric.buildActivity(CourseWareActivity::class.java, shadowOf(pre).nextStartedActivity).setup().visible().get()
        // Waits until the full word list holds both words from the server.
        TestServer.await { page.findViewById<RecyclerView>(R.id.v_full_word_list)?.adapter?.itemCount == 2 }
        assertEquals(listOf("你好 hello", "谢谢 thank you"), (page.findViewById<RecyclerView>(R.id.v_full_word_list).adapter as TextAdapter).data)
        assertEquals("Hello", (page.findViewById<RecyclerView>(R.id.v_list).adapter as PdfFileAdapter).data.single().name)
        assertEquals("Li Wei", page.findViewById<TextView>(R.id.v_teacher_name).text.toString())
        cancel(lessonId)

        // A held class (Monday 5 November 2029) opened from My classes: its Replay plays the class's video.
        val held = myClassesOnSecondMonday(home, "Nov 2029").findViewById<RecyclerView>(R.id.v_list)
        // The held month's list is filled after its reply arrives; row 0 is the held class.
        TestServer.await { held.findViewHolderForAdapterPosition(0) != null }
        held.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val replay = Robolectric.buildActivity(CourseWareActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        // Waits for the fragment whose cid argument is 13 until its view exists, and then takes
        // its enter button.
        TestServer.await { replay.supportFragmentManager.fragments.any { it.arguments?.getInt("cid") == 13 && it.view != null } }
        val button = replay.supportFragmentManager.fragments.first { it.arguments?.getInt("cid") == 13 }.requireView().findViewById<TextView>(R.id.v_enter)
        // The button text is set after loading and must read Replay before the tap.
        TestServer.await { button.text == "Replay" }
        button.performClick()
        val video = shadowOf(replay).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        // Bytes 4 to 7 of the file fetched from videoUrl must spell ftyp.
        assertTrue(java.net.URL(video.getStringExtra("videoUrl")).readBytes().copyOfRange(4, 8).contentEquals("ftyp".toByteArray()))
    }

    /** Posts body to live-center business/path as teacher Ana Silva (teacher 2); the reply envelope. */
    private fun asAna(path: String, body: String): String {
        // The base address comes from the ixsanix.server system property.
        val c = java.net.URL(System.getProperty("ixsanix.server") + "/live-center/business/" + path)
            .openConnection() as java.net.HttpURLConnection
        // Turning on output and writing the body makes HttpURLConnection send a POST; the uuid
        // header names the teacher.
        c.doOutput = true
        c.setRequestProperty("uuid", "a1000000000000000000000000000005")
        c.outputStream.use { it.write(body.toByteArray()) }
        // getInputStream throws for an error status, so only a successful reply is returned as
        // text.
        return c.inputStream.use { String(it.readBytes()) }
    }

    @Test
    fun h6_endOfClassDialogAsTheLiveClassOpensIt_evaluationStored_thenTheStudyPlan() {
        // Its own class: a slot Ana publishes 40 days on, booked as the free trial, then held (started and
        // stopped by her, as the live class does); the room is 20000 + the lesson's id.
        val at = (System.currentTimeMillis() / 3600_000 + 960) * 3600_000
        assertTrue(asAna("teacherCenter/issueClass", "{\"times\":[\"$at\"]}").contains("\"errcode\":0"))
        val trial = BookExperienceParam().apply {
            uuid = User.uuid; nickName = "Mia"; contact = "mia@example.com"; gender = 2; difficulty = "Speaking"
            levelType = 2; startTime = at
        }
        // The booking reply's data is the new lesson id as a string.
        val lessonId = call<String>(api.bookExperienceClass(trial)).data!!.toInt()
        for (step in listOf("liveCenter/classStart", "liveCenter/classStop")) {
            // The room number is 20000 plus the lesson id, so lesson 42 uses room 20042.
            assertTrue(asAna(step, "{\"classNum\":${20000 + lessonId}}").contains("\"errcode\":0"))
        }
        // A bare host activity; the dialog and the view models it reads are tied to it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // As InteractionClassActivity.showEvaluation opens it: by name, show(class id, course id).
        val dialog = Class.forName("com.ixsanix.client.dialog.coursecomplete.CourseCompleteDialog")
            .getConstructor(Context::class.java).newInstance(host) as CourseCompleteDialog
        // The dialog is created and shown through reflection, by class name and then show(int,
        // int), with the lesson id passed as both the class id and the course id.
        dialog.javaClass.getMethod("show", Int::class.java, Int::class.java).invoke(dialog, lessonId, lessonId)
        // ViewModelProvider(host) reaches the view models scoped to the host; the wait ends once
        // the greeting, the course detail and the study plan have all arrived.
        TestServer.await { dialog.findViewById<TextView>(R.id.v_s_name).text == "Great Job Mia!" &&
                ViewModelProvider(host).get(ClassInfoFragViewModel::class.java).courseDetailLive.value != null &&
                ViewModelProvider(host).get(StudyPlanViewModel::class.java).studyPlanLive.value != null }
        // Add the teacher to favourites: the server's list holds her (teacher 2), then she is taken off again.
        dialog.findViewById<View>(R.id.v_add_teacher).performClick()
        // The favourite is confirmed on the server, then undone by a second collectTeacher call
        // with teacher 2's account id.
        TestServer.await { ViewModelProvider(host).get(TeacherBookViewModel::class.java).collectLive.value != null }
        assertEquals(1, call<TeacherInfoBean>(api.getTeacherInfo(IdParam(2))).data!!.collect)
        call<Any>(api.collectTeacher(CollectTeacherParam(User.uuid, "a1000000000000000000000000000005")))
        dialog.findViewById<View>(R.id.v_send_feedback).performClick()
        val evaluation = ShadowDialog.getShownDialogs().filterIsInstance<EvaluationDialog>().single()
        evaluation.findViewById<EditText>(R.id.evaluate_message_input).setText("Great class")
        evaluation.findViewById<View>(R.id.dialog_evaluate_confirm).performClick()
        // The evaluation dialog closes once the feedback has been stored.
        TestServer.await { !evaluation.isShowing }
        dialog.findViewById<View>(R.id.v_close).performClick()
        // Closing the end-of-class dialog starts the study plan from the host.
        val plan = Robolectric.buildActivity(StudyPlanActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The plan shows the stored feedback after the student's nickname and a colon.
        TestServer.await { plan.findViewById<TextView>(R.id.v_teacher_info).text.endsWith("Mia:Great class") }
        val seconds = plan.findViewById<TextView>(R.id.v_time_s) // the offer's clock ticks on the screen's thread
        TestServer.await { seconds.text.isNotEmpty() }
        val first = seconds.text.toString()
        // Two different readings of the seconds field show that the clock is running.
        TestServer.await { seconds.text.toString() != first }
    }

    /** My classes opened on the home, paged on to the month shown (one answer per page), then its second Monday tapped. */
    private fun myClassesOnSecondMonday(home: MainActivity, shown: String = "Jan 2030"): MyCourseListDialog {
        // Opens the month dialog; the last one shown is the one this tap opened.
        home.findViewById<View>(R.id.v_my_classes).performClick()
        val month = ShadowDialog.getShownDialogs().filterIsInstance<MyCourseListDialog>().last()
        TestServer.await { month.vm.courseListLive.value != null }
        // Each tap on next loads one month; the loop waits for a new reply object before it
        // compares the header again.
        while (month.findViewById<TextView>(R.id.v_current_date).text != shown) {
            val before = month.vm.courseListLive.value
            month.findViewById<View>(R.id.v_next).performClick()
            TestServer.await { month.vm.courseListLive.value !== before }
        }
        val calendar = month.findViewById<View>(R.id.v_calender)
        // The calendar must be laid out before its size can place the tap.
        TestServer.await { calendar.height > 0 }
        // The centre of the second of seven columns and the third of seven rows: on a 700 by 700
        // calendar the tap lands at x 150, y 250.
        val x = calendar.width / 7f * 1.5f
        val y = calendar.height / 7f * 2.5f
        // A down and an up at the same point, 10 ms apart, make a tap that picks the day under it.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        return month
    }

    @Test
    fun h1_homeTabShowsTheBanner_theBookedClass_andTheMonthCalendarOfMyClasses() {
        val lessonId = bookSlot(101)
        val home = homeListing(lessonId)
        // The banner: the data file's slides for a child (Mia), each picture served by the stand-in.
        val banner = home.findViewById<Banner<*, *>>(R.id.v_banner)
        // Two slides are expected for this account, and the first slide's picture is then fetched
        // from its URL.
        TestServer.await { banner.adapter?.realCount == 2 }
        val slide = banner.adapter.getData(0) as HomeBannerListBean.SlideshowBean
        assertEquals("Free trial class", slide.name)
        // The picture's first four bytes must match the given signature.
        assertTrue(java.net.URL(slide.picUrl).readBytes().copyOf(4).contentEquals(byteArrayOf(-119, 80, 78, 71)))
        // The list for the picked day holds exactly this booking.
        assertEquals(lessonId, myClassesOnSecondMonday(home).adapter.data.single().id)
        cancel(lessonId)
    }

    @Test
    fun rules_takenSlotRefused_changeToTakenSlotRefused_othersClassHidden() {
        val first = bookSlot(101)
        // Booking the same class a second time is refused with 3001.
        assertEquals(3001, call<Any>(api.bookClass(BookClassParam(User.uuid, listOf(101), listOf(101)))).code)
        val second = bookSlot(102)
        // Moving the second booking onto class 101, which the first booking holds, is refused with
        // the same code.
        val move = com.ixsanix.client.net.param.ChangeCourseTimeParam(User.uuid, 102, 101, second)
        assertEquals(3001, call<Any>(api.changeClassTime(move)).code)

        // A different signed-in account may not cancel the student's booking, and the server
        // answers 403.
        SignIn.user("teacher@example.com", null)
        assertEquals(403, call<Any>(api.cancelClass(IdParam(first))).code)
        // Signs the student in again, as the setup does, before the bookings are cancelled.
        signIn()
        cancel(first)
        cancel(second)
    }

    @Test
    fun h7_packageChosenOnCoursePlanActivity_createsAnOrderLeftUnpaid() {
        val plans = Robolectric.setupActivity(CoursePlanActivity::class.java)
        // The plan list is the first RecyclerView inside the container.
        val list = recycler(plans.findViewById(R.id.v_list_container))!!
        // Three plans are listed; the buy button of row 0 creates the order and opens payment.
        TestServer.await { list.adapter!!.itemCount == 3 }
        tapRow(list, 0, R.id.v_buy)
        TestServer.await { shadowOf(plans).peekNextStartedActivity() != null }
        val pay = shadowOf(plans).nextStartedActivity
        // The created order travels to payment as a serializable extra and starts unpaid, with
        // status 0.
        val order = pay.getSerializableExtra("product_return") as VoPrduct.ReturnMap
        assertEquals(0, order.orderInfo.orderStatus)

        val payment = Robolectric.buildActivity(PaymentActivity::class.java, pay).setup().get()
        assertEquals("$99.00", payment.findViewById<TextView>(R.id.payment_price).text.toString())
        payment.findViewById<View>(R.id.payment_pay).performClick()
        val status = payment.findViewById<TextView>(R.id.payment_status)
        // The pay tap ends in the billing-unavailable status, and the stored order is then checked
        // to be still unpaid.
        TestServer.await { status.text.startsWith("Google Play billing is unavailable") }
        val stored = call<OrderListBean>(api.getOrderList(OrderListParam())).data!!.list.single { it.orderNo == order.orderInfo.orderNo }
        assertEquals(0, stored.orderStatus)
        assertEquals("10 live classes", stored.productName)
    }

    @Test
    fun h8_ordersListed_rewardRedeemOpens_newcomerGiftNoMoreAfterNoHint() {
        // An order is created through the API first, so the list has a known unpaid row to find.
        val orderNo = call<VoPrduct.ReturnMap>(api.createOrder(CreateOrderParam(2))).data!!.orderInfo.orderNo
        val orders = Robolectric.setupActivity(OrderListActivity::class.java)
        val list = recycler(orders.findViewById(R.id.v_content))!!
        TestServer.await { list.adapter!!.itemCount > 0 }
        val rows = (list.adapter as com.ixsanix.client.ui.main.account.order.OrderListAdapter).data
        // The row is matched by order number, because other tests create orders too.
        assertEquals("To be paid", rows.single { it.orderNo == orderNo }.orderStatusEn)

        val rewards = Robolectric.setupActivity(RewardsActivity::class.java)
        val coupons = recycler(rewards.findViewById(R.id.v_root_view))!!
        // Exactly one coupon is expected, and its redeem button must open the redeem dialog.
        TestServer.await { coupons.adapter!!.itemCount == 1 }
        tapRow(coupons, 0, R.id.v_redeem)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() is com.ixsanix.client.dialog.AwardRedeemDialog)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val gift = NewComerPackageDialog(host)
        gift.showNewComerDialog()
        // The dialog shows only after the server's answer arrives, which this wait covers.
        TestServer.await { gift.isShowing }
        gift.findViewById<View>(R.id.v_no_hint).performClick()
        // The no-hint choice is sent to the server, and the wait holds until its answer comes
        // back.
        TestServer.await { gift.vm.newComerNoHintLive.value != null }
        gift.dismiss()
        // Next time, the gift answers "already shown" (2): the dialog stays closed.
        val again = NewComerPackageDialog(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        again.showNewComerDialog()
        TestServer.await { again.vm.newComerLive.value?.data?.popupStatus == 2 }
        assertTrue(!again.isShowing)
    }

    @Test
    fun h8_newcomerGiftWindowOnTheHome_thenTheInviteWindowOpensTheInvitePage() {
        // As on a fresh start of the app (the windows open once per process).
        val helper = HomeGIftHelper::class.java
        // The private static singleton is replaced by a fresh instance made through its private
        // constructor, and isShowWindow is set to true, so the home shows the windows again in
        // this process.
        helper.getDeclaredField("instance").apply { isAccessible = true }.set(null, helper.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        helper.getDeclaredField("isShowWindow").apply { isAccessible = true }.setBoolean(null, true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The gift window appears only after the home's data has loaded.
        TestServer.await { ShadowDialog.getShownDialogs().any { it is NewUserGiftWindow } }
        val gift = ShadowDialog.getShownDialogs().filterIsInstance<NewUserGiftWindow>().single()
        assertEquals("Newcomer gift: only $199.00", gift.findViewById<TextView>(R.id.v_price).text.toString())
        gift.findViewById<View>(R.id.v_close).performClick()
        // Running the main looper's queued work lets the invite window open after the gift window
        // closes.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowDialog.getShownDialogs().filterIsInstance<InviteFriendWindow>().single().findViewById<View>(R.id.v_invite).performClick()
        // The invite button must start the invite page.
        assertEquals(InviteBuddyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
