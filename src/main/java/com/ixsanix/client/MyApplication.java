package com.ixsanix.client;

import android.app.Activity;
import android.os.Process;

import com.blankj.utilcode.util.Utils;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.lanreria.core.CoreApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's Application (App): MYAPPLICATION is set in onCreate, before the onInitConfig() hook
 * where subclasses set themselves up. The legacy screens register in the activity list while they live.
 */
public class MyApplication extends CoreApp {

    public static MyApplication MYAPPLICATION;
    /**
     * Set by MLog when the app is opened for the first time on a new day.
     */
    public static boolean firstOpenToday = false;

    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication instance() {
        return MYAPPLICATION;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MYAPPLICATION = this;
        // What utilcode's own manifest provider does on a device (library manifests are not merged in this build).
        Utils.init(this);
        onInitConfig();
    }

    /**
     * Called once from onCreate; subclasses configure the app here.
     */
    protected void onInitConfig() {
    }

    /**
     * The live classroom manager, one for the app.
     */
    public TICManager getTICManager() {
        return TICManager.getInstance();
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered activity.
     */
    public void finishActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Finishes every registered activity and ends the process.
     */
    public void exit() {
        finishActivity();
        Process.killProcess(Process.myPid());
    }
}
