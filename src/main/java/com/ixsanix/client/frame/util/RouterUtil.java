/*
 * Fixed navigation shortcuts. Each method supplies a target activity class name and extras to
 * ReflectionUtil, except the plans page, which opens a URL built from the stored uuid through
 * AdvertisementUtil.
 */
package com.ixsanix.client.frame.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.AdvertisementUtil;

@SuppressWarnings("unused")
public class RouterUtil {

    public static String getPlansUrl() {
        // The uuid is appended to the fragment's query without encoding. A null stored value
        // becomes the text "null".
        return "https://plan.app.example/index.html#/payList?uuid=" + SpSet.get().getCHUuid();
    }

    public static void launchTestComplete(Context context, int testsCompleted){
        Bundle bundle = new Bundle();
        bundle.putInt("tests_com", testsCompleted);
        // is_count_time is passed as the String "2", not as an int.
        bundle.putString("is_count_time", "2");
        ReflectionUtil.launch(context, "com.ixsanix.client.ui.main.home.level.test.complete.TestCompleteActivity", bundle);
    }

    public static void launchMain(Context context){
        ReflectionUtil.launch(context, "com.ixsanix.client.ui.main.MainActivity", new Bundle());
    }

    public static void launchLogin(Context context){
        // launchNewTask adds FLAG_ACTIVITY_NEW_TASK, so any Context can open the login screen.
        ReflectionUtil.launchNewTask(context, "com.ixsanix.client.ui.auth.login.LoginActivity", new Bundle());
    }

    public static void luanchPlans(Activity activity) {
        AdvertisementUtil.go(activity, getPlansUrl());
    }

}
