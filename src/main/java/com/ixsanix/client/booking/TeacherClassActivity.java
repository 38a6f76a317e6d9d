/*
 * Shows a teacher's classes in three swipeable pages under a tab strip, one fragment per page.
 * onCreate sets the layout, then initView finds the tab strip and pager, init builds the fragment
 * list and attaches the adapter, and initListener wires the back button to finish the screen. The
 * titles array and the fragment list are shared by index with the adapter, so the two must stay in
 * the same order and length.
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
import com.ixsanix.client.booking.fragment.FTeacherClass1;
import com.ixsanix.client.booking.fragment.FTeacherClass2;
import com.ixsanix.client.booking.fragment.FTeacherClass3;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/*
 * 功能：老师课程状态
 */
public class TeacherClassActivity extends BaseNewActivity implements View.OnClickListener{
	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Labels by page position: getPageTitle reads titles[position], so adding a fragment without a
	 * title here throws ArrayIndexOutOfBoundsException.
	 */
	private String[] titles = new String[]{"已结课","未结课","等待上课"};
	private ArrayList<Fragment> fragments ;
	private MyPageAdapter myAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
		pageName = TeacherClassActivity.class.getSimpleName();
        setContentView(R.layout.activity_teacher_class);
        // initView must run before init, because init dereferences tabLayout and viewPager.
        initView();
        init();
        initListener();
    }
    
    private void init(){
    	fragments  = new ArrayList<Fragment>();
    	
    	Fragment fragment1 = new FTeacherClass1();
        fragments.add(fragment1);
        
        Fragment fragment2 = new FTeacherClass2();
        fragments.add(fragment2);
        
        Fragment fragment3 = new FTeacherClass3();
        fragments.add(fragment3);
        
        // Once the adapter is set after setupWithViewPager, the material TabLayout clears these
        // tabs and rebuilds them from getPageTitle, so the adapter decides the shown labels.
        for(String str : titles){
        	tabLayout.addTab(tabLayout.newTab().setText(str));
        }
        
        // Passing false means the tabs are not rebuilt on later adapter data changes, which fits
        // the fixed three-page list.
        tabLayout.setupWithViewPager(viewPager,false);
        
        myAdapter = new MyPageAdapter(fragments,titles,getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
    }
    
    private void initListener(){
    	findViewById(R.id.back).setOnClickListener(this);
    }
    
    private void initView(){
    	TextView action_text = (TextView)findViewById(R.id.action_text);
    	action_text.setText("课程状态");
    	
    	tabLayout = (TabLayout)findViewById(R.id.teacher_class_tablayout);
    	viewPager = (ViewPager)findViewById(R.id.teacher_class_viewpager);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:break;
		}
	}
	
	@Override
    protected void onDestroy() {super.onDestroy();
    }
	
	/**
	 * Hands out the same fragment instances stored in the activity's list; page n is
	 * fragments.get(n) titled titles[n].
	 */
	class MyPageAdapter extends FragmentPagerAdapterCompat{
    	private ArrayList<Fragment> fragments;
    	private FragmentManager fm;
    	private String[] titles;
		public MyPageAdapter(ArrayList<Fragment> fragments,String[] title,FragmentManager fm){
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
            this.titles = title;
		}
		@Override
		public CharSequence getPageTitle(int position){
			return titles[position];
		}
		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			// A null or empty list yields zero pages instead of a NullPointerException.
			if(fragments == null || fragments.isEmpty()){
				return 0;
			}
			return fragments.size();
		}
		
		
    }
}
