/*
 * Attendance screen with three tabs (present, late, absent), each backed by its own fragment in a
 * ViewPager. init builds the fragment list and the tab titles, links the TabLayout to the pager,
 * then sets MyPageAdapter, which serves the fragments by position and the titles by the same
 * index. initView must run first, because init uses the tab layout and pager views it looks up.
 * Back closes the screen.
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
import com.ixsanix.client.booking.fragment.FTeacherAttendance1;
import com.ixsanix.client.booking.fragment.FTeacherAttendance2;
import com.ixsanix.client.booking.fragment.FTeacherAttendance3;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 考勤
 */

public class TeacherAttendanceActivity extends BaseNewActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Holds the page fragments in tab order; the adapter returns these same instances rather than
     * creating new ones.
     */
    private ArrayList<Fragment> fragments;
    private MyPageAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TeacherAttendanceActivity";
        setContentView(R.layout.activity_teacher_class);
        initView();
        init();
        initListener();
    }

    /**
     * Order must match the fragment order, since getPageTitle and getItem use the same position
     * for both arrays.
     */
    private String[] titles = {"出席", "迟到", "缺席"};

    private void init() {
        fragments = new ArrayList<>();
        fragments.add(new FTeacherAttendance1());
        fragments.add(new FTeacherAttendance2());
        fragments.add(new FTeacherAttendance3());
        for (String title : titles) {
            // Adds one tab for each title before the pager is linked.
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // With the adapter set after this call, TabLayout rebuilds its tabs from the adapter's
        // page titles; false means later data-set changes on the adapter do not rebuild them.
        tabLayout.setupWithViewPager(viewPager, false);
        myAdapter = new MyPageAdapter(fragments, titles, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);

    }

    private void initView() {
        TextView title = ((TextView) (findViewById(R.id.action_text)));
        title.setText("考勤状态");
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
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Serves the prepared fragments and titles by position; the page count comes from the fragment
     * list.
     */
    class MyPageAdapter extends FragmentPagerAdapterCompat {
        private String[] titles;
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public MyPageAdapter(ArrayList<Fragment> fragments, String[] titles, FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
            this.titles = titles;
        }

        //此方法用来显示tab上的名字
        @Override
        public CharSequence getPageTitle(int position) {
            // titles must have at least as many entries as fragments, or this throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Zero pages for a null or empty list; otherwise one page per fragment.
            return fragments != null && !fragments.isEmpty() ? fragments.size() : 0;
        }
    }

}
