/*
 * A review-list screen with a search box and four tabs, each backed by its own child list
 * fragment. The view is inflated once and reused. Pressing search on the keyboard sends the typed
 * keyword to the fragment of the selected tab through IRefresh.
 */
package com.ixsanix.client.booking.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ixsanix.R;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.booking.base.IRefresh;
import com.ixsanix.client.fragment.FIndexBase;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FTASchedule extends FIndexBase implements View.OnClickListener {
    private View v = null;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Dialog dialog;

    private ArrayList<Fragment> fragments;
    /**
     * Tab order must match the fragment order built in init, because the selected tab position
     * indexes the fragments list.
     */
    private String[] titles = new String[]{"审核中", "试讲中", "已通过", "未通过"};
    private MyPageAdapter myAdapter;
    /**
     * Last searched text; it starts empty and is updated only by the search key.
     */
    private String keyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Same inflate-once pattern: a rebuilt view is detached from its previous parent before it
        // is returned.
        if (v == null) {
            v = inflater.inflate(R.layout.activity_ta_schedule, container, false);
            intView();
            init();
            initListener();
        } else {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(v);
            }
        }
        return v;
    }

    private void intView() {
        // title
        ((TextView) v.findViewById(R.id.action_text)).setText("审核列表");
        tabLayout = v.findViewById(R.id.teacher_class_tablayout);
        viewPager = v.findViewById(R.id.teacher_class_viewpager);
        final EditText search = v.findViewById(R.id.v_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; other actions return false and
                // get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Each fragment in the list implements IRefresh, so the one at the selected
                    // tab index can be told to reload with the keyword.
                    keyword = search.getText().toString();
                    ((IRefresh) fragments.get(tabLayout.getSelectedTabPosition())).refresh(keyword);
                    return true;
                }
                return false;
            }
        });
    }

    private void init() {
        // Fragments are added in tab order: index 0 to 3 pair with titles 0 to 3.
        fragments = new ArrayList<>();
        Fragment fragment1 = new FTASchedule1();
        fragments.add(fragment1);
        Fragment fragment2 = new FTASchedule2();
        fragments.add(fragment2);
        Fragment fragment3 = new FTASchedule3();
        fragments.add(fragment3);
        Fragment fragment4 = new FTASchedule4();
        fragments.add(fragment4);
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Tabs are linked to the pager before the adapter is set, and the adapter's getPageTitle
        // reads the same titles array.
        tabLayout.setupWithViewPager(viewPager, false);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        myAdapter = new MyPageAdapter(fragments, titles, getChildFragmentManager());
        viewPager.setAdapter(myAdapter);
    }

    class MyPageAdapter extends FragmentPagerAdapterCompat {
        private ArrayList<Fragment> fragments;
        private String[] titles;
        private FragmentManager fm;

        public MyPageAdapter(ArrayList<Fragment> fragments, String[] titles, FragmentManager fm) {
            super(fm);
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
            // Reports zero pages when the list is null or empty.
            if (fragments == null || fragments.isEmpty()) {
                return 0;
            }
            return fragments.size();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.page_course_detail_praise) {
        }
    }

    private void initListener() {

    }
}
