/*
 * Shows a unit's five learning tasks, each with a lock image and a progress bar out of 5, and
 * opens the matching learning screen once the task-right request answers. On every onStart the
 * fragment asks the view model for the task page, and the learnTaskLive observer fills the rows
 * from the result. A click stores taskType and then asks the view model for task rights. The
 * taskRightLive observer requests the audio permission and starts the activity chosen by the
 * stored taskType, so taskType must be set before getTaskRight is called.
 */
package com.ixsanix.client.ui.main.home.ai

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.R
import com.ixsanix.client.activity.LearnGrammarActivity
import com.ixsanix.client.activity.LearnLanguageActivity
import com.ixsanix.client.activity.LearnListenActivity
import com.ixsanix.client.activity.LearnLyricActivity
import com.ixsanix.client.activity.LearningTableActivity
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.net.bean.LearnTaskListBean
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.tbruyelle.rxpermissions3.RxPermissions

class AiListFragment : BaseVMFragment<AiListViewModel>() {
    override val layoutId: Int = R.layout.fragment_pre_class_task
    private var isShowTitle = false

    /**
     * Read from the bundle built in getInstance. It is 0 when the fragment has no arguments, and
     * Bundle.getInt also returns 0 for a missing key.
     */
    internal val levelId: Int by lazy {
        arguments?.getInt("levelId") ?: 0
    }

    internal val unitId: Int by lazy {
        arguments?.getInt("unitId") ?: 0
    }

    /**
     * Records which row was clicked last, numbered 1 to 5 in the order vocabulary, text, listen,
     * grammar, speech. It starts at 1, and the taskRightLive observer reads it to pick the
     * activity to open.
     */
    internal var taskType = 1


    override fun isShowTitle(): Boolean {
        return isShowTitle
    }

    override fun initData() {

    }

    override fun initView() {
        RxPermissions(this).request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { }

        // Rows are filled only when at least one unit arrived, and only from the first unit. Its
        // tasks are read by index 0 to 4, so that unit's task list must hold at least five
        // entries. The lock image is marked selected when its task is disabled. The bar's max is
        // 5, so a task with 3 stars shows 3 of 5.
        vm.learnTaskLive.observerOwner(this) {
            if (it.units.isNotEmpty()) {
                val task1 = it.units.first().tasks[0]
                requireView().findViewById<ImageView>(R.id.v_vocabulary_lock).isSelected =
                    task1.disabled
                requireView().findViewById<ProgressBar>(R.id.v_vocabulary_progress).max = 5
                requireView().findViewById<ProgressBar>(R.id.v_vocabulary_progress).progress =
                    task1.stars

                val task2 = it.units.first().tasks[1]
                requireView().findViewById<ImageView>(R.id.v_text_lock).isSelected = task2.disabled
                requireView().findViewById<ProgressBar>(R.id.v_text_progress).max = 5
                requireView().findViewById<ProgressBar>(R.id.v_text_progress).progress =
                    task2.stars

                val task3 = it.units.first().tasks[2]
                requireView().findViewById<ImageView>(R.id.v_listen_lock).isSelected =
                    task3.disabled
                requireView().findViewById<ProgressBar>(R.id.v_listen_progress).max = 5
                requireView().findViewById<ProgressBar>(R.id.v_listen_progress).progress =
                    task3.stars

                val task4 = it.units.first().tasks[3]
                requireView().findViewById<ImageView>(R.id.v_grammar_lock).isSelected =
                    task4.disabled
                requireView().findViewById<ProgressBar>(R.id.v_grammar_progress).max = 5
                requireView().findViewById<ProgressBar>(R.id.v_grammar_progress).progress =
                    task4.stars

                val task5 = it.units.first().tasks[4]
                requireView().findViewById<ImageView>(R.id.v_speach_lock).isSelected =
                    task5.disabled
                requireView().findViewById<ProgressBar>(R.id.v_speach_progress).max = 5
                requireView().findViewById<ProgressBar>(R.id.v_speach_progress).progress =
                    task5.stars
            }
        }

        // Every emitted task-right result triggers a RECORD_AUDIO request; the result's content is
        // not examined. If the permission is granted, the activity for the current taskType starts
        // with level and unit under learn_tasks_level and learn_tasks_unit. If it is denied, a
        // toast is shown.
        vm.taskRightLive.observerOwner(this) {
            RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe {
                if (it) {
                    when (taskType) {
                        1 -> {
                            Intent(requireContext(), LearningTableActivity::class.java).also {
                                it.putExtra("learn_tasks_level", levelId)
                                it.putExtra("learn_tasks_unit", unitId)
                                startActivity(it)
                            }
                        }
                        // The lyric screen also receives learn_tasks_sort with the value 1.
                        2 -> {
                            Intent(requireContext(), LearnLyricActivity::class.java).also {
                                it.putExtra("learn_tasks_level", levelId)
                                it.putExtra("learn_tasks_unit", unitId)
                                it.putExtra("learn_tasks_sort", 1)
                                startActivity(it)
                            }
                        }
                        // learn_tasks_listen_if is passed as the String "0", not as an Int.
                        3 -> {
                            Intent(requireContext(), LearnListenActivity::class.java).also {
                                it.putExtra("learn_tasks_level", levelId)
                                it.putExtra("learn_tasks_unit", unitId)
                                it.putExtra("learn_tasks_listen_if", "0")
                                startActivity(it)
                            }
                        }
                        4 -> {
                            Intent(requireContext(), LearnGrammarActivity::class.java).also {
                                it.putExtra("learn_tasks_level", levelId)
                                it.putExtra("learn_tasks_unit", unitId)
                                startActivity(it)
                            }
                        }
                        5 -> {
                            Intent(requireContext(), LearnLanguageActivity::class.java).also {
                                it.putExtra("learn_tasks_level", levelId)
                                it.putExtra("learn_tasks_unit", unitId)
                                startActivity(it)
                            }
                        }
                    }
                } else
                    "permissions denail".toast()
            }
        }
    }

    /**
     * Reloads on every onStart, so lock and star states refresh when the user returns from a
     * learning activity.
     */
    override fun onStart() {
        super.onStart()
        vm.getLearnTask(this, levelId, unitId)
    }

    @Click(
        ids = [
            R.id.v_vocabulary,
            R.id.v_text,
            R.id.v_listen,
            R.id.v_grammar,
            R.id.v_speach
        ]
    )
    /**
     * Compares the clicked view by identity with each row container looked up in the current view.
     * taskType is set before getTaskRight is called, so the later result launches the matching
     * screen. For example, tapping v_grammar sets taskType to 4, and a granted permission then
     * opens LearnGrammarActivity.
     */
    fun click(v: View){
        when(v) {
            requireView().findViewById<ConstraintLayout>(R.id.v_vocabulary) -> {
                taskType = 1
                vm.getTaskRight(this, levelId, unitId, taskType)
            }

            requireView().findViewById<ConstraintLayout>(R.id.v_text) -> {
                taskType = 2
                vm.getTaskRight(this, levelId, unitId, taskType)
            }

            requireView().findViewById<ConstraintLayout>(R.id.v_listen) -> {
                taskType = 3
                vm.getTaskRight(this, levelId, unitId, taskType)
            }

            requireView().findViewById<ConstraintLayout>(R.id.v_grammar) -> {
                taskType = 4
                vm.getTaskRight(this, levelId, unitId, taskType)
            }

            requireView().findViewById<ConstraintLayout>(R.id.v_speach) -> {
                taskType = 5
                vm.getTaskRight(this, levelId, unitId, taskType)
            }
        }

    }

    companion object {
        /**
         * Stores level and unit under the keys levelId and unitId, which are the keys the lazy
         * levelId and unitId properties read back.
         */
        fun getInstance(levelId: Int, unitId: Int) = AiListFragment().apply {
            arguments = Bundle().also {
                it.putInt("levelId", levelId)
                it.putInt("unitId", unitId)
            }
        }
    }
}
