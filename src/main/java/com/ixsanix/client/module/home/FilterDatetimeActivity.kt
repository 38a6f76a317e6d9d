/*
 * Lets the user pick a day in a week strip, fetches that day's class slots for one unit, and
 * splits them into a morning grid and an afternoon grid. It then returns the timestamps of the
 * selected slots to the caller. launch reads the unit id from SpSet and starts the screen for a
 * result with REQUEST_CODE, and initView copies that id into the shared param. Each day selection
 * rewrites startTime and endTime on param and calls initData again to reload both adapters.
 * Selection state lives on the slot beans themselves; FilterTimeAdapter toggles it and onClick
 * reads it back.
 */
package com.ixsanix.client.module.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsanix.R
import com.ixsanix.client.booking.utils.DataUtils
import com.ixsanix.client.booking.view.DataView
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.ext.addOnClick
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.FilterTimeLiseBean
import com.ixsanix.client.frame.net.param.FilterTimeParam
import com.ixsanix.client.sp.SpSet

class FilterDatetimeActivity: BaseFrameActivity(), View.OnClickListener {

    /**
     * Defaults to 0 when the extra is absent.
     */
    val unitId by lazy { intent.getIntExtra("unitId", 0) }

    /**
     * The same param instance is reused for every request; after initView only its time window
     * changes.
     */
    val param = FilterTimeParam()

    val adapterAm = FilterTimeAdapter()

    val adapterPm = FilterTimeAdapter()

    override fun layoutId() = R.layout.activity_filter_datetime

    override fun initView() {
        findViewById<TextView>(R.id.action_text).run {
            text = "Filter"
        }
        param.unitId = unitId
        findViewById<DataView>(R.id.v_week).setOnSelectListener {
            // startTime is the selected day's million value, and endTime is 23 hours later. For
            // example, a million of 1,700,000,000,000 gives an endTime of 1,700,082,800,000. Both
            // values are sent as decimal strings.
            param.startTime = "${it.million}"
            param.endTime = "${it.million + 23L * 60 * 60 * 1000}"
            initData()
        }
        findViewById<DataView>(R.id.v_week).getData("")
        arrayOf<View>(findViewById<ImageView>(R.id.back), findViewById<TextView>(R.id.v_submit)).addOnClick(this)
        findViewById<RecyclerView>(R.id.v_am_list).run {
            layoutManager = GridLayoutManager(this@FilterDatetimeActivity, 4)
            adapter = adapterAm
        }
        findViewById<RecyclerView>(R.id.v_pm_list).run {
            layoutManager = GridLayoutManager(this@FilterDatetimeActivity, 4)
            adapter = adapterPm
        }
    }

    override fun initData() {
        // The wait dialog is hidden in both callbacks, so each call to initData shows it and hides
        // it once.
        showWaitDialog()

        Request.send(this, ApiManager.getApiP2P().filterTeacherClass(param), object: Request.OnRequestListener<FilterTimeLiseBean> {
            override fun onSuccess(bean: FilterTimeLiseBean) {
                // A class goes to the morning grid when getShowTimeAM returns 0 and to the
                // afternoon grid when it returns 1; any other result leaves it out of both.
                // Replacing the data also drops earlier selections, because they live on the old
                // beans.
                adapterAm.setNewData(bean.returnMap.classes.filter { DataUtils.getShowTimeAM(it.timestamp) == 0 }.toMutableList())
                adapterPm.setNewData(bean.returnMap.classes.filter { DataUtils.getShowTimeAM(it.timestamp) == 1 }.toMutableList())
                hideWaitDialog()
            }

            override fun onFail(bean: Any?) {
                hideWaitDialog()
            }
        })
    }

    override fun onClick(v: View) {
        // The clicked view is compared with fresh findViewById lookups of the same two views
        // registered in initView.
        when (v) {
            findViewById<ImageView>(R.id.back) -> {
                finish()
            }
            findViewById<TextView>(R.id.v_submit) -> {
                // Selected morning slots come first, then afternoon ones, each group in list
                // order.
                val am = adapterAm.data.filter { it.isSelect }.toMutableList()
                am.addAll(adapterPm.data.filter { it.isSelect })

                val intent = Intent()
                // Timestamps are returned as decimal strings under the key "data" with RESULT_OK;
                // submitting with nothing selected returns an empty list.
                intent.putStringArrayListExtra("data", ArrayList(am.map { "${it.timestamp}" }))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object{
        const val REQUEST_CODE = 0b1000001

        fun launch(context: Activity) {
            val intent = Intent(context, FilterDatetimeActivity::class.java)
            intent.putExtra("unitId", SpSet.get().courseNum)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
