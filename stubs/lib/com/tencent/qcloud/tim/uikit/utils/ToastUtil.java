// Stand-in for TUIKit: shows a short toast.
package com.tencent.qcloud.tim.uikit.utils;

import com.blankj.utilcode.util.ToastUtils;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        ToastUtils.showShort(message);
    }
}
