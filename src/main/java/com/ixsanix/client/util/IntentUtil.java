/*
 * Opens ZEnglish with result, refresh=true and type=1 extras; FLAG_ACTIVITY_CLEAR_TOP brings an
 * existing ZEnglish in the task forward and closes the activities above it.
 */
package com.ixsanix.client.util;

import android.content.Context;
import android.content.Intent;

import com.ixsanix.client.activity.ZEnglish;

/**
 * 界面跳转工具
 */
public class IntentUtil {

    /**
     * 跳转到ZEnglish界面并要求刷新
     */
    public static void onLogin(Context context,String result) {
        Intent intent = new Intent(context, ZEnglish.class);
        intent.putExtra("result", result);
        intent.putExtra("refresh",true);
        intent.putExtra("type",1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
