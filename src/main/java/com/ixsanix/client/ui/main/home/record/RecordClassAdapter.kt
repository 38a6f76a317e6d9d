/*
 * Binds each recorded-class entry into one row of item_record_class, filling the cover image, book
 * name, start time and teacher name from the item's fields.
 */
package com.ixsanix.client.ui.main.home.record

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.ClassRecordByLevelBean
import com.lanreria.core.ext.loadCornerImg

/**
 * @ClassName RecordClassAdapter
 * @Description 录播课表adapter
 */
class RecordClassAdapter : BaseQuickAdapter<ClassRecordByLevelBean.List, BaseViewHolder>(
    R.layout.item_record_class
) {

    override fun convert(holder: BaseViewHolder, item: ClassRecordByLevelBean.List) {
        // The 10 dp corner radius is turned into pixels by SizeUtils, so the rounding looks the
        // same on screens of any density.
        holder.getView<ImageView>(R.id.v_img).loadCornerImg(item.pictureUrl, SizeUtils.dp2px(10f))
        holder.setText(R.id.v_title, item.bookName)
        holder.setText(R.id.v_time, item.startTime)
        holder.setText(R.id.v_tname, item.teacherName)
    }
}
