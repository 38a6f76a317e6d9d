/*
 * Lets the user choose a course, a level and a lesson in a chain, then save the choice. Picking a
 * course in the popup loads its levels. The level reply preselects a level and requests its
 * lessons, and the lesson reply preselects a lesson and requests the vo list. Tapping a row in
 * either horizontal list reruns the later steps. Confirm reads each adapter's selectPosition to
 * call changeLevel, and the activity closes when that reply arrives.
 */
package com.ixsanix.client.ui.main.home.level.select

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsanix.client.R
import com.ixsanix.client.dialog.testcourse.TestCourseListPop
import com.ixsanix.client.net.bean.TestCourseListBean
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.home.level.LevelTestActivity
import com.ixsanix.client.user.User
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import kotlinx.android.synthetic.main.activity_select_level.*

class SelectLevelActivity : BaseVMActivity<SelectLevelViewModel>() {

    // Starts the screen with a plain intent and no extras.
    companion object {
        fun luanch(context: Context) {
            context.startActivity(Intent(context, SelectLevelActivity::class.java))
        }
    }

    override val layoutId = R.layout.activity_select_level
    override fun isShowTitle() = false

    // Built lazily on first access; initData binds it to the course list reply before any tap can
    // show it.
    private val courseListPop by lazy { TestCourseListPop(this) }
    // Stays null until a course is picked in the popup, and confirm then sends 0 as the course id.
    private var selectCourse: TestCourseListBean.CourseListBean? = null
    override fun initView() {
        v_level1_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        v_level1_list.adapter = levelAdapter

        v_lesson_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        v_lesson_list.adapter = lessonAdapter

        // Picking a course shows its title and reloads the levels, which then reload lessons and
        // vo data through the observers in initData.
        courseListPop.onSelectCourse = {
            selectCourse = it
            v_level1.text = it.title
            vm.getLevelList(this, it.id).showLoading()
        }

        levelAdapter.onSelect = {
            vm.getLessonList(this, it.id).showLoading()
        }

        // Reads the selection of both adapters, so the level list must already hold its chosen
        // row.
        lessonAdapter.onSelect = {
            vm.getVoList(this, levelAdapter.selectBean.id, lessonAdapter.selectBean.id).showLoading()
        }
    }

    private val levelAdapter = SelectLevelAdapter()
    private val lessonAdapter = SelectLevelAdapter()

    // Cleared after the first lesson reply; until then, the user's saved bookId decides which
    // level's lessons are loaded.
    private var isFirstLoad = true

    override fun initData() {
        courseListPop.bindRequest(vm.testCourseListLive)
        vm.getCourseList(this).showLoading()
        vm.testLevelListLive.observerOwner(this) {
            it.levelList?.let {
                levelAdapter.setNewInstance(it.map {
                    SelectLevelAdapter.Bean(it.id, it.title, it.locked > 0)
                }.toMutableList())

                // Preselect the user's current level, falling back to the first one
                val myLevel = it.firstOrNull { it.id == User.userData.myBookBean?.bookId } ?: it.firstOrNull()
                // The index in the reply list matches the adapter position because the mapping
                // keeps the order; a bookId found at index 2 gives selectPosition 2, and no match
                // picks 0.
                if (myLevel != null) levelAdapter.selectPosition = it.indexOf(myLevel)
                levelAdapter.notifyDataSetChanged()
            }
            if (it.levelList.isNotEmpty()) {
                if (isFirstLoad) {
                    // On the first reply, the saved bookId is requested directly, falling back to
                    // the first level when the user has none.
                    vm.getLessonList(this, User.userData.myBookBean?.bookId ?: it.levelList.first().id).showLoading()
                } else {
                    vm.getLessonList(this, it.levelList.first().id).showLoading()
                }
            }
        }
        vm.testLessonListLive.observerOwner(this) {
            it.lessonList?.let {
                lessonAdapter.setNewInstance(it.map {
                    SelectLevelAdapter.Bean(it.id, it.name.replace("Lesson", ""), it.locked > 0)
                }.toMutableList())

                // Preselect the user's current lesson, falling back to the first one
                val myLesson = it.firstOrNull { it.id == User.userData.myBookBean?.unitId } ?: it.firstOrNull()
                if (myLesson != null) lessonAdapter.selectPosition = it.indexOf(myLesson)
            }
            if (it.lessonList.isNotEmpty()) {
                // Requests vo data for the level and lesson that are selected now.
                vm.getVoList(this, levelAdapter.selectBean.id, lessonAdapter.selectBean.id).showLoading()
            }
            isFirstLoad = false
        }

        // A level change reply closes the screen.
        vm.changeLevelLive.observerOwner(this) {
            finish()
        }
    }

    @Click(ids = [R.id.v_back, R.id.v_test_level, R.id.v_level1, R.id.v_confirm, R.id.v_cancel])
    fun click(v: View) {
        when (v) {
            v_back -> {
                finish()
            }

            v_test_level -> {
                LevelTestActivity.launch(this)
            }

            v_level1 -> {
                val location = IntArray(2)
                v_level1.getLocationInWindow(location)
                val y = location[1]
                // Places the popup's top just below v_level1; a window y of 200 and a height of 48
                // put it at 248.
                courseListPop.showAtLocation(v, Gravity.TOP, 0, y + v_level1.height)
            }

            v_confirm -> {
                // Confirm does nothing until the course list and a level and lesson have loaded.
                val courseList = vm.testCourseListLive.value?.data?.courseList ?: return
                // getOrNull returns null on an empty list, so confirm stops here instead of
                // throwing.
                val level = levelAdapter.data.getOrNull(levelAdapter.selectPosition)?.id ?: return
                val course = selectCourse?.id ?: 0
                val lesson = lessonAdapter.data.getOrNull(lessonAdapter.selectPosition)?.id ?: return
                vm.changeLevel(this, course, level, lesson).showLoading().showToast()
            }

            v_cancel -> {
                // Cancel also opens MainActivity, while back only closes this screen.
                finish()
                MainActivity.launch(this)
            }
        }
    }
}
