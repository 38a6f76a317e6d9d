package com.lanreria.core.ext.helper

import androidx.lifecycle.LifecycleOwner
import com.lanreria.core.ext.bindLifecycleByDestroy
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

object TimeHelper {

    /**
     * A countdown to start by invoking the result: [block] gets the seconds left, from [seconds] down
     * to 0, once a second on the main thread, until [owner] is destroyed.
     */
    fun countDown(owner: LifecycleOwner, block: (Long) -> Unit, seconds: Long = 60): () -> Unit = {
        val disposable = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
            .map { seconds - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { block(it) }
        owner.bindLifecycleByDestroy { disposable.dispose() }
    }
}
