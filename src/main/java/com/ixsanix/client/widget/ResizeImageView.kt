/*
 * Scales its height to the drawable's aspect ratio at full measured width, and loads bitmaps
 * through Glide on an I/O thread before setting them on the main thread. loadImg records the URL
 * as pending and keeps the subscription and the Glide future. Detaching disposes the subscription
 * and cancels the future. Reattaching reloads the URL if the subscription had been disposed before
 * a result cleared it.
 */
package com.ixsanix.client.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import android.graphics.Bitmap
import com.bumptech.glide.request.FutureTarget
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 比例缩放的 imageView
 *
 */
class ResizeImageView : AppCompatImageView {

    private var disposable: Disposable? = null
    /**
     * Cleared when a load succeeds or fails; a non-null value means a load was started but never
     * finished.
     */
    private var pendingUrl: String? = null
    @Volatile
    private var future: FutureTarget<Bitmap>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
                context: Context,
                attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable
        if (d != null) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // 按图片宽高比计算高度
            val height = Math.ceil(width.toDouble() * d.intrinsicHeight.toFloat() / d.intrinsicWidth.toFloat()).toInt()
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A successful or failed load clears pendingUrl, so finished subscriptions trigger no
        // reload.
        if (disposable?.isDisposed == true) pendingUrl?.let { loadImg(it) }
    }

    override fun onDetachedFromWindow() {
        disposable?.dispose()
        future?.cancel(true)
        super.onDetachedFromWindow()
    }

    @SuppressLint("CheckResult")
    fun loadImg(url: String) {
        // Disposing the previous load first means a slower earlier URL cannot overwrite the newer
        // image.
        disposable?.dispose()
        pendingUrl = url
        disposable = Observable.just(url)
            // 1. 在子线程中完成Glide的耗时操作，即下载图片。不可在主线程中执行的
            .subscribeOn(Schedulers.io())
            .map { Glide.with(this@ResizeImageView).asBitmap().load(it).submit().also { f -> future = f }.get() }
            // 2. 在主线程中将图片设置到View上
            .observeOn(AndroidSchedulers.mainThread())
            // 3. 订阅
            .subscribe (Consumer {
                pendingUrl = null
                try {
                    setImageBitmap(it)
                    postInvalidate()
                    // Center-crop is set after the bitmap, so the image fills the aspect-ratio
                    // bounds computed in onMeasure.
                    scaleType = ScaleType.CENTER_CROP
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer<Throwable> {
                pendingUrl = null
                it.printStackTrace()
            })
    }


}
