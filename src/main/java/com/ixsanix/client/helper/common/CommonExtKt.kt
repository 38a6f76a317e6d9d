/*
 * Network-call shortcuts: one fetches ApiP2M from ApiManager, and an Observable extension passes
 * the stream and context to Request.send, adapting its listener to lambdas.
 */
package com.ixsanix.client.helper.common

import android.content.Context
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.api.ApiP2M
import io.reactivex.rxjava3.core.Observable

fun getApiP2M(): ApiP2M = ApiManager.getApiP2M()

/**
 * 常用网络请求
 */
fun <B> Observable<B>.request(
    context: Context,
    success: (B) -> Unit,
    fail: (Any) -> Unit = {}
) = Request.send(context, this, object : Request.OnRequestListener<B> {
    override fun onSuccess(bean: B) = success(bean)
    // The failure payload is untyped, and fail defaults to a no-op.
    override fun onFail(bean: Any) = fail(bean)
})
