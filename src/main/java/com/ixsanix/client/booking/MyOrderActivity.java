/*
 * Shows the user's orders as six tab pages, one fragment per order state. onCreate does all setup
 * at once and in order: it looks up the views and sets the bar title, then builds the fragments
 * and the pager adapter, then attaches the back button. The tab labels and the fragments are
 * paired by index, so titles[i] labels the i-th fragment added in init.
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
import com.ixsanix.client.booking.fragment.FMyOrder1;
import com.ixsanix.client.booking.fragment.FMyOrder2;
import com.ixsanix.client.booking.fragment.FMyOrder3;
import com.ixsanix.client.booking.fragment.FMyOrder4;
import com.ixsanix.client.booking.fragment.FMyOrder5;
import com.ixsanix.client.booking.fragment.FMyOrder6;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyOrderActivity extends BaseNewActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private MyPageAdapter myAdapter;
    /**
     * Order must match the fragments in init: "All" labels FMyOrder1, and so on through "Refund"
     * for FMyOrder6.
     */
    private String[] titles = new String[]{"All", "To Pay", "Completed", "Used", "Cancelled", "Refund"};
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "MyOrderActivity";
        setContentView(R.layout.activity_myorder);
        initView();
        // initView must run first, since init uses the tabLayout and viewPager it looks up.
        init();
        initListener();
    }

    private void init() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new FMyOrder1());
        fragments.add(new FMyOrder2());
        fragments.add(new FMyOrder3());
        fragments.add(new FMyOrder4());
        fragments.add(new FMyOrder5());
        fragments.add(new FMyOrder6());
        for (String where : titles) {
            this.tabLayout.addTab(tabLayout.newTab().setText(where));
        }
        // The tabs and the adapter's page titles both come from titles, so each tab shows the
        // label of the page at its index.
        this.tabLayout.setupWithViewPager(viewPager, false);
        myAdapter = new MyPageAdapter(fragments, titles, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("My Orders");
        tabLayout = (TabLayout) findViewById(R.id.order_tablayout);
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);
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

    /**
     * Pages are served straight from the list, so fragments and titles must be the same length and
     * order.
     */
    class MyPageAdapter extends FragmentPagerAdapterCompat {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;
        private String[] titles;

        public MyPageAdapter(ArrayList<Fragment> fragments, String[] titles, FragmentManager fm) {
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
            // A null or empty list yields zero pages instead of throwing.
            return (fragments != null && !fragments.isEmpty()) ? fragments.size() : 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
