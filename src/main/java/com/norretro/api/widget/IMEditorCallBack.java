/*
 * Callback for selection editing on ZCWText: set a selected span, supply an LRCItem, handle long
 * presses, and show or dismiss a window.
 */
package com.norretro.api.widget;

import com.norretro.api.studytool.LRCItem;

public interface IMEditorCallBack {
    void setSelectSpan(int i, int i2);

    LRCItem getLrcItem();

    void checkForLongClick(ZCWText zCWText, float f, float f2);

    void show(float f, float f2, ZCWText zCWText);

    void onlyDismissWin();

    void dismiss();

    boolean twoDismiss();

    void removeLongPressCallback();
}
