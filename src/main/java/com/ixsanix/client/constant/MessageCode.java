package com.ixsanix.client.constant;

/**
 * Codes 0x01 to 0x10 each appear once, so they can all be case labels in one switch.
 */
public class MessageCode {
    // 悬浮窗
    public static final int MSG_NO_SCROLL = 0x01;
    public static final int MSG_SCROLL = 0x02;
    //显示或隐藏文字
    public static final int MSG_WRITE_RIGHT = 0x03;
    public static final int MSG_WRITE_WRONG = 0x04;
    public static final int MSG_DISPLAY_WORD = 0x05;
    // 完成提醒设置
    public static final int MSG_SET_REMINDED = 0x06;
    // 刷新
    public static final int MSG_REFRESH = 0x07;
    // 结果
    public static final int MSG_RESULT = 0x08;
    //显示键盘
    public static final int MSG_SHOW_KEYBOARD = 0x09;
    public static final int MSG_HIDE_KEYBOARD = 0x0A;//隐藏键盘
    public static final int MSG_SHOW_WAITINGDIALOG = 0x0B;
    public static final int MSG_HIDE_WAITINGDIALOG = 0x0C;

    public static final int MSG_SUCCESS = 0x0D;   //成功 消息
    public static final int MSG_FAIL = 0x0E;   //失败 消息
    public static final int MSG_REMOVE_REMINDED = 0x0F;   //取消提醒 消息
    public static final int MSG_BIND_SUCCESS = 0x10;   //绑定成功 消息

    public static final int LOADPAGE = 0x1000;//loadpage 显示dialog
    public static final int SHOW_DLG = 0x1001; //dlg 显示
    public static final int DIMSS_DLG = 0x1002; //dlg 隐藏
    public static final int TOAST_ERROR = 0x1003; //错误提示
    /**
     * The second dialog set is the first plus 0x1000, for example SHOW_DLG_2 0x2001 = 0x1001 +
     * 0x1000, so the two sets never share a value.
     */
    public static final int LOADPAGE_2 = 0x2000;//loadpage 显示dialog
    public static final int SHOW_DLG_2 = 0x2001; //dlg 显示
    public static final int DIMSS_DLG_2 = 0x2002; //dlg 隐藏
    public static final int TOAST_ERROR_2 = 0x2003; //错误提示

}
