// Stand-in for TUIKit: called when an entry of a popup menu is chosen.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
