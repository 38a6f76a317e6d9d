/*
 * Shows one student's profile and lets the user change the student's level with three radio
 * buttons. refreshView fills an avatar, three row containers, a remark, the level buttons and a
 * status tag from a StudentInfoBean, and records the loaded level in savedType. A click on a level
 * button sends an update request for suid. On success savedType takes the new level; on failure
 * the buttons are reset from savedType. getInstance must supply the arguments before suid is first
 * read, and refreshView needs the fragment's view to exist because it uses requireView.
 */
package com.ixsanix.client.module.my.student.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameFragment
import com.ixsanix.client.frame.ext.addOnClick
import com.ixsanix.client.frame.ext.touchCopy
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.IBean
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.StudentInfoBean
import com.ixsanix.client.frame.net.param.UpdateSAStudentTypeParam
import com.ixsanix.client.frame.util.TimeUtil

import java.util.Date

import kotlin.Lazy

class StudentInfoFragment : BaseFrameFragment(), IFragmentController, View.OnClickListener {
    /**
     * Read once from the "suid" argument written by getInstance and cached by lazy, so the
     * arguments must be set before first access. With no arguments or no key the value is an empty
     * string, and changeLevel sends that string as it is.
     */
    val suid: Lazy<String> = lazy {
        arguments?.getString("suid") ?: ""
    }

    /**
     * Last level loaded by refreshView or accepted by the server, from 1 to 3, or 0 for none;
     * onFail uses it to restore the radio buttons.
     */
    private var savedType = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_student_info
    }

    override fun initView(rootView: ViewGroup) {
        // The three level radio buttons are handed to addOnClick with this fragment as the
        // View.OnClickListener, matching the ids handled in onClick.
        val array = arrayOf<View>(
            rootView.findViewById<View>(R.id.v_st_level1), rootView.findViewById<View>(
                R.id.v_st_level2
            ), rootView.findViewById<View>(R.id.v_st_level3)
        )
        array.addOnClick(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_st_level1, R.id.v_st_level2, R.id.v_st_level3 -> {
                val type: Int
                // The level comes from whichever button is checked when the click is handled, not
                // from v itself. For example, if level2 is checked, type is 2; if neither level1
                // nor level2 is checked, type is 3.
                if (rootView.findViewById<RadioButton>(R.id.v_st_level1).isChecked) {
                    type = 1
                } else if (rootView.findViewById<RadioButton>(R.id.v_st_level2).isChecked) {
                    type = 2
                } else {
                    type = 3
                }
                // The cast holds because all three ids are read as RadioButton elsewhere in this
                // class.
                changeLevel(v as RadioButton, type)
            }
        }
    }

    private fun changeLevel(v: RadioButton, type: Int) {
        // The request carries suid and the chosen type, and its outcome arrives in one of the two
        // listener methods below.
        Request.send(
            requireActivity(),
            ApiManager.getApiP2P().updateSAStudentType(UpdateSAStudentTypeParam(suid.value, type)),
            object : Request.OnRequestListener<IBean> {
                override fun onSuccess(bean: IBean) {
                    "修改成功".toast()
                    // The clicked button is marked checked and savedType records the accepted
                    // level, so a later failure rolls back to this level.
                    v.setChecked(true)
                    savedType = type
                }

                override fun onFail(bean: Any?) {
                    // All three buttons are recomputed from savedType. With savedType 2 only
                    // level2 ends up checked; with 0 all three are cleared.
                    rootView.findViewById<RadioButton>(R.id.v_st_level1).isChecked = savedType == 1
                    rootView.findViewById<RadioButton>(R.id.v_st_level2).isChecked = savedType == 2
                    rootView.findViewById<RadioButton>(R.id.v_st_level3).isChecked = savedType == 3
                }
            })
    }

    /**
     * The screen is rebuilt from the bean each time. The three containers are emptied first so
     * that a repeated call does not stack duplicate rows.
     */
    override fun refreshView(data: StudentInfoBean) {
        val returnMap = data.returnMap
        requireView().findViewById<LinearLayout>(R.id.v_container1).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.v_container2).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.v_container3).removeAllViews()

        // Glide is bound to this fragment and loads the avatar URL with a circle crop into v_icon.
        Glide.with(this)
            .load(data.returnMap.avatarUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById<ImageView>(R.id.v_icon))

        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply { text = "姓名：${returnMap.nickName}" })
        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply {
                // sexType 1 and 2 choose their own labels; any other value, including 0, shows the
                // third label.
                text = "性别：" + if (returnMap.sexType == 1) "男" else if (returnMap.sexType == 2) "女" else "其他"
            })
        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply { text = "学员年龄段：${returnMap.LearnAge}" })
        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply { text = "国籍：${returnMap.nationality}" })
        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply { text = "居住国家和地区：${returnMap.livePlace}" })
        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply { text = "掌握语言：${returnMap.language}" })
        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply { text = "职业：${returnMap.profession}" })
        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply {
                // effectiveTime is passed to the Date constructor and formatted by TimeUtil with
                // the pattern yyyy-MM-dd.
                text = "服务截止日期：${
                    TimeUtil.getTimeByFormat(
                        "yyyy-MM-dd",
                        Date(returnMap.effectiveTime)
                    )
                }"
            })
        requireView().findViewById<LinearLayout>(R.id.v_container1)
            .addView(createTextView().apply {
                // effectiveTimeType 0 shows the effectiveTimes count; any other value shows the
                // unlimited label instead of a number.
                text = if (returnMap.effectiveTimeType == 0) {
                    "剩余课节数：${returnMap.effectiveTimes}"
                } else {
                    "剩余课节数：不限次数"
                }
            })

        // For these contact rows touchCopy gets the raw field value, not the labelled text that is
        // displayed.
        requireView().findViewById<LinearLayout>(R.id.v_container2)
            .addView(createTextView().apply { text = "手机号：${returnMap.mobile}"; touchCopy(returnMap.mobile) })
        requireView().findViewById<LinearLayout>(R.id.v_container2)
            .addView(createTextView().apply { text = "邮箱：${returnMap.email}"; touchCopy(returnMap.email) })
        requireView().findViewById<LinearLayout>(R.id.v_container2)
            .addView(createTextView().apply { text = "微信：${returnMap.wechat}"; touchCopy(returnMap.wechat) })
        requireView().findViewById<LinearLayout>(R.id.v_container2)
            .addView(createTextView().apply { text = "Facebook：${returnMap.facebook}"; touchCopy(returnMap.facebook) })
        requireView().findViewById<LinearLayout>(R.id.v_container2)
            .addView(createTextView().apply { text = "WhatsApp：${returnMap.whatsapp}"; touchCopy(returnMap.whatsapp) })
        requireView().findViewById<LinearLayout>(R.id.v_container2)
            .addView(createTextView().apply { text = "Line：${returnMap.line}"; touchCopy(returnMap.line) })
        requireView().findViewById<LinearLayout>(R.id.v_container2)
            .addView(createTextView().apply {
                text = "联系方式是否有效：${if (returnMap.isContact == 1) "是" else "否"}"
                // This row has no raw field to copy, so touchCopy gets the full displayed text,
                // label included.
                touchCopy(text.toString())
            })
        requireView().findViewById<LinearLayout>(R.id.v_container2)
            .addView(createTextView().apply {
                text = "是否回复：${if (returnMap.isReply == 1) "是" else "否"}"
                touchCopy(text.toString())
            })

        // The third container lists the student's answers about learning Chinese exactly as
        // received, with no mapping.
        requireView().findViewById<LinearLayout>(R.id.v_container3)
            .addView(createTextView().apply { text = "学习汉语的目的：${returnMap.purpose}" })
        requireView().findViewById<LinearLayout>(R.id.v_container3)
            .addView(createTextView().apply { text = "对汉语/中国文化的什么感兴趣：${returnMap.interest}" })
        requireView().findViewById<LinearLayout>(R.id.v_container3)
            .addView(createTextView().apply { text = "是否学习过汉语：${returnMap.studyStatus}" })
        requireView().findViewById<LinearLayout>(R.id.v_container3)
            .addView(createTextView().apply { text = "是否参加过汉语水平考试：${returnMap.hskStatus}" })
        requireView().findViewById<LinearLayout>(R.id.v_container3)
            .addView(createTextView().apply { text = "取得证书：${returnMap.obtain}" })
        requireView().findViewById<LinearLayout>(R.id.v_container3)
            .addView(createTextView().apply { text = "学习汉语遇到的挑战：${returnMap.challenges}" })
        requireView().findViewById<LinearLayout>(R.id.v_container3)
            .addView(createTextView().apply { text = "计划学习频率：${returnMap.frequency}" })
        requireView().findViewById<LinearLayout>(R.id.v_container3)
            .addView(createTextView().apply { text = "学习目标：${returnMap.objectives}" })

        requireView().findViewById<TextView>(R.id.v_remark).text = "备注：${returnMap.remark}"

        // Exactly one button is checked when type is 1, 2 or 3; any other value leaves all three
        // unchecked.
        requireView().findViewById<RadioButton>(R.id.v_st_level1).isChecked =
            returnMap.type == 1
        requireView().findViewById<RadioButton>(R.id.v_st_level2).isChecked =
            returnMap.type == 2
        requireView().findViewById<RadioButton>(R.id.v_st_level3).isChecked =
            returnMap.type == 3
        // Values outside 1..3 become 0, which keeps a later onFail rollback consistent with the
        // all-unchecked state set above.
        savedType = if (returnMap.type in 1..3) returnMap.type else 0

        // Status 1 to 4 each set their own label text and coloured tag background. Any other value
        // leaves v_st_type with whatever text and background it had before.
        when (returnMap.status) {
            1 -> {
                requireView().findViewById<TextView>(R.id.v_st_type).text = "注册学员"
                requireView().findViewById<TextView>(R.id.v_st_type)
                    .setBackgroundResource(R.drawable.shape_tag_red)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.v_st_type).text = "体验学员"
                requireView().findViewById<TextView>(R.id.v_st_type)
                    .setBackgroundResource(R.drawable.shape_tag_green)
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.v_st_type).text = "正式学员"
                requireView().findViewById<TextView>(R.id.v_st_type)
                    .setBackgroundResource(R.drawable.shape_tag_blue)
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.v_st_type).text = "毕业学员"
                requireView().findViewById<TextView>(R.id.v_st_type)
                    .setBackgroundResource(R.drawable.shape_tag_yellow)
            }
        }
    }

    /**
     * Nothing is loaded here; the screen content arrives only through refreshView.
     */
    override fun initData() {
    }



    /**
     * Each row is a fresh inflation of item_text with a null parent, and the cast requires that
     * layout's root to be a TextView.
     */
    fun createTextView(): TextView {
        return LayoutInflater.from(requireActivity()).inflate(R.layout.item_text, null, false) as TextView
    }

    companion object {
        /**
         * Stores sUid under the "suid" key, which the suid lazy property reads on first use.
         */
        fun getInstance(sUid: String): StudentInfoFragment {
            val args = Bundle()
            args.putString("suid", sUid)
            val fragment = StudentInfoFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
