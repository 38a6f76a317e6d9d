/*
 * Builds a full-screen RelativeLayout root that puts an optional title bar above the page content.
 * The content is either wrapped in a StatusView or added directly. Init applies immersive fitting,
 * match-parent params and the theme background, then adds the title before the content, so the
 * content can be placed below the title. The title's back button finishes the host only when the
 * host is an Activity.
 */
package com.lanreria.core.ui.widget

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.lanreria.core.R
import com.lanreria.core.ext.LParam
import com.lanreria.core.ext.colorRes
import com.lanreria.core.ext.createRelativeLP
import com.lanreria.core.ext.inflateView
import com.lanreria.core.ext.setNewLayoutParams
import com.lanreria.core.ui.Theme
import com.lanreria.core.ui.ViewAction

/**
 * 自定义 DecorView
 */
class DecorView(val host: Any, context: Context, val theme: Theme, val viewAction: ViewAction) :
    RelativeLayout(context) {

    /**
     * Only set when the theme shows a title and has a positive titleLayoutId; reading it otherwise
     * throws UninitializedPropertyAccessException.
     */
    lateinit var titleView: View
    /**
     * Only set when the theme uses a status view; otherwise it stays uninitialized.
     */
    lateinit var statusView: StatusView

    init {
        fitsSystemWindows = theme.isUseImmersive()
        setNewLayoutParams(LParam.MM)
        //设置父布局的背景色
        setBackgroundColor(context.colorRes(theme.backgroundColor))

        // Title must be added first, because initContent positions the content below whichever
        // child was added last.
        initTitle()
        initContent()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        if (theme.isShowTitle() && theme.titleLayoutId > 0) {

            val inflate =
                LayoutInflater.from(context).inflate(theme.titleLayoutId, this, false) as ViewGroup
            titleView = inflate
            // The title layout must contain core_title_back, or the non-null assertion throws.
            titleView.findViewById<View>(R.id.core_title_back)!!.setOnClickListener {
                if (host is Activity) {
                    host.finish()
                }
            }
            // A fixed id gives the content view an anchor for its BELOW rule.
            titleView.id = R.id.core_title_id
            addView(titleView)

            if (childCount > 1) {
                val params = titleView.layoutParams as LayoutParams
                val childAt = getChildAt(childCount - 1)
                params.addRule(BELOW, childAt.id)
                titleView.layoutParams = params
            }
        }
    }

    /**
     * 初始化布局
     */
    private fun initContent() {
        if (theme.isUseStatusView()) {
            val statusView = StatusView(context)
            val params = createRelativeLP(LParam.MM)
            // With a title present, childCount is 1, so the content goes below core_title_id and
            // ALIGN_PARENT_BOTTOM stretches it to the bottom edge.
            if (childCount > 0) {
                val childAt = getChildAt(childCount - 1)
                params.addRule(BELOW, childAt.id)
            }
            //填充剩余空间
            params.addRule(ALIGN_PARENT_BOTTOM)
            statusView.layoutParams = params
            this.statusView = statusView
            addView(statusView)

            // The page layout is inflated from viewAction.layoutId and handed to the StatusView
            // after that view is attached.
            this.statusView.setMasterView(context.inflateView(viewAction.layoutId))
        } else {
            // Without a status view, the page layout gets the same below-title, fill-to-bottom
            // placement itself.
            val masterView = context.inflateView(viewAction.layoutId)
            val params = createRelativeLP(LParam.MM)
            if (childCount > 0) {
                val childAt = getChildAt(childCount - 1)
                params.addRule(BELOW, childAt.id)
            }
            //填充剩余空间
            params.addRule(ALIGN_PARENT_BOTTOM)
            masterView.layoutParams = params
            addView(masterView)
        }
    }

}
