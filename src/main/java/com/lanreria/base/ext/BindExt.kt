package com.lanreria.base.ext

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import com.lanreria.base.design.dialog.BaseDialog
import com.lanreria.base.design.ui.fragment.BaseFragment

/**
 * PopupWindow 绑定控件
 */
inline fun <V : View> PopupWindow.bindView(id: Int) = FindIdDelegate<V>(this, id)

/**
 * 使用kotlin的委托属性查找Activity里的控件
 *
 * 要查找的控件
 * @param <V>
 */
inline fun <V : View> Activity.bindView(id: Int) = FindIdDelegate<V>(this, id)

/**
 * 使用kotlin的委托属性查找Fragment里的控件
 *
 * 要查找的控件
 * @param <V>
 */
inline fun <V : View> BaseFragment.bindView(id: Int) =
    FindIdDelegate<V>(this, id)

/**
 * 使用kotlin的委托属性查找dialog里的控件
 *
 * 要查找的控件
 * @param <V>
 */
inline fun <V : View> BaseDialog.bindView(id: Int) = FindIdDelegate<V>(this, id)

/**
 * 使用kotlin的委托属性查找View里的控件
 *
 * 要查找的控件
 * @param <V>
 */
inline fun <V : View> View.bindView(id: Int) = FindIdDelegate<V>(this, id)
