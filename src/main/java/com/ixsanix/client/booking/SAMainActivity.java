/*
 * Builds a four-tab FragmentTabHost, with an inflated icon-and-label view for each tab, and saves
 * the index of whichever tab becomes current in SpSet. At start, an "index" extra of 0 or more
 * picks the tab; otherwise the saved index does. Back is consumed: a first press shows a toast,
 * and a second press within 2 seconds exits through MyApplication. onPause cancels that toast.
 */
package com.ixsanix.client.booking;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.activity.BaseActivity;
import com.ixsanix.client.booking.fragment.FSAMain;
import com.ixsanix.client.booking.fragment.FSaPersonal;
import com.ixsanix.client.booking.fragment.FSaTrace;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.ui.main.message.MessageFragment;

/**
 * The SA / CC home (SplashActivity opens it for both roles): home, follow-up tasks, messages and "me".
 * The tab shown last is kept in SpSet's SA home index, as TAMainActivity keeps its own; an "index"
 * extra opens that tab instead.
 */
public class SAMainActivity extends BaseActivity {

    /**
     * Each label is also its tab's id, and its index must match the fragments and tabDrawables
     * arrays in onCreate.
     */
    private final String[] TAB_STRINGS = {"首页", "跟进", "消息", "我的"};
    private Toast mToast;
    private long exittime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from hiding the action bar is only printed, so the rest of the setup
            // still runs.
            actionBar.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageName = "SAMainActivity";
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.page_main_teacher);
        FragmentTabHost tabs = (FragmentTabHost) findViewById(R.id.tabs);
        tabs.setup(this, getSupportFragmentManager(), R.id.tab_content);
        // Parallel to TAB_STRINGS and tabDrawables: index i of each array builds the same tab.
        Class<?>[] fragments = {FSAMain.class, FSaTrace.class, MessageFragment.class, FSaPersonal.class};
        int[] tabDrawables = {R.drawable.home_select_1, R.drawable.home_select_3, R.drawable.home_select_4, R.drawable.home_select_2};
        for (int i = 0; i < TAB_STRINGS.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.page_main_1, null);
            ((ImageView) view.findViewById(R.id.tab_image)).setImageResource(tabDrawables[i]);
            ((TextView) view.findViewById(R.id.tab_text)).setText(TAB_STRINGS[i]);
            // The label is used as the tab's tag, which is what onTabChanged matches against to
            // recover the index.
            tabs.addTab(tabs.newTabSpec(TAB_STRINGS[i]).setIndicator(view), fragments[i], null);
        }
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                for (int i = 0; i < TAB_STRINGS.length; i++) {
                    // Finds the changed tab's index by its label; e.g. tabId equal to
                    // TAB_STRINGS[2] stores 2.
                    if (TAB_STRINGS[i].equals(tabId)) {
                        SpSet.get().setSALastHomeIndex(i);
                    }
                }
            }
        });
        Intent intent = getIntent();
        // -1 stands for "no extra", because any real tab index is 0 or more.
        int jumpIndex = intent == null ? -1 : intent.getIntExtra("index", -1);
        // E.g. an "index" extra of 2 opens the third tab; without the extra, the index saved by
        // the listener above is used.
        tabs.setCurrentTab(jumpIndex >= 0 ? jumpIndex : SpSet.get().getSALastHomeIndex());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the exit toast so it does not stay on screen after leaving.
        if (mToast != null)
            mToast.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exittime starts at 0, so the first press always passes this check. E.g. a press at
            // 10000 ms sets exittime; a press at 11500 ms gives 1500, which is not over 2000, so
            // the app exits. A press at 12500 ms gives 2500, which shows the toast again.
            if ((System.currentTimeMillis() - exittime) > 2000) {
                mToast = Toast.makeText(this, "Press back again will exit the app", Toast.LENGTH_SHORT);
                mToast.show();
                exittime = System.currentTimeMillis();
            } else {
                MyApplication.MYAPPLICATION.exit();
            }
            // Returning true consumes back on both paths, so a single press never finishes this
            // activity through the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
