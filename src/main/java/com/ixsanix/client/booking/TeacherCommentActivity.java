/*
 * Shows a teacher's student reviews in three tabbed pages backed by fragments in a ViewPager. It
 * uses the same layout and view ids as the class-status screen, with the header text changed.
 * onCreate runs initView, then init, then initListener; init needs the views found first, and the
 * adapter pairs each fragment with the title at the same index.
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
import com.ixsanix.client.booking.fragment.FTeacherComment1;
import com.ixsanix.client.booking.fragment.FTeacherComment2;
import com.ixsanix.client.booking.fragment.FTeacherComment3;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 讲师课程评论
 * 
 */
public class TeacherCommentActivity extends BaseNewActivity implements View.OnClickListener{
	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Index i labels the fragment added i-th in init, not the fragment whose class name ends in
	 * i+1.
	 */
	private String[] titles = new String[]{"好评","差评","未点评"};
	private ArrayList<Fragment> fragments ;
	private MyPageAdapter myAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
		pageName = TeacherCommentActivity.class.getSimpleName();
        setContentView(R.layout.activity_teacher_class);
        initView();
        init();
        initListener();
    }
    
    private void init(){
    	fragments  = new ArrayList<Fragment>();
    	fragments.add(new FTeacherComment1());
    	// The list order is 1, 3, 2, so page 1 (titled "差评") shows FTeacherComment3 and page 2
    	// (titled "未点评") shows FTeacherComment2; reordering these lines changes which list appears
    	// under which title.
    	fragments.add(new FTeacherComment3());
    	fragments.add(new FTeacherComment2());
        
        for(String str : titles){
        	tabLayout.addTab(tabLayout.newTab().setText(str));
        }
        // The adapter set next triggers the material TabLayout to replace the tabs added above
        // with tabs built from getPageTitle.
        tabLayout.setupWithViewPager(viewPager,false);
        
        myAdapter = new MyPageAdapter(fragments,titles,getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
    }
    
    private void initListener(){
    	findViewById(R.id.back).setOnClickListener(this);
    }
    
    private void initView(){
    	TextView action_text = (TextView)findViewById(R.id.action_text);
    	action_text.setText("学员点评");
    	
    	tabLayout = (TabLayout)findViewById(R.id.teacher_class_tablayout);
    	viewPager = (ViewPager)findViewById(R.id.teacher_class_viewpager);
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
	 * Maps position n to fragments.get(n) and titles[n]; both come from the activity, so their
	 * lengths must match.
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
			// Null or empty gives zero pages rather than throwing.
			if(fragments == null || fragments.isEmpty()){
				return 0;
			}
			return fragments.size();
		}
		
		
    }
	
}
