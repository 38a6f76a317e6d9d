/*
 * Popup list. Callers fill the public adapter, and a tap on a row closes the popup and passes that
 * row's position to onSelect.
 */
package com.ixsanix.client.dialog

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixsanix.client.R
import com.lanreria.base.design.popup.BasePopup

class NormalListPop(val c: Context) : BasePopup(c) {
    val adapter = NormalTextAdapter()
    /**
     * Defaults to a no-op, so before a callback is set, a tap only closes the popup.
     */
    var onSelect: (index: Int) -> Unit = {}


    override fun initView() {
        contentView.findViewById<RecyclerView>(R.id.v_list).apply {
            layoutManager = LinearLayoutManager(c)

            adapter = this@NormalListPop.adapter
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            // The position is the tapped row's index in the adapter data, counting from 0.
            onSelect.invoke(position)
        }
    }

    override fun initData() {

    }

    override val layoutId = R.layout.pop_normal_list
}
