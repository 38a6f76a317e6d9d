/*
 * Binds each group account to a list row, showing its avatar as a circular image and its nickname.
 */
package com.ixsanix.client.dialog.switchuser

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.user.UserBean
import com.lanreria.core.ext.loadCircleImg

class SwitchUserAdapter :
    BaseQuickAdapter<UserBean.UserAccountBean.GroupAccountBean, BaseViewHolder>(
        R.layout.item_switch_user
    ) {

    override fun convert(
        holder: BaseViewHolder,
        item: UserBean.UserAccountBean.GroupAccountBean
    ) {
        holder.getView<ImageView>(R.id.v_icon)
            .loadCircleImg(item.avatarUrl)
        // A null nickname is set as empty text, so a recycled row never keeps a previous account's
        // name.
        holder.setText(
            R.id.v_name,
            item.nickName.orEmpty()
        )
    }
}
