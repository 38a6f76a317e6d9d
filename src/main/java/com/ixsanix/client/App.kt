/*
 * Application class that sets the app locale at startup, starts the IM and Google Play helpers,
 * and tells the network layer which JSON fields hold the response code, message and body. It also
 * registers activity lifecycle callbacks. When MainActivity is created, it observes
 * ImHelper.customMsgLive. A custom IM message whose JSON msgType is 1 or 2 becomes a banner pinned
 * to the bottom of that activity's content view. Tapping the banner fetches live class info, logs
 * into TICManager and launches InteractionClassActivity. attachBaseContext and
 * onConfigurationChanged record the system language and apply the chosen locale again.
 */
package com.ixsanix.client

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.multidex.MultiDex
import com.ixsanix.client.helper.GooglePlayHelper
import com.ixsanix.client.helper.ImHelper
import com.ixsanix.client.helper.LocalManageUtil
import com.ixsanix.client.helper.bean.ClassNoticeBean
import com.ixsanix.client.module.courses.InteractionClassActivity
import com.ixsanix.client.net.Api
import com.ixsanix.client.tencent.tic.core.TICManager
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.home.preclass.courseware.CourseWareViewModel
import com.ixsanix.client.utils.ThemeUtil
import com.github.jokar.multilanguages.library.LanguageLocalListener
import com.github.jokar.multilanguages.library.MultiLanguage
import com.google.gson.Gson
import com.lanreria.core.config.CoreConfig
import com.lanreria.core.ext.formatTime
import com.lanreria.core.ext.inflateView
import com.lanreria.core.ext.toast
import com.lanreria.core.net.NetModule
import com.tencent.imsdk.v2.V2TIMCustomElem
import java.util.Locale
import org.json.JSONObject

class App: MyApplication() {
    companion object {
        /**
         * Set at the start of onInitConfig, before super.onInitConfig runs, so code reached from
         * there can already read it. Reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
    }

    override fun onInitConfig() {
        instance = this
        super.onInitConfig()

        //语言切换
        MultiLanguage.init(object : LanguageLocalListener {
            override fun getSetLanguageLocale(context: Context?): Locale? {
                return LocalManageUtil.getSetLanguageLocale(context)
            }
        })
        MultiLanguage.setApplicationLanguage(this);

        initSDK()

        NetModule.initModule(Api::class)
        // Responses are unwrapped from fields named this way, and errcode 0 counts as success. For
        // example, {"errcode":0,"errmsg":"","returnMap":{...}} yields the returnMap object.
        CoreConfig.Net.responseCodeName = "errcode"
        CoreConfig.Net.responseMsgName = "errmsg"
        CoreConfig.Net.responseBodyName = "returnMap"
        CoreConfig.Net.responseSuccessCode = 0

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                // Only MainActivity observes, with itself as lifecycle owner, so the observer ends
                // when it is destroyed. LiveData hands its latest value to each new observer, so a
                // re-created MainActivity sees the last message unless it has been cleared to
                // null.
                if (activity is MainActivity) {
                    ImHelper.customMsgLive.observe(activity, Observer {
                        if (it != null) {
                            parseMsg(it, activity)
                        }
                    })
                }

                if (activity is ComponentActivity) {//ComponentActivity指的是使用Androidx版本分包支持的Activity
                    val activityName = activity.javaClass.name
                    // Theming is limited by class-name prefix, so activities outside the ui
                    // package, including library ones, keep their own theme.
                    if (activityName.startsWith("com.ixsanix.client.ui")) {
                        ThemeUtil.bind(activity)
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // Runs on every resume of any activity, not just once per app start.
                GooglePlayHelper.queryPurchasesHistory()
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        })
    }

    /**
     * The payload bytes are decoded as UTF-8 JSON. Messages with no msgType, or a type other than
     * 1 or 2, are ignored. Any exception, whether from malformed JSON, a non-numeric msgType or
     * enterClassView itself, is printed and swallowed.
     */
    fun parseMsg(msg: V2TIMCustomElem, activity: FragmentActivity) {
        try {
            val bytes = msg.getData()
            val data = String(bytes)
            val json = JSONObject(data)
            if (!json.has("msgType"))
                return

            val msgType = json.getInt("msgType")
            when(msgType) {
                //课程通知
                1, 2 -> {
                    enterClassView(msg, activity)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun enterClassView(msg: V2TIMCustomElem, activity: FragmentActivity) {
        // The ViewModel is scoped to the activity, so repeated banners share one instance.
        val model = ViewModelProviders.of(activity).get(CourseWareViewModel::class.java)

        val gson = Gson()
        // The same payload is parsed a second time, this time into ClassNoticeBean.
        val bean = gson.fromJson(
            String(msg.getData()),
            ClassNoticeBean::class.java
        )
        val decorView = activity.findViewById<FrameLayout>(android.R.id.content)
        // An earlier banner found by this id is removed first, so a new notice replaces the old
        // one instead of stacking on top of it.
        val childView = decorView.findViewById<View>(R.id.v_class_notice)
        if (childView != null) {
            decorView.removeView(childView)
        }

        val view = activity.inflateView(R.layout.view_course_notice)
        // Stores the class id on the banner view under the id_class_notice tag key.
        view.setTag(R.id.id_class_notice, bean.classId)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        decorView.addView(view, layoutParams)
        view.findViewById<TextView>(com.ixsanix.R.id.v_course).text = bean.enterClass
        view.findViewById<TextView>(com.ixsanix.R.id.v_time).text = bean.timestamp!!.formatTime("yyyy-MM-dd HH:mm:ss")
        view.findViewById<TextView>(R.id.v_course_name).text = bean.className
        // Clearing customMsgLive to null first stops the same notice from being shown again to a
        // later observer. Afterwards the banner is removed and the class info is requested with a
        // loading indicator.
        view.setOnClickListener {
            ImHelper.customMsgLive.postValue(null)
            decorView.removeView(view)
            model.getLiveClassInfo(activity, bean.classId!!).observerOwner(activity) { liveClass ->
                TICManager.getInstance().login(liveClass.user_id, liveClass.user_sig, object: TICManager.TICCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        InteractionClassActivity.launch(
                            activity,
                            liveClass.class_id.toString(),
                            liveClass.user_id,
                            liveClass.user_sig,
                            liveClass,
                            "",
                            "",
                            bean.id!!
                        )
                    }

                    override fun onError(module: String?, errCode: Int, errMsg: String?) {
                        // Falls back to a fixed text when the SDK gives no error message.
                        toast(errMsg ?: "Login failed")
                    }
                })
            }.showLoading()

        }
    }

    private fun initSDK() {
        ImHelper.initIm(this)
        GooglePlayHelper.initHelper(this)
    }

    override fun attachBaseContext(base: Context?) {
        // The system language is saved from the unwrapped base context before
        // MultiLanguage.setLocal wraps it with the app's chosen locale.
        MultiDex.install(this)
        //保存系统选择语言
        LocalManageUtil.saveSystemCurrentLanguage(base)
        super.attachBaseContext(MultiLanguage.setLocal(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //保存系统选择语言
        LocalManageUtil.saveSystemCurrentLanguage(applicationContext, newConfig)
        MultiLanguage.onConfigurationChanged(applicationContext)
    }

}
