// Plain stand-in for the Google / Facebook / WeChat sign-in SDKs: the provider's part answers at once with this
// device's own identity (no remote service, no sign-in screen); the app's server then signs that identity in.
package com.ixsanix.client.helper;

import android.app.Activity;
import android.content.Intent;

import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IBean;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.ThirdLoginBean;
import com.ixsanix.client.net.param.LoginFBParam;
import com.ixsanix.client.net.param.LoginGoogleParam;
import com.ixsanix.client.net.param.LoginWXParam;
import com.lanreria.base.ext.CommentExtKt;

import io.reactivex.rxjava3.core.Observable;

/**
 * One shared instance. Each login method builds a provider id from the app's UUID, sends it to the
 * matching learn-center login call, and reports through onThirdLoginListener on the main thread.
 */
public class ThirdLoginHelperOld {

    public interface onThirdLoginListener {
        void onSuccess(ThirdLoginBean bean);

        /**
         * msg is the server's errmsg when the reply had a non-zero errcode; otherwise it is the
         * failure's String.valueOf text.
         */
        void onFail(String msg);
    }

    private static final ThirdLoginHelperOld INSTANCE = new ThirdLoginHelperOld();

    public static ThirdLoginHelperOld getInstance() {
        return INSTANCE;
    }

    public void loginFacebook(Activity activity, onThirdLoginListener listener) {
        // The prefix keeps one device's Facebook, Google and WeChat ids apart, for example
        // fb-<uuid> and google-<uuid>.
        String id = "fb-" + CommentExtKt.getUUIDByAPP();
        // Fixed profile: a set nickname, an empty avatar and sexType 0, which means unknown
        // according to LoginFBParam.
        send(activity, ApiManager.getApiP2M().loginFB(new IParam<>(new LoginFBParam(id, "Facebook user", "", 0))), listener);
    }

    public void loginGoogle(Activity activity, onThirdLoginListener listener) {
        String id = "google-" + CommentExtKt.getUUIDByAPP();
        send(activity, ApiManager.getApiP2M().loginGoogle(new IParam<>(new LoginGoogleParam(id, "Google user", "", 0))), listener);
    }

    public void loginWx(Activity activity, onThirdLoginListener listener) {
        String id = "wx-" + CommentExtKt.getUUIDByAPP();
        // WeChat takes both an openid and a unionid; both get the same prefixed id.
        send(activity, ApiManager.getApiP2M().loginWeChat(new IParam<>(new LoginWXParam(id, id, "WeChat user", "", 0))), listener);
    }

    /**
     * No sign-in screen is started, so there is no result to take.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Shared by all three logins. Because the activity is passed to Request.send, the request is
     * dropped when a LifecycleOwner screen is destroyed, so that screen gets no callback.
     */
    private void send(Activity activity, Observable<ThirdLoginBean> observable, onThirdLoginListener listener) {
        Request.send(activity, observable, new Request.OnRequestListener<ThirdLoginBean>() {
            @Override
            public void onSuccess(ThirdLoginBean bean) {
                listener.onSuccess(bean);
            }

            @Override
            public void onFail(Object bean) {
                // An IBean failure yields its errmsg and a Throwable yields its toString. Unlike
                // Request.send, this requires a non-null listener.
                listener.onFail(bean instanceof IBean ? ((IBean) bean).errmsg : String.valueOf(bean));
            }
        });
    }
}
