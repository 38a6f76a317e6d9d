/*
 * Shows three comment-statistics pages in a swipeable ViewPager under a TabLayout, one fragment
 * per tab. onCreate sets the shared teacher-class layout, then initView looks up the views, init
 * builds the fragment list and the adapter, and initListener wires the back button. init reads
 * tabLayout and viewPager, so it must run after initView. The nested adapter serves fragments and
 * titles by position from the lists it is given.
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
import com.ixsanix.client.booking.fragment.FSAStatisticsComment1;
import com.ixsanix.client.booking.fragment.FSAStatisticsComment2;
import com.ixsanix.client.booking.fragment.FSAStatisticsComment3;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SAStatisticsCommentActivity extends BaseNewActivity implements View.OnClickListener{
    private MyPageAdapter myAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments;

    /**
     * Titles pair with fragments by index, so this array needs the same length and order as the
     * list built in init; getPageTitle reads titles[position] for every page the adapter reports.
     */
    private String[] titles = new String[]{"好评", "未点评", "差评"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "SAStatisticsCommentActivity";
        setContentView(R.layout.activity_teacher_class);
        initView();
        init();
        initListener();
    }

    private void init() {
        fragments = new ArrayList<>();
        fragments.add(new FSAStatisticsComment1());
        fragments.add(new FSAStatisticsComment2());
        fragments.add(new FSAStatisticsComment3());
        for (String title: titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Passing false stops the tabs from being rebuilt on adapter data changes; once setAdapter
        // runs below, the TabLayout takes its tab labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager, false);
        myAdapter = new MyPageAdapter(fragments, titles, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
    }

    private void initView() {
        ((TextView)findViewById(R.id.action_text)).setText("课堂评价");
        tabLayout =findViewById(R.id.teacher_class_tablayout);
        viewPager =  findViewById(R.id.teacher_class_viewpager);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class MyPageAdapter extends FragmentPagerAdapterCompat {
        private String[] titles;
        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        public MyPageAdapter(ArrayList<Fragment> fragments, String[] titles , FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
            this.titles = titles;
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
            // Reports zero pages when the list is null or empty, otherwise one page per fragment.
            return fragments != null && !fragments.isEmpty() ? fragments.size() : 0;
        }
    }
}
