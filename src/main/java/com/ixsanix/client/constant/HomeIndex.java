/*
 * Numbers the home screen's two fragments: new content is 0 and personal is 1.
 */
package com.ixsanix.client.constant;

public class HomeIndex {
    // 首页碎片编号
    public static final int FHomeNew = 0;
    //我的
    public static final int FPersonal = 1;
}
