/*
 * Shows attendance detail as three pages in a ViewPager linked to a TabLayout, one fragment per
 * title. onCreate first finds the views in initView, then init builds the fragment list, the tabs
 * and the adapter, and these steps must stay in that order because init uses the tabLayout and
 * viewPager fields. The back button only finishes the activity.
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
import com.ixsanix.client.booking.fragment.FTAStatisticsAttendance1;
import com.ixsanix.client.booking.fragment.FTAStatisticsAttendance2;
import com.ixsanix.client.booking.fragment.FTAStatisticsAttendance3;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TAStatisticsAttendanceActivity extends BaseNewActivity implements View.OnClickListener {



    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Page titles, matched by position to the fragment list built in init, so both must keep the
     * same length and order.
     */
    private String[] titles = {"出席", "迟到","缺席"};
    private ArrayList<Fragment> fragments;
    private MyPageAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TAStatisticsAttendanceActivity";
        setContentView(R.layout.activity_teacher_class);
        initView();
        init();
        initListener();

    }

    private void init() {
        fragments = new ArrayList<>();
        fragments.add(new FTAStatisticsAttendance1());
        fragments.add(new FTAStatisticsAttendance2());
        fragments.add(new FTAStatisticsAttendance3());

        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Linked while the pager has no adapter; the adapter is attached on the next lines.
        tabLayout.setupWithViewPager(viewPager, false);
        myAdapter = new MyPageAdapter(fragments, titles, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("考勤状态");
        tabLayout = (TabLayout) findViewById(R.id.teacher_class_tablayout);
        viewPager = (ViewPager) findViewById(R.id.teacher_class_viewpager);

    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.back:
                finish();
                break;

        }

    }

    /**
     * Serves the three pages from a list built before the adapter is created, so getItem returns
     * the same fragment instances for each position.
     */
    class MyPageAdapter extends FragmentPagerAdapterCompat {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;
        private String[] titles;

        public MyPageAdapter(ArrayList<Fragment> fragments, String[] titles,
                             FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is used directly as an index, so it must be within the titles array, which
            // has the same size as the fragment list.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list and the list size otherwise, which is always
            // three for the list built in init.
            int count = 0;
            if (fragments != null) {
                if (!fragments.isEmpty()) {
                    count = fragments.size();
                }
            }
            return count;
        }
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
