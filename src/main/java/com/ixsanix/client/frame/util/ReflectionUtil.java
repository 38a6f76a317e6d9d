/*
 * Starts activities named by a fully qualified class-name string, so callers need no compile-time
 * reference to the target. Each method resolves the class with Class.forName, builds an explicit
 * Intent, optionally copies a Bundle of extras, and then starts it. If the name is wrong, the
 * method only prints a stack trace and launches nothing, so callers get no error back.
 */
package com.ixsanix.client.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

@SuppressWarnings("unused")
public abstract class ReflectionUtil {

    /**
     * request comes back as the requestCode in the calling activity's onActivityResult.
     */
    public static void launchForResult(Activity activity, String clazzName, Bundle bundle, int request) {
        try {
            Class clazz = Class.forName(clazzName);
            Intent intent = new Intent(activity, clazz);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, request);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context, String clazzName) {
        try {
            Class clazz = Class.forName(clazzName);
            context.startActivity(new Intent(context, clazz));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context, String clazzName, Bundle bundle) {
        try {
            Class clazz = Class.forName(clazzName);
            Intent intent = new Intent(context, clazz);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this variant when context may not be an Activity.
     */
    public static void launchNewTask(Context context, String clazzName, Bundle bundle) {
        try {
            Class clazz = Class.forName(clazzName);
            Intent intent = new Intent(context, clazz);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
