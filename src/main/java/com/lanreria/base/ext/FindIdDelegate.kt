/*
 * Backs a delegated property that looks up its view by id on first read, in the root that matches
 * the target's type, and keeps a found view in view so later reads skip the search.
 */
package com.lanreria.base.ext

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import com.lanreria.base.design.dialog.BaseDialog
import com.lanreria.base.design.ui.fragment.BaseFragment
import kotlin.reflect.KProperty

class FindIdDelegate<V : View>(val target: Any, val id: Int) {
    var view: View? = null
    operator fun getValue(thisRef: Any, property: KProperty<*>): V {
        if (view != null) {
            return view as V
        }
        when (target) {
            is PopupWindow -> {
                view = target.contentView.findViewById(id)
            }
            is Activity -> {
                view = target.findViewById(id)
            }
            is View -> {
                view = target.findViewById(id)
            }
            is BaseFragment -> {
                view = target.decorView.findViewById(id)
            }
            is BaseDialog -> {
                view = target.rootView.findViewById(id)
            }
        }

        // A failed lookup or a target of no listed type leaves view null, so this throws naming
        // the property, and the next read searches again.
        return view as? V ?: throw IllegalArgumentException("字段 ${property.name} 未找到控件,请检查ID是否存在")
    }
}
