// Stand-in for Alibaba Cloud OSS: the client's log, written to the Android log once enabled.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    private static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void log(String message) {
        if (enabled) Log.d("OSS", message);
    }
}
