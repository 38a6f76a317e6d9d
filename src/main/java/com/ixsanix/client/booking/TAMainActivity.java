/*
 * Hosts the teacher-side home screen as a four-tab FragmentTabHost and handles its back-key exit.
 * onCreate reads the launch Intent in init() before initData() builds the tabs, because initData
 * uses the jumpIndex that init sets. Tab ids are the title strings, and each tab change stores the
 * selected index in SpSet so a later launch without an explicit index reopens the same tab. A
 * second back press within two seconds of the first exits the app.
 */
package com.ixsanix.client.booking;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.activity.BaseActivity;
import com.ixsanix.client.booking.fragment.FTAMain;
import com.ixsanix.client.booking.fragment.FTAPersonal;
import com.ixsanix.client.booking.fragment.FTASchedule;
import com.ixsanix.client.ui.main.message.MessageFragment;
import com.ixsanix.client.sp.SpSet;
import androidx.fragment.app.FragmentTabHost;

public class TAMainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static flag set to true in onCreate and false in onDestroy, so other code can ask whether an
     * instance of this screen currently exists.
     */
    public static boolean isRunning;
    private FragmentTabHost tabs;

    private boolean isFirstLocation;
    private final String threadTag = "TAMain";

    private boolean refresh;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            actionBar.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isRunning = true;
        pageName = "TAMainActivity";
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.page_main_teacher);
        init();
        initData();

    }


    private void initData() {
        tabs = (FragmentTabHost) findViewById(R.id.tabs);
        // setup must run before setTabs adds any tab, since the host needs its fragment manager
        // and content container to attach the tab fragments.
        tabs.setup(this, getSupportFragmentManager(), R.id.tab_content);
        setTabs(tabs);
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                // Starts at 1, so a tab id that matches none of the titles is stored as index 1.
                int index = 1;
                for (int i = 0; i < TAB_STRINGS.length; i++) {
                    if (TAB_STRINGS[i].equals(tabId))
                        index = i;
                }
                SpSet.get().setTALastHomeIndex(index);
            }
        });
        // A non-negative "index" extra wins; -1, the default when the extra is absent, falls back
        // to the last tab saved by the change listener.
        if (jumpIndex >= 0) {
            tabs.setCurrentTab(jumpIndex);
        } else {
            int idx = SpSet.get().getTALastHomeIndex();
            tabs.setCurrentTab(idx);
        }
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            refresh = intent.getBooleanExtra("refresh", false);
            jumpIndex = intent.getIntExtra("index", -1);
        }
        handler = new Handler();
    }

    public boolean isRefresh() {
        return refresh;
    }


    /**
     * Each title is both the tab label and its tab id, and onTabChanged maps an id back to its
     * position by comparing against this array.
     */
    private final String[] TAB_STRINGS = {"首页", "审核列表", "消息", "我的"};
    private int jumpIndex = -1;

    private void setTabs(FragmentTabHost tabs) {
        @SuppressWarnings("rawtypes")
        Class[] fragments = new Class[]{FTAMain.class, FTASchedule.class, MessageFragment.class, FTAPersonal.class};
        TabHost.TabSpec[] tabSpecs = new TabHost.TabSpec[TAB_STRINGS.length];
        // fragments, tabDrawables and TAB_STRINGS are matched by position, so reordering or adding
        // a tab means changing all three together.
        int[] tabDrawables = new int[]{R.drawable.home_select_1, R.drawable.home_select_3, R.drawable.home_select_4, R.drawable.home_select_2};
        for (int i = 0; i < TAB_STRINGS.length; i++) {
            tabSpecs[i] = tabs.newTabSpec(TAB_STRINGS[i]).setIndicator(getTabView(TAB_STRINGS[i], tabDrawables[i]));
            tabs.addTab(tabSpecs[i], fragments[i], null);
        }
    }

    private View getTabView(String title, int imgId) {
        View view = getLayoutInflater().inflate(R.layout.page_main_1, null);
        ImageView img = (ImageView) view.findViewById(R.id.tab_image);
        img.setImageResource(imgId);
        TextView txt = (TextView) view.findViewById(R.id.tab_text);
        txt.setText(title);
        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending back-key hint so it does not stay on screen after the activity
        // leaves the foreground.
        if (mToast != null)
            mToast.cancel();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        isRunning = false;

    }


    // 退出时间
    private long exittime = 0;
    // 是否是点击
    private boolean click = true;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exittime starts at 0, so the first press always shows the hint. Example: a press at
            // 10,000 ms records 10,000; a press at 11,500 ms is 1,500 ms later, not above 2000,
            // and exits; a press at 12,500 ms instead shows the hint again.
            if ((System.currentTimeMillis() - exittime) > 2000) {
                mToast = Toast.makeText(TAMainActivity.this, "Press back again will exit the app", Toast.LENGTH_SHORT);
                mToast.show();
                exittime = System.currentTimeMillis();
            } else {
                MyApplication.MYAPPLICATION.exit();
            }
            // Runs on both the hint and the exit path, and returning true consumes the back key so
            // the activity is never finished by the default handler.
            SpSet.get().setROLE("ta");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private Toast mToast = null;

}
