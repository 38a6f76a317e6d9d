package com.ixsanix.client.frame.net;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixsanix.client.frame.net.bean.PayFreeBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs a request of ApiManager's services and reports on the main thread.
 */
public class Request {

    public interface OnRequestListener<T> {
        void onSuccess(T bean);

        /**
         * bean is the reply (an IBean or PayFreeBean whose errcode is not 0) or the Throwable of a failed request.
         */
        void onFail(Object bean);
    }

    /**
     * A reply that is an IBean (or PayFreeBean, which carries its own errcode) succeeds when its errcode is 0; any other
     * reply succeeds as it is.
     * When context is a lifecycle owner, the request is dropped once it is destroyed. listener may be
     * null.
     */
    public static <T> void send(Context context, Observable<T> observable, OnRequestListener<T> listener) {
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (listener == null) {
                        return;
                    }
                    if (bean instanceof IBean && ((IBean) bean).errcode != 0
                            || bean instanceof PayFreeBean && ((PayFreeBean) bean).errcode != 0) {
                        listener.onFail(bean);
                    } else {
                        listener.onSuccess(bean);
                    }
                }, e -> {
                    if (listener != null) {
                        listener.onFail(e);
                    }
                });
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose();
                        lifecycle.removeObserver(this);
                    }
                }
            });
        }
    }
}
