/*
 * Hosts the teacher's four main sections in a FragmentTabHost with an icon-and-label indicator per
 * tab. init reads the launch intent first, then initData builds the tabs, registers a listener
 * that saves every tab switch to SpSet, and selects either the intent's "index" tab or the last
 * saved one. The static isRunning flag is true between onCreate and onDestroy. Back needs two
 * presses within two seconds to exit the app through MyApplication.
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
import com.ixsanix.client.booking.fragment.FTeacherMain;
import com.ixsanix.client.booking.fragment.FTeacherPersonal;
import com.ixsanix.client.booking.fragment.FTeacherSchedule;
import com.ixsanix.client.ui.main.message.MessageFragment;
import com.ixsanix.client.sp.SpSet;
import androidx.fragment.app.FragmentTabHost;

/**
 * 讲师版主界面
 * 
 */
public class TeacherMainActivity extends BaseActivity implements View.OnClickListener{
	private boolean refresh;
	/**
	 * Static, so it holds one value for every instance: set true in onCreate and false in
	 * onDestroy.
	 */
	public static boolean isRunning = false;
	private FragmentTabHost tabs;
	private boolean isFirstLocation;
	private final String threadTag = "teacherMain";
	/**
	 * Tab tags and labels; the tab listener maps a tag back to its index by searching this array,
	 * so entries must be unique.
	 */
	private final String[] TAB_STRINGS = new String[]{"首页","我的课表","消息","我的"};
	
	/**
	 * -1 means no tab was requested; any value of 0 or more from the intent's "index" extra
	 * overrides the saved tab.
	 */
	private int jumpIndex = -1;
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	try {
    		actionBar.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	isRunning = true;
		pageName = TeacherMainActivity.class.getSimpleName();
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);//设置硬件按键控制音乐
        setContentView(R.layout.page_main_teacher);
        
        init();
        // init must come first so jumpIndex is read from the intent before initData picks the
        // starting tab.
        initData();
	}
	
	private void initData(){
		tabs = (FragmentTabHost)findViewById(R.id.tabs);
		tabs.setup(this, getSupportFragmentManager(), R.id.tab_content);
		
		setTabs(tabs);
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
				// The tab id is the tag from TAB_STRINGS, e.g. "消息" matches i = 2; an unknown id
				// falls back to 1.
				int currindex = 1;
				for(int i=0; i<TAB_STRINGS.length;i++){
					if(TAB_STRINGS[i].equals(tabId))currindex = i;
				}
				//首页=0,我的课表=1,消息=2,我的=3
				SpSet.get().setTeacherLastHomeIndex(currindex);
		}});
		// The listener is already registered, so a tab switch made here is saved as the last index
		// too.
		if(jumpIndex>=0){
			tabs.setCurrentTab(jumpIndex);
		}else{
			int currTab = SpSet.get().getTeacherLastHomeIndex();
			tabs.setCurrentTab(currTab);
		}
		
	}
	
	private void init(){
        Intent intent = getIntent();
		if(intent != null){
			refresh = intent.getBooleanExtra("refresh", false);
			jumpIndex = intent.getIntExtra("index",-1);
		}
		handler = new Handler();
		
    }
	
	public boolean isRefresh(){
		return refresh;
	}
	
    //设置底部导航的各个标签页
    private void setTabs(FragmentTabHost tabHost) {
    	try {
    		// TAB_STRINGS, frags and imgs are parallel arrays: entry i of each builds tab i, so
    		// they must be kept in the same order and length.
    		TabHost.TabSpec[] specs = new TabHost.TabSpec[TAB_STRINGS.length];
        	Class[] frags = new Class[]{FTeacherMain.class,
      		      FTeacherSchedule.class,
      		     MessageFragment.class,
      		      FTeacherPersonal.class
        		};
        	
        	int[] imgs = new int[]{
        			R.drawable.home_select_1, 
        			R.drawable.home_select_3,
        			R.drawable.home_select_4,
        			R.drawable.home_select_2
        			};
        	
        	for(int i=0;i<TAB_STRINGS.length;i++){
        		specs[i] = tabHost.newTabSpec(TAB_STRINGS[i]).setIndicator(getTabView(TAB_STRINGS[i],imgs[i]));
        		tabHost.addTab(specs[i], frags[i], null);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    private View getTabView(String lablelText, int imgDrawable) {
		// 定义在xml的主页底部菜单
		View tabIndicator = getLayoutInflater().inflate(R.layout.page_main_1, null);
		ImageView imgeAlarmTab = (ImageView) tabIndicator.findViewById(R.id.tab_image);
		imgeAlarmTab.setImageResource(imgDrawable);
		TextView textlable = (TextView) tabIndicator.findViewById(R.id.tab_text);
		textlable.setText(lablelText);
		return tabIndicator;
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
    
	@Override
	protected void onPause() {super.onPause();
		// Cancels a pending exit hint so it does not stay on screen over the next screen.
		if(mToast!=null)mToast.cancel();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	isRunning = false;
    }
    
    //退出操作
    private long exittime = 0;
    private boolean click = true;
    private Handler handler = null;
    private Toast mToast = null;;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Example: a press at t=10000 ms shows the hint and stores 10000; a press at 11500 ms
    		// (gap 1500, not over 2000) exits, while one at 12500 ms (gap 2500) shows the hint
    		// again.
    		if(System.currentTimeMillis() - exittime > 2000){
    		    mToast = Toast.makeText(this, "Press back again will exit the app", Toast.LENGTH_SHORT);
    		    mToast.show();
    		    exittime = System.currentTimeMillis();
    		}else {
    			MyApplication.MYAPPLICATION.exit();
    		}

    		// Runs on every back press, whether the hint was shown or the app is exiting.
    		SpSet.get().setROLE("teacher");
    		// Returning true consumes the key, so the default back handling never finishes this
    		// activity.
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
