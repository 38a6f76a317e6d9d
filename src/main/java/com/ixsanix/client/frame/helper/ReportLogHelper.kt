/*
 * Sends diagnostic reports through ApiManager's reportLog call. The second overload builds a
 * ReportContent from arbitrary objects and delegates to the first, which serializes it to JSON and
 * sends it on an IO thread. Results and errors are both discarded.
 */
package com.ixsanix.client.frame.helper

import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.IParam
import com.ixsanix.client.frame.net.bean.ReportLogParam
import com.google.gson.Gson
import io.reactivex.rxjava3.schedulers.Schedulers

object ReportLogHelper {
    private val gson = Gson()
    fun report(reportContent: ReportContent) {
        val reportContentString = gson.toJson(reportContent)
        ApiManager.getApiP2M()
            .reportLog(
                IParam(
                    ReportLogParam(
                        content = reportContentString,
                        location = reportContent.pageName
                    )
                )
            )
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }

    fun report(
        pageClass: Any,
        pageName: String,
        requestParams: Any,
        responseBody: Any,
        des: String = ""
    ) {
        // The two payloads become JSON strings first, so in the final content they appear as
        // escaped strings nested inside the outer JSON.
        val reportContent = ReportContent(
            pageName = pageName,
            pageClass = pageClass.javaClass.simpleName,
            reportTime = System.currentTimeMillis(),
            requestParams = gson.toJson(requestParams),
            responseBody = gson.toJson(responseBody),
            des = des
        )
        report(reportContent)
    }
}
