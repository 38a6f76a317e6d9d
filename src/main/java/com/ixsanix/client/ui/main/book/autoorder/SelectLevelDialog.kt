/*
 * Dialog for picking a level for an age type and previewing that level's words. changeData fills
 * up to four radio buttons from the matching level list, preselects the first level and reports it
 * through onSelect. Checking another button makes that level current and shows its comma-separated
 * words in a pager, nine words per page in a three-column grid. Confirm reports the current level
 * again.
 */
package com.ixsanix.client.ui.main.book.autoorder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.ExperienceBean
import com.lanreria.base.design.dialog.BaseDialog

class SelectLevelDialog(context: Context, val datas:List<ExperienceBean.LevelOptions>) : BaseDialog(context) {
    /**
     * Defaults to a no-op, so selecting works even when no callback is set.
     */
    var onSelect: (ExperienceBean.LevelOptions.List)->Unit = {

    }
    var currentBean: ExperienceBean.LevelOptions.List? = null
    override fun initView() {
        // Nothing happens when no level has been selected yet, for example before changeData finds
        // a match.
        findViewById<TextView>(R.id.v_confirm).setOnClickListener {
            currentBean?.apply {
                onSelect(this)
            }
        }
        findViewById<ImageView>(R.id.v_close).setOnClickListener {
            dismiss()
        }
    }

    fun changeData(ageType: Int) {
        // An ageType with no match in datas leaves the dialog unchanged.
        datas.find { it.ageType==ageType }?.apply {
            if (list.isNotEmpty()) {
                // The first level becomes current and is reported at once, before the user touches
                // anything.
                currentBean = list.first()
                currentBean?.apply {
                    onSelect(this)
                }
            }
            // Only the first four levels get a button, and buttons past the list's end keep their
            // earlier text.
            if (list.size>0){
                findViewById<RadioButton>(R.id.v_level1).text = list[0].name
            }
            if (list.size>1){
                findViewById<RadioButton>(R.id.v_level2).text = list[1].name
            }
            if (list.size>2){
                findViewById<RadioButton>(R.id.v_level3).text = list[2].name
            }
            if (list.size>3){
                findViewById<RadioButton>(R.id.v_level4).text = list[3].name
            }
            // This check runs before the new listener is attached, so the new listener does not
            // handle it.
            findViewById<RadioGroup>(R.id.v_level).check(R.id.v_level1)
            findViewById<RadioGroup>(R.id.v_level).setOnCheckedChangeListener { group, checkedId ->
                list.find {
                    // Levels are matched by the checked button's text, so when two levels share a
                    // name the first one wins.
                    it.name == group.findViewById<RadioButton>(checkedId).text
                }?.apply {
                    currentBean = this
                    // Empty pieces are dropped, so "a,,b," becomes [a, b].
                    findViewById<ViewPager2>(R.id.v_word_list).adapter = PagerAdapter(this.words.split(",").filter {
                        it.isNotEmpty()
                    }.toMutableList())

                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_select_level
    }


    /**
     * Splits the word list into pages of nine and shows each page as a grid.
     */
    inner class PagerAdapter(val list: MutableList<String>) :RecyclerView.Adapter<PagerAdapter.PagerHolder>(){
        inner class PagerHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        }

        inner class InnerWordAdapter: BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_word){
            override fun convert(holder: BaseViewHolder, item: String) {

               ( holder.itemView as TextView).text = item
            }

        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerHolder {

            // Each page is a bare RecyclerView that fills the pager and has its own word adapter.
            return PagerHolder(RecyclerView(parent.context).apply {
                layoutManager = GridLayoutManager(parent.context,3)
                adapter = InnerWordAdapter()
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
        }

        override fun getItemCount(): Int {
            // Rounds up: 10 words give 1 + 1 = 2 pages, 9 words give 1 page, and no words give 0
            // pages.
            val i = list.size / 9
            val i2 = if (list.size % 9 == 0) 0 else 1
            return i+i2
        }


        override fun onBindViewHolder(holder: PagerHolder, position: Int) {
            val recycler = holder.itemView as RecyclerView
            if (list.isEmpty()){
                (recycler.adapter as InnerWordAdapter).data.clear()
                (recycler.adapter as InnerWordAdapter).notifyDataSetChanged()
            }
            else {
                // The end is clamped to the list size, so with 10 words page 1 gets subList(9,
                // 10).
                val subList = list.subList(
                    position * 9,
                    if ((position + 1) * 9 > list.size) list.size
                    else (position + 1) * 9
                )
                (recycler.adapter as InnerWordAdapter).data.clear()
                (recycler.adapter as InnerWordAdapter).data.addAll(subList)
                (recycler.adapter as InnerWordAdapter).notifyDataSetChanged()
            }
        }
    }
}
