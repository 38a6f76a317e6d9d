// Plain stand-in for the Huawei / OPPO / vivo push services: there is no push service here, so no token is issued.
package com.ixsanix.client.helper;

import android.content.Context;
import android.util.Log;

public class ThirdPushTokenMgr {

    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public void getHWToken(Context context) {
        Log.d("ThirdPushTokenMgr", "no Huawei push service: no token");
    }

    public void getOppoToken(Context context) {
        Log.d("ThirdPushTokenMgr", "no OPPO push service: no token");
    }

    public void getVivoToken(Context context) {
        Log.d("ThirdPushTokenMgr", "no vivo push service: no token");
    }
}
