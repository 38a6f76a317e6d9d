/*
 * Drives the student's learning screens under Robolectric against a test server started once for
 * the class, and each test begins signed in as the student. The tests click through real
 * activities and fragments, and they wait on network calls by polling TestServer.await until
 * LiveData values, adapter counts or started intents show the server's answer, so the assertions
 * read settled state. Helpers host fragments in bare activities, force RecyclerView layout so that
 * rows exist, and feed picker results into homework pages. h12 and h13 switch accounts partway
 * through, so the order of sign-ins decides whose data each page loads.
 */
package com.ixsanix.client.ui.main.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.ixsanix.client.MyApplication
import com.ixsanix.client.R
import com.ixsanix.client.SignIn
import com.ixsanix.client.TestServer
import com.ixsanix.client.activity.LearningTableActivity
import com.ixsanix.client.ext.api
import com.ixsanix.client.frame.net.param.UUIDParam
import com.ixsanix.client.helper.OssFileUploadHelper
import com.ixsanix.client.net.bean.MyBookBean
import com.ixsanix.client.net.param.LoginEmailParam
import com.ixsanix.client.net.param.UuidParam
import com.ixsanix.client.ui.commom.WebActivity
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.activity.invite_buddy.InviteBuddyActivity
import com.ixsanix.client.ui.main.activity.poster.PosterDialog
import com.ixsanix.client.ui.main.home.ai.AIFragment
import com.ixsanix.client.ui.main.home.ai.AiListFragment
import com.ixsanix.client.ui.main.home.homework.fragment.HomeworkFragment
import com.ixsanix.client.ui.main.home.homework.teacher.TeacherHomeWorkFragment
import com.ixsanix.client.ui.main.home.level.select.SelectLevelActivity
import com.ixsanix.client.ui.main.home.record.RecordClassListActivity
import com.ixsanix.client.ui.main.home.record.RecordClassAdapter
import com.ixsanix.client.ui.main.home.record.fragment.RecordClassFragment
import com.ixsanix.client.ui.main.home.record.info.ClassInfoActivity
import com.ixsanix.client.ui.main.home.record.info.fragment.ClassInfoFragment
import com.ixsanix.client.ui.main.home.report.ClassReportInfoListActivity
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserBean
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** H9-H13 and H15 through the student's learning screens against the server stand-in (class 1: Mia with Li Wei). */
@RunWith(RobolectricTestRunner::class)

class StudentLearnTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    /**
     * Turns an API observable into its finished NetBean by subscribing through Request and polling
     * until the observer has set bean. The !! on return relies on await not returning before that
     * happens.
     */
    private fun <T> call(o: Observable<out T?>): NetBean<T> {
        var bean: NetBean<T>? = null
        Request<T>().call(o).observeForever { bean = it }
        TestServer.await { bean != null }
        return bean!!
    }

    /**
     * SignIn.user must run first, because the default book is fetched with User.uuid, and
     * refreshMyBookBean then stores that account's book.
     */
    private fun signIn(email: String) {
        SignIn.user(email, null)
        User.refreshMyBookBean(call<MyBookBean>(api.getMyDefaultBook(UUIDParam(User.uuid))).data!!)
    }

    @Before
    fun student() {
        // Grants audio and storage permissions up front, so any runtime permission checks in the
        // screens under test pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Every test starts as the student, and tests that need the teacher switch accounts
        // themselves.
        signIn("student@example.com")
    }

    /**
     * Runs the queued main-looper tasks, such as posted adapter updates, so views reflect LiveData
     * changes before they are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * commitNow attaches the fragment's view before this returns, so requireView works straight
     * away. The activity is returned so tests can read the intents it starts.
     */
    private fun host(f: Fragment): AppCompatActivity {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        return a
    }

    /**
     * Forces a measure pass, 720 wide and at most 1280 tall, and then a layout pass, so that
     * holders are bound for the rows that fit. A position beyond those rows has no holder, and the
     * !! throws.
     */
    private fun row(list: RecyclerView, position: Int): View {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 720, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Searches v's view tree depth-first, v included, and returns the first RecyclerView found, or
     * null when there is none.
     */
    private fun recycler(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    /**
     * Gives the item count of the fragment's list with that id, and throws if the list has no
     * adapter yet.
     */
    private fun count(f: Fragment, id: Int) = f.requireView().findViewById<RecyclerView>(id).adapter!!.itemCount

    /** Picks a photo for the homework screen f, as the picker answers, and waits for its upload. */
    private fun upload(f: Fragment, name: String) {
        // Waits for the upload helper's client before handing over the photo.
        TestServer.await { OssFileUploadHelper.ossClient != null }
        // Writes a small real file into the cache dir, so the path given to Photo exists and has
        // content.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText("homework $name") }
        // Calls onActivityResult directly, with a result intent under the picker's extra key, so
        // no picker activity is started. The request code must be the one the fragment checks.
        f.onActivityResult(98, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(file.path))))
        // The upload counts as done once the pending-files list shows exactly one entry.
        TestServer.await { count(f, R.id.v_upload_files) == 1 }
    }

    /**
     * Waits for the invite link to fill in and checks that it ends with the invite code. Tapping
     * the phone button must then start an SMS whose body opens with the quoted share text and ends
     * with the same code.
     */
    @Test
    fun h9_invitePageShowsTheCodeAndTheFriendsCounted() {
        val page = Robolectric.buildActivity(InviteBuddyActivity::class.java).setup().get()
        val url = page.findViewById<TextView>(R.id.v_url)
        TestServer.await { url.text.isNotEmpty() }
        assertTrue(url.text.endsWith("/invite?code=MIA100"))
        page.findViewById<View>(R.id.v_phone).performClick()
        val sms = shadowOf(page).nextStartedActivity.getStringExtra("sms_body")!!
        assertTrue(sms, sms.startsWith("\"[Mia]1 friends joined, 1 free classes earned\"") && sms.endsWith("code=MIA100"))
    }

    /**
     * Saves the poster as soon as the dialog opens, without waiting for its pages, and then checks
     * that the loading dialog is not left showing.
     */
    @Test
    fun h9_posterSavedBeforeItsPagesAreDrawn_leavesNoSpinner() {
        val page = Robolectric.buildActivity(InviteBuddyActivity::class.java).setup().get()
        page.findViewById<View>(R.id.v_create).performClick()
        val poster = ShadowDialog.getShownDialogs().filterIsInstance<PosterDialog>().single()
        poster.findViewById<View>(R.id.v_save).performClick()
        assertTrue(!poster.loadingDialog.isShowing)
    }

    /**
     * Picks the second lesson row and waits until the vocabulary shown belongs to unit 2. It then
     * confirms and waits for the page to finish, and the saved book must have unitId 102.
     */
    @Test
    fun h10_lessonChosenThroughSelectLevelActivity_readBackAsMyBook() {
        val page = Robolectric.buildActivity(SelectLevelActivity::class.java).setup().visible().get()
        TestServer.await { page.vm.testVoListLive.value != null }
        row(page.findViewById(R.id.v_lesson_list), 1).findViewById<View>(R.id.v_text).performClick()
        TestServer.await { page.vm.testVoListLive.value?.data?.vocabularyList?.firstOrNull()?.unit == 2 }
        page.findViewById<View>(R.id.v_confirm).performClick()
        TestServer.await { page.isFinishing }
        // Reads the book from the server rather than from User's cache, so the choice must have
        // been stored remotely.
        assertEquals(102, call<MyBookBean>(api.getMyDefaultBook(UUIDParam(User.uuid))).data!!.unitId)
    }

    /**
     * The AI fragment must build two tabs, the first titled Hello. A list page for (1, 1) must
     * hold five tasks with types 1..5 in its first unit, and its vocabulary button must start
     * LearningTableActivity for unit 1.
     */
    @Test
    fun h11_aiTabListsTheUnitsTasks_andOpensTheVocabularyTask() {
        val ai = AIFragment.getInstance()
        host(ai)
        val tabs = ai.requireView().findViewById<TabLayout>(R.id.v_tabs)
        TestServer.await { tabs.tabCount == 2 }
        assertEquals("Hello", tabs.getTabAt(0)!!.text)
        val list = AiListFragment.getInstance(1, 1)
        val a = host(list)
        TestServer.await { list.vm.learnTaskLive.value != null }
        assertEquals(5, list.vm.learnTaskLive.value!!.data!!.units[0].tasks.count { it.taskType in 1..5 })
        list.requireView().findViewById<View>(R.id.v_vocabulary).performClick()
        // peek leaves the intent in the queue, so the next line's nextStartedActivity still
        // receives it.
        TestServer.await { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(LearningTableActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("learn_tasks_unit", 0))
    }

    /**
     * Builds a new page with roleId 2, classId 1 and lessonId 1 as arguments. h12 builds a new one
     * for each teacher visit, so each visit loads after the latest sign-in.
     */
    private fun teacherPage() = TeacherHomeWorkFragment().apply {
        arguments = android.os.Bundle().apply { putInt("roleId", 2); putInt("classId", 1); putInt("lessonId", 1) }
    }

    /**
     * Covers the round trip between the two accounts. The teacher assigns a file, then the student
     * sees it beside the system file and hands in an answer. The teacher then sees that answer and
     * uploads a correction, and finally the student sees the correction. Each step signs in first
     * and hosts a new page, so every check reads what the server stored.
     */
    @Test
    fun h12_homeworkAssignedSubmittedAndReviewed_eachSeenByTheOther() {
        signIn("teacher@example.com")
        var teacher = teacherPage()
        host(teacher)
        upload(teacher, "task.png")
        teacher.requireView().findViewById<View>(R.id.v_submit).performClick()
        // The assigned file appearing among the teacher's files shows that the submit was stored.
        TestServer.await { count(teacher, R.id.v_teacher_files) == 1 }

        signIn("student@example.com")
        val student = HomeworkFragment.getInstance(1)
        host(student)
        TestServer.await { count(student, R.id.v_teacher_files) == 1 && count(student, R.id.v_system_files) == 1 }
        upload(student, "answer.png")
        student.requireView().findViewById<View>(R.id.v_submit).performClick()
        TestServer.await { count(student, R.id.v_my_files) == 1 }

        signIn("teacher@example.com")
        teacher = teacherPage()
        host(teacher)
        val title = teacher.requireView().findViewById<TextView>(R.id.v_st_title)
        // Waits until the student's homework shows under its expected title with one handed-in
        // file.
        TestServer.await { title.text == "Mia homework" && count(teacher, R.id.v_st_files) == 1 }
        upload(teacher, "checked.png")
        teacher.requireView().findViewById<View>(R.id.v_submit).performClick()
        // The review is taken as stored once its LiveData carries data; the student's page checks
        // it next.
        TestServer.await { teacher.vm.submitReviewLive.value?.data != null }

        signIn("student@example.com")
        val seen = HomeworkFragment.getInstance(1)
        host(seen)
        TestServer.await { count(seen, R.id.v_teacher_correct_files) == 1 }
    }

    /**
     * Posts a report for class 2 over raw HTTP, then walks from the home's recorded classes to
     * class 2's info page. There it hands in the homework and opens the report list, which must
     * show the strengths text posted at the start.
     */
    @Test
    fun h13_h12_recordedClassesFromTheHome_oneOpensItsInfo_itsHomeworkHandedIn_andTheTeachersReportRead() {
        // The report is written under the uuid set in the request header, not under the app's
        // signed-in session. The server base comes from the ixsanix.server system property.
        val c = java.net.URL(System.getProperty("ixsanix.server") + "/live-center/business/teacherCenter/addTeacherClassReport")
            .openConnection() as java.net.HttpURLConnection
        // With doOutput set, taking the output stream turns the request into a POST carrying the
        // JSON body.
        c.doOutput = true
        c.setRequestProperty("uuid", "a1000000000000000000000000000002")
        c.outputStream.use { it.write(("{\"classId\":2,\"pronunciation\":4,\"fluency\":3,\"accuracy\":4,\"vocabulary\":4,\"grammar\":3," +
            "\"comprehension\":4,\"expression\":3,\"participation\":5,\"essentialVocabulary\":\"ni hao\",\"grammars\":\"shi\"," +
            "\"extension\":\"zai jian\",\"strengths\":\"Brave speaker\",\"suggestions\":\"Practise tones\"}").toByteArray()) }
        // Reading the input stream sends the request, and the test requires errcode 0 in the
        // response body.
        assertTrue(c.inputStream.use { String(it.readBytes()) }.contains("\"errcode\":0"))

        // The home's recorded classes -> the held class 2 -> its info (ClassInfoActivity) with its homework -> its report.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        home.findViewById<View>(R.id.v_record_classes).performClick()
        // Each screen is built from the intent the previous screen started, so the chain follows
        // the app's own navigation.
        val list = Robolectric.buildActivity(RecordClassListActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        TestServer.await { list.findViewById<TabLayout>(R.id.v_tabs).tabCount == 1 }
        assertEquals("Level 1", list.findViewById<TabLayout>(R.id.v_tabs).getTabAt(0)!!.text)
        // Lets the tab's fragment attach before it is looked up.
        idle()
        val level = list.supportFragmentManager.fragments.filterIsInstance<RecordClassFragment>().single()
        val rows = recycler(level.requireView())!!
        TestServer.await { (rows.adapter as RecordClassAdapter).data.any { it.lessonId == 2 } }
        // Finds the class by lessonId, not by a fixed position, because the list can hold other
        // classes.
        row(rows, (rows.adapter as RecordClassAdapter).data.indexOfFirst { it.lessonId == 2 }).performClick()
        val info = Robolectric.buildActivity(ClassInfoActivity::class.java, shadowOf(list).nextStartedActivity).setup().visible().get()
        // idle runs inside the wait so that fragments added by posted transactions appear. Only
        // the ClassInfoFragment for course 2 whose detail has loaded will do.
        TestServer.await { idle(); info.supportFragmentManager.fragments.any { it is ClassInfoFragment && it.arguments?.getInt("courseId") == 2 && it.vm.courseDetailLive.value != null } }
        val homework = info.supportFragmentManager.fragments.filterIsInstance<HomeworkFragment>().single()
        assertEquals(2, homework.requireArguments().getInt("courseId"))
        // The course's system file must load before the upload, so the answer is handed in against
        // a loaded page.
        TestServer.await { count(homework, R.id.v_system_files) == 1 }
        upload(homework, "class2.png")
        homework.requireView().findViewById<View>(R.id.v_submit).performClick()
        TestServer.await { count(homework, R.id.v_my_files) == 1 }
        info.supportFragmentManager.fragments.first { it is ClassInfoFragment && it.arguments?.getInt("courseId") == 2 }
            .requireView().findViewById<View>(R.id.v_report).performClick()
        val reports = Robolectric.buildActivity(ClassReportInfoListActivity::class.java, shadowOf(info).nextStartedActivity).setup().visible().get()
        // Polls, idling each time, until some report fragment shows the strengths text posted at
        // the start.
        TestServer.await { idle(); reports.supportFragmentManager.fragments.any { it.view?.findViewById<TextView>(R.id.v_stengths)?.text == "Brave speaker" } }
    }

    /**
     * Opening a system file must start WebActivity, which loads the PDF viewer asset with the
     * file's served URL as its query, and the server must serve that URL as application/pdf.
     * Sending the file must report file 1 and the student's account.
     */
    @Test
    fun h15_homeworkFileOpensTheWebPageWithItsServedAddress_andIsMailedByItsOwnId() {
        val student = HomeworkFragment.getInstance(1)
        val a = host(student)
        TestServer.await { count(student, R.id.v_system_files) == 1 }
        row(student.requireView().findViewById(R.id.v_system_files), 0).findViewById<View>(R.id.v_open).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, next).setup().get()
        // Lets any load the activity has posted run before lastLoadedUrl is read.
        idle()
        val file = System.getProperty("ixsanix.server") + "/media/hello.pdf"
        assertEquals("file:///android_asset/pdfjs/index.html?$file", shadowOf(web.findViewById<WebView>(R.id.v_web)).lastLoadedUrl)
        assertEquals("application/pdf", URL(file).openConnection().contentType)
        // Measures and lays out the list again before taking the row, since the activity launch
        // came in between.
        row(student.requireView().findViewById(R.id.v_system_files), 0).findViewById<View>(R.id.v_send).performClick()
        TestServer.await { student.vm.sendHomeWorkByStudentLive.value?.data == "sent homework file 1 to student@example.com" }
    }
}
