/*
 * Shows the five tasks of one level and unit, each with a lock state and a zero-to-five star bar,
 * and opens the matching learning activity when a task is tapped. initData loads the task page,
 * and the learnTaskLive observer fills the views from the first unit's tasks by position. A tap
 * stores the type in taskType and then requests task rights. The taskRightLive observer reads
 * taskType later to pick the activity, so the order of those two steps matters. Level and unit
 * come from the arguments that getInstance writes.
 */
package com.ixsanix.client.ui.main.home.preclass.task.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixsanix.client.R
import com.ixsanix.client.activity.LearnGrammarActivity
import com.ixsanix.client.activity.LearnLanguageActivity
import com.ixsanix.client.activity.LearnListenActivity
import com.ixsanix.client.activity.LearnLyricActivity
import com.ixsanix.client.activity.LearningTableActivity
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import kotlinx.android.synthetic.main.fragment_pre_class_task.*

class PreClassTaskFragment : BaseVMFragment<PreClassTaskFragViewModel>() {
    override val layoutId = R.layout.fragment_pre_class_task
    // Bundle.getInt already returns 0 for a missing key, and a null arguments bundle also falls
    // back to 0.
    private val levelId by lazy { arguments?.getInt("levelId") ?: 0 }
    private val unitId by lazy { arguments?.getInt("unitId") ?: 0 }
    // 1 vocabulary, 2 text, 3 listen, 4 grammar, 5 speaking
    private var taskType = 1

    companion object {
        /**
         * Writes both ids under the keys the lazy fields read, so instances made this way start
         * with the right level and unit.
         */
        fun getInstance(levelId: Int, unitId: Int): PreClassTaskFragment {
            val instance = PreClassTaskFragment()
            val bundle = Bundle()
            bundle.putInt("levelId", levelId)
            bundle.putInt("unitId", unitId)
            instance.arguments = bundle
            return instance
        }
    }


    override fun isShowTitle() = false

    override fun initView() {
        vm.learnTaskLive.observerOwner(this) {
            // Only the first unit is used. Its tasks must hold at least five entries, in the order
            // vocabulary, text, listen, grammar, speaking, or the indexing below throws.
            if (it.units.isNotEmpty()) {
                val vocabulary = it.units.first().tasks[0]
                // The lock view's selected state mirrors the task's disabled flag.
                v_vocabulary_lock.isSelected = vocabulary.disabled
                // A max of 5 makes stars fill the bar in fifths; for example, 3 stars shows 3 of
                // 5.
                v_vocabulary_progress.max = 5
                v_vocabulary_progress.progress = vocabulary.stars

                val text = it.units.first().tasks[1]
                v_text_lock.isSelected = text.disabled
                v_text_progress.max = 5
                v_text_progress.progress = text.stars

                val listen = it.units.first().tasks[2]
                v_listen_lock.isSelected = listen.disabled
                v_listen_progress.max = 5
                v_listen_progress.progress = listen.stars

                val grammar = it.units.first().tasks[3]
                v_grammar_lock.isSelected = grammar.disabled
                v_grammar_progress.max = 5
                v_grammar_progress.progress = grammar.stars

                val speach = it.units.first().tasks[4]
                v_speach_lock.isSelected = speach.disabled
                v_speach_progress.max = 5
                v_speach_progress.progress = speach.stars
            }
        }
        // The reply's content is not read. Any delivered value opens the activity chosen by
        // taskType, and a value outside 1 to 5 opens nothing.
        vm.taskRightLive.observerOwner(this) {
            when (taskType) {
                1 -> {
                    startActivity(Intent(requireContext(), LearningTableActivity::class.java).apply {
                        putExtra("learn_tasks_level", levelId)
                        putExtra("learn_tasks_unit", unitId)
                    })
                }
                2 -> {
                    startActivity(Intent(requireContext(), LearnLyricActivity::class.java).apply {
                        putExtra("learn_tasks_level", levelId)
                        putExtra("learn_tasks_unit", unitId)
                        // Only the text task adds a sort extra, fixed at 1.
                        putExtra("learn_tasks_sort", 1)
                    })
                }
                3 -> {
                    startActivity(Intent(requireContext(), LearnListenActivity::class.java).apply {
                        putExtra("learn_tasks_level", levelId)
                        putExtra("learn_tasks_unit", unitId)
                        // This extra is a String "0", not an Int, so the receiver must read it as
                        // a String.
                        putExtra("learn_tasks_listen_if", "0")
                    })
                }
                4 -> {
                    startActivity(Intent(requireContext(), LearnGrammarActivity::class.java).apply {
                        putExtra("learn_tasks_level", levelId)
                        putExtra("learn_tasks_unit", unitId)
                    })
                }
                5 -> {
                    startActivity(Intent(requireContext(), LearnLanguageActivity::class.java).apply {
                        putExtra("learn_tasks_level", levelId)
                        putExtra("learn_tasks_unit", unitId)
                    })
                }
            }
        }
    }

    override fun initData() {
        // Only the task page loads up front; task rights are requested per tap.
        vm.getLearnTask(this, levelId, unitId)
    }

    @Click(intArrayOf(
        R.id.v_vocabulary,
        R.id.v_text,
        R.id.v_listen,
        R.id.v_grammar,
        R.id.v_speach
    ))
    // Each branch compares v by identity with the synthetic view references. It sets taskType
    // before calling getTaskRight so the observer reads the new type.
    fun click(v: View) {
        when {
            v == v_vocabulary -> {
                taskType = 1
                vm.getTaskRight(this, levelId, unitId, taskType)
            }
            v == v_text -> {
                taskType = 2
                vm.getTaskRight(this, levelId, unitId, taskType)
            }
            v == v_listen -> {
                taskType = 3
                vm.getTaskRight(this, levelId, unitId, taskType)
            }
            v == v_grammar -> {
                taskType = 4
                vm.getTaskRight(this, levelId, unitId, taskType)
            }
            v == v_speach -> {
                taskType = 5
                vm.getTaskRight(this, levelId, unitId, taskType)
            }
        }
    }
}
