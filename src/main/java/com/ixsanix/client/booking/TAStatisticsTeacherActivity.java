/*
 * Shows a screen with three tabbed pages, each page a fragment held in a ViewPager, with the tab
 * labels taken from the titles array. onCreate sets the layout and then calls initView, init and
 * initListener in that order. initView finds the title text, the tab strip and the pager, and init
 * needs those views to build the fragment list and attach the tabs and adapter. initListener makes
 * the back button close the screen.
 */
package com.ixsanix.client.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.booking.fragment.FTAStatisticsTeahcer1;
import com.ixsanix.client.booking.fragment.FTAStatisticsTeahcer2;
import com.ixsanix.client.booking.fragment.FTAStatisticsTeahcer3;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TAStatisticsTeacherActivity extends BaseNewActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    /**
     * Titles pair with fragments by index: the adapter reads titles[position] for each page, so
     * this array needs at least as many entries as the fragment list.
     */
    private String[] titles = new String[]{
            "已放课",
            "等待上课",
            "未放课",
    };
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private MyPageAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TAStatisticsTeacherActivity";
        setContentView(R.layout.activity_teacher_class);
        initView();
        init();
        initListener();
    }

    /**
     * @Description 老师状态统计页面的适配器
     */
    class MyPageAdapter extends FragmentPagerAdapterCompat {
        /**
         * The adapter holds the activity's own fragment list and titles array, not copies, and
         * serves pages by position from them.
         */
        private ArrayList<Fragment> fragments;
        private String titles[];
        private FragmentManager fm;

        public MyPageAdapter(ArrayList<Fragment> list, String[] title, FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.fragments = list;
            this.titles = title;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null or empty list reports zero pages, so the pager shows nothing instead of
            // failing on the list.
            if (fragments != null && !fragments.isEmpty()) {
                return fragments.size();
            } else {
                return 0;
            }
        }
    }


    /**
     * @Category 控件的初始化
     */
    private void init() {
        fragments = new ArrayList<>();
        fragments.add(new FTAStatisticsTeahcer1());
        fragments.add(new FTAStatisticsTeahcer2());
        fragments.add(new FTAStatisticsTeahcer3());
        // Tabs are added here from the same titles, and then the tab strip is tied to the pager;
        // both ways use the same labels in the same order.
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.setupWithViewPager(viewPager, false);

        // The adapter is set after setupWithViewPager, so the tab strip is already listening to
        // the pager when its pages arrive.
        myAdapter = new MyPageAdapter(fragments, titles, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("老师状态");
        tabLayout = findViewById(R.id.teacher_class_tablayout);
        viewPager = findViewById(R.id.teacher_class_viewpager);
    }

    private void initListener() {
        this.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
