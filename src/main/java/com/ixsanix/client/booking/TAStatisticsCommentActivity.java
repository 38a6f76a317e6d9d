/*
 * Shows classroom review detail as three pages in a ViewPager linked to a TabLayout, one fragment
 * per title. initView finds the tab and pager views, and init, which must come after it, fills the
 * fragment list, adds the tabs and attaches the adapter. The back button finishes the activity and
 * nothing else is handled.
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
import com.ixsanix.client.booking.fragment.FTAStatisticsComment1;
import com.ixsanix.client.booking.fragment.FTAStatisticsComment2;
import com.ixsanix.client.booking.fragment.FTAStatisticsComment3;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TAStatisticsCommentActivity extends BaseNewActivity implements View.OnClickListener {



    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Review page titles, matched by position to the three fragments added in init, so both lists
     * must change together.
     */
    private String[] titles = {"好评", "未点评","差评"};
    private ArrayList<Fragment> fragments;
    private MyPageAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TAStatisticsCommentActivity";
        setContentView(R.layout.activity_teacher_class);
        initView();
        init();
        initListener();

    }

    private void init() {
        fragments = new ArrayList<>();
        fragments.add(new FTAStatisticsComment1());
        fragments.add(new FTAStatisticsComment2());
        fragments.add(new FTAStatisticsComment3());
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Links tabs and pager while the pager has no adapter yet; the adapter is attached on the
        // next lines.
        tabLayout.setupWithViewPager(viewPager, false);
        myAdapter = new MyPageAdapter(fragments, titles, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("课堂评价");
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
     * Serves pages from a fixed list of fragment instances, looking up both fragment and title
     * directly by position.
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
            // The titles array has the same size as the fragment list, so any position valid for
            // getItem is also valid here.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null or empty and the list size otherwise, which is three
            // for the list built in init.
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
