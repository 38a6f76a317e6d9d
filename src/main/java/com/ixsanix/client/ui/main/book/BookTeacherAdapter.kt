/*
 * Binds one teacher entry into an item_book row: a circular avatar, the nickname, a rating bar and
 * up to two label chips. Both chips are hidden first and shown again only when the entry's label
 * list is long enough, so a recycled row never keeps a chip from an earlier teacher.
 */
package com.ixsanix.client.ui.main.book

import android.widget.ImageView
import android.widget.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.TeacherListBean
import com.lanreria.core.ext.loadCircleImg

class BookTeacherAdapter :
    BaseQuickAdapter<TeacherListBean.ListBean, BaseViewHolder>(R.layout.item_book) {
    override fun convert(holder: BaseViewHolder, item: TeacherListBean.ListBean) {

        holder.getView<ImageView>(R.id.v_avatar).loadCircleImg(item.avatarUrl)
        holder.setText(R.id.v_name, item.nickName)
        holder.setGone(R.id.v_blue_label, true)
        holder.setGone(R.id.v_years, true)
        // The maximum is set before progress, so starNum is read on a scale of five.
        holder.getView<RatingBar>(R.id.v_rating).max = 5
        holder.getView<RatingBar>(R.id.v_rating).progress = item.starNum
        // A null label list leaves both chips hidden; a one-element list such as ["A"] shows only
        // v_blue_label.
        item.label?.apply {
            if (size > 0) {
                holder.setText(R.id.v_blue_label, get(0))
                holder.setGone(R.id.v_blue_label, false)
            }
            if (size > 1) {
                holder.setText(R.id.v_years, get(1))
                holder.setGone(R.id.v_years, false)
            }
        }
    }
}
