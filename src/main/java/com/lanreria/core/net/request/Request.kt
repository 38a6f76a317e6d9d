package com.lanreria.core.net.request

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lanreria.base.dialog.LoadingDialog
import com.lanreria.core.net.converter.CommentConverter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 创建[Request]（请求网络数据中转器）并执行初始化
 */
inline fun <T> request(init: Request<T>.() -> Unit): Request<T> = Request<T>().apply(init)

/**
 * 网络请求中转器: runs an Observable off the main thread and publishes its result, or its error with
 * the reply's code and message, as a [NetBean] on the main thread.
 */
open class Request<T> : NetLive<T>() {

    /**
     * Later calls are tied to [owner]: observers added by [error] use it, and a running request is
     * disposed when it is destroyed.
     */
    fun bindLifecycle(owner: LifecycleOwner): Request<T> {
        this.owner = owner
        return this
    }

    fun call(owner: LifecycleOwner, observable: Observable<out T?>): Request<T> =
        bindLifecycle(owner).call(observable)

    /**
     * The loading dialog shows only when showLoading() is chained on this call.
     */
    fun call(observable: Observable<out T?>): Request<T> {
        val owner = owner
        isShowLoading = false
        var loading: LoadingDialog? = null
        var watcher: LifecycleEventObserver? = null
        val disposable = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                loading?.dismiss()
                watcher?.let { owner?.lifecycle?.removeObserver(it) }
            }
            .subscribe({ value = NetBean(it) }, { value = errorBean(it) })
        if (owner != null && !disposable.isDisposed) {
            watcher = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
            }
            owner.lifecycle.addObserver(watcher!!)
        }
        // Posted, so that a showLoading() chained after this call is already applied.
        Handler(Looper.getMainLooper()).post {
            val context = when (owner) {
                is Fragment -> owner.activity
                is Context -> owner
                else -> null
            }
            if (isShowLoading && context != null && !disposable.isDisposed) {
                loading = LoadingDialog(context).apply { show() }
            }
        }
        return this
    }

    private fun errorBean(e: Throwable): NetBean<T> =
        if (e is CommentConverter.ServerException) NetBean(null, e.code, e.message ?: "")
        else NetBean(null, NET_ERROR, e.message ?: "")

    companion object {
        /**
         * Code of a request that got no reply (no network, bad reply).
         */
        const val NET_ERROR = -1
    }
}
