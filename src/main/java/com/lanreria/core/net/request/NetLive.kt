/*
 * Wraps network replies as LiveData of NetBean and lets callers chain observers that react to
 * them. Each observer may toast the reply message when showToast(true) was chained, and then
 * either passes non-null data to a block when the code equals CoreConfig.Net.responseSuccessCode,
 * or passes the whole bean for any other code. The toast and loading flags are plain fields, so
 * observers read them when a reply arrives.
 */
package com.lanreria.core.net.request

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.lanreria.core.config.CoreConfig
import com.lanreria.core.ext.toast

open class NetLive<B> : LiveData<NetBean<B>>() {

    private var isShowToast = false
    var owner: LifecycleOwner? = null
    var isShowLoading = true

    /**
     * Made public so code outside LiveData, such as subclasses publishing results, can push a
     * reply; LiveData requires this on the main thread.
     */
    public override fun setValue(value: NetBean<B>?) {
        super.setValue(value)
    }

    override fun getValue(): NetBean<B>? {
        return super.getValue()
    }

    /**
     * Shared by the single observer below, so a later observerOwnerOnes call replaces the callback
     * for that observer.
     */
    private var block: (B) -> Unit = { }

    private val observer = Observer<NetBean<B>> { bean ->
        if (isShowToast && bean.msg.isNotEmpty()) toast(bean.msg)
        if (bean.code == CoreConfig.Net.responseSuccessCode) {
            bean.data?.let {
                block(it)
            }
        }
    }

    /**
     * 放在onCreat中，处理一次性网络请求，生命周期结束后会清除。
     */
    fun observerOwnerOnes(owner: LifecycleOwner, block: (B) -> Unit): NetLive<B> {
        this.block = block
        // Reuses one observer instance: calling again with the same owner adds nothing, while a
        // different owner makes LiveData throw.
        observe(owner, observer)
        return this
    }

    /**
     * [ 自定义获取回调，每次调用都会添加新的观察者 ]
     */
    fun observerOwner(owner: LifecycleOwner, block: (B) -> Unit): NetLive<B> {
        // A new lambda each time, so every call adds another observer.
        observe(owner) { bean ->
            if (isShowToast && bean.msg.isNotEmpty()) toast(bean.msg)
            if (bean.code == CoreConfig.Net.responseSuccessCode) {
                bean.data?.let {
                    block(it)
                }
            }
        }
        return this
    }

    @Deprecated(message = "LifecycleOwner弱引用，不允许支持onResume")
    fun observer(block: (B) -> Unit): NetLive<B> {
        // With no owner set, falls back to observeForever, which this class never removes.
        owner?.let { owner ->
            observe(owner) { bean ->
                if (isShowToast && bean.msg.isNotEmpty()) toast(bean.msg)
                if (bean.code == CoreConfig.Net.responseSuccessCode) {
                    bean.data?.let {
                        block(it)
                    }
                }
            }
        } ?: observeForever { bean ->
            if (isShowToast && bean.msg.isNotEmpty()) toast(bean.msg)
            if (bean.code == CoreConfig.Net.responseSuccessCode) {
                bean.data?.let {
                    block(it)
                }
            }
        }
        return this
    }

    /**
     * [ 网络回调错误信息，code不等于[CoreConfig.Net.responseSuccessCode]时回调 ]
     */
    fun error(block: (NetBean<B>) -> Unit): NetLive<B> {
        // Fires for any non-success code, whether or not data is null.
        owner?.let { owner ->
            observe(owner) { bean ->
                if (isShowToast && bean.msg.isNotEmpty()) toast(bean.msg)
                if (bean.code != CoreConfig.Net.responseSuccessCode) {
                    block(bean)
                }
            }
        } ?: observeForever { bean ->
            if (isShowToast && bean.msg.isNotEmpty()) toast(bean.msg)
            if (bean.code != CoreConfig.Net.responseSuccessCode) {
                block(bean)
            }
        }
        return this
    }

    /**
     * [ 显示加载动画 ][showLoading] [ 不显示加载动画 ]`.showLoading(false)`
     */
    fun showLoading(isShowLoading: Boolean = true): NetLive<B> {
        // Only stored here; nothing in this class reads it.
        this.isShowLoading = isShowLoading
        return this
    }

    /**
     * [ 展示吐司 ][showToast] [ 不展示吐司 ]`.showToast(false)`
     */
    fun showToast(isShow: Boolean = true): NetLive<B> {
        this.isShowToast = isShow
        return this
    }
}
