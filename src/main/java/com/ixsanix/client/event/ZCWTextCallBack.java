/*
 * A lazily created shared text callback whose getShowText returns null for any input string.
 */
package com.ixsanix.client.event;

import com.norretro.api.widget.IZCWTextCallBack;

public class ZCWTextCallBack implements IZCWTextCallBack {

    private static ZCWTextCallBack instance;

    public static ZCWTextCallBack getInstance() {
        if (instance == null) {
            instance = new ZCWTextCallBack();
        }
        return instance;
    }

    @Override
    public String[] getShowText(String s) {
        return null;
    }
}
