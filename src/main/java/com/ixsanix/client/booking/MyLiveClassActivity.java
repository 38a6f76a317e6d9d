/*
 * Shows the user's live-class screen. onCreate only looks up the tab views, then requests the
 * remaining paid lessons through MHomePageData under threadTag. Only a non-null response shows the
 * count, builds the two tab pages and attaches the click listeners, so the booking and back
 * buttons do nothing before then. The booking button requests course, level and unit data under
 * threadTag2; the result is stored in returnMap and shown as a bottom dialog with three linked tag
 * rows. The three position fields are shared between those rows and the confirm button, which
 * saves the chosen unit id through SpSet and opens SelectTeacherActivity.
 */
package com.ixsanix.client.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.booking.fragment.FRecord;
import com.ixsanix.client.booking.fragment.FReservation;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.ScreenUtils;
import com.ixsanix.client.vo.VoLearnAnswer;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.TagLayout.TagLayout;
import com.google.android.material.tabs.TabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MyLiveClassActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Tag for the remaining-lessons request; threadTag2 is the tag for the course and unit request
     * made from the dialog button.
     */
    private final String threadTag = "myliveclass";
    private final String threadTag2 = "myliveclassdialog";
    private CommonShowView mShowView;
    private TagAdapter mAdapter, levelAdapter, unitAdapter;
    private TagLayout mTagLayout;
    private VoLearnAnswer answerBean;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private MyPageAdapter myAdapter;
    private Dialog dialog;
    private TextView tvText1;
    private List<VoLearnAnswer> answerList;
    /**
     * Order must match the fragments added in init: index 0 labels FReservation and index 1 labels
     * FRecord.
     */
    private String[] titles = new String[]{"Reservation", "Record"};
    /**
     * Set by DataSynCallBack3 just before showSelect, and read by every dialog listener, so it
     * always holds the data the open dialog was built from.
     */
    private VoLiveClass.ReturnMap returnMap;
    /**
     * Indices into returnMap: a course, a level of that course, and a unit of that level; each is
     * reset to 0 whenever a choice above it changes.
     */
    private int coursePosition = 0, levelPosition = 0, unitPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "MyLiveClassActivity";
        setContentView(R.layout.activity_my_live_class);
        initView();
        requestData();
    }

    private void requestData() {
        // The same tag is passed to stopRunning before postData, and DataSynCallBack2 receives the
        // response.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this));
    }

    /**
     * Runs from DataSynCallBack2.onResult, not from onCreate, so the pages exist only after the
     * lesson count has loaded.
     */
    private void init() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new FReservation());
        fragments.add(new FRecord());
        for (String where : titles) {
            this.tabLayout.addTab(tabLayout.newTab().setText(where));
        }
        // The tabs and the adapter's page titles both come from titles, so tab i and page i carry
        // the same label.
        this.tabLayout.setupWithViewPager(viewPager, false);
        myAdapter = new MyPageAdapter(fragments, titles, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.live_class_tablayout);
        viewPager = (ViewPager) findViewById(R.id.live_class_viewpager);
    }

    /**
     * Attached only after a successful lesson-count response, so both buttons stay inert if that
     * request fails or returns null.
     */
    private void initListener() {
        findViewById(R.id.live_class_button).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_class_button:
                // Each press starts a fresh unit-info request; its result opens a new dialog
                // through DataSynCallBack3.
                MHomePageData.getInstance().stopRunning(threadTag2);
                MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(this));
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the unit-info request with MJson4 and parses the reply into a VoLiveClass; a null
     * result leaves the dialog unshown.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {

        public DataSynCallBack3(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.getLearnUnitInfoReq();
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.getLearnUnitInfoRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass bean) {
            if (bean != null) {
                returnMap = bean.getReturnMap();
                showSelect();
            }
        }

        @Override
        protected void onErr(String errString) {
            super.onErr(errString);
        }
    }

    /**
     * Rebuilds the dialog from scratch on each call and replaces the dialog field. Requires
     * getCourses() and the first course's getLevels() to be non-empty, since get(0) is called on
     * both.
     */
    private void showSelect() {
        // the dialog starts with the first course, level and unit selected
        coursePosition = 0;
        levelPosition = 0;
        unitPosition = 0;
        int mDialogHeight = 460;//弹窗高度
        dialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.item_my_class, null);//加载弹窗布局
        dialog.setContentView(dialogView);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Converts the 460 dp height to pixels for this screen's density, so the sheet has the
        // same physical height on every device.
        int height = ScreenUtils.dip2px(this, mDialogHeight);//设置弹窗高度
        window.setLayout(width, height);
        dialog.show();

        final TagFlowLayout layout1 = (TagFlowLayout) dialog.findViewById(R.id.item_course_type);
        final TagFlowLayout mLevelTagLayout = (TagFlowLayout) dialog.findViewById(R.id.item_course);
        final TagFlowLayout mUnitTagLayout = (TagFlowLayout) dialog.findViewById(R.id.item_unit);
        // Each label array is filled in list order, so a tapped tag's position is also the index
        // into returnMap; the level and unit rows start from course 0, level 0.
        String[] mLabels = new String[returnMap.getCourses().size()];
        String[] mLevelLabels = new String[returnMap.getCourses().get(0).getLevels().size()];
        String[] mUnitLabels = new String[returnMap.getCourses().get(0).getLevels().get(0).getUnits().size()];
        for (int i = 0; i < returnMap.getCourses().size(); i++) {
            mLabels[i] = returnMap.getCourses().get(i).getName();
        }
        for (int i = 0; i < returnMap.getCourses().get(0).getLevels().size(); i++) {
            mLevelLabels[i] = returnMap.getCourses().get(0).getLevels().get(i).getTitle();
        }
        for (int i = 0; i < returnMap.getCourses().get(0).getLevels().get(0).getUnits().size(); i++) {
            mUnitLabels[i] = returnMap.getCourses().get(0).getLevels().get(0).getUnits().get(i).getName();
        }

        mAdapter = new TagAdapter<String>(mLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_type, null);
                tv.setText(s);
                return tv;
            }
        };
        layout1.setAdapter(mAdapter);
        levelAdapter = new TagAdapter<String>(mLevelLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                tv.setText(s);
                return tv;
            }
        };
        mLevelTagLayout.setAdapter(levelAdapter);
        unitAdapter = new TagAdapter<String>(mUnitLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                tv.setText(s);
                return tv;
            }
        };
        mUnitTagLayout.setAdapter(unitAdapter);
        layout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A new course invalidates the old level and unit, so both are reset and both rows
                // are rebuilt. For example, tapping course 2 whose levels are A and B shows A and
                // B and the units of A, with the first of each selected.
                coursePosition = position;
                levelPosition = 0;
                unitPosition = 0;
                String[] mLevelLabels = new String[returnMap.getCourses().get(position).getLevels().size()];
                for (int i = 0; i < returnMap.getCourses().get(position).getLevels().size(); i++) {
                    mLevelLabels[i] = returnMap.getCourses().get(position).getLevels().get(i).getTitle();
                }
                levelAdapter = new TagAdapter<String>(mLevelLabels) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                        tv.setText(s);
                        return tv;
                    }
                };
                mLevelTagLayout.setAdapter(levelAdapter);
                // coursePosition was just set to position, so this reads the units of the new
                // course's first level.
                String[] mUnitLabels = new String[returnMap.getCourses().get(coursePosition).getLevels().get(0).getUnits().size()];
                for (int i = 0; i < returnMap.getCourses().get(coursePosition).getLevels().get(0).getUnits().size(); i++) {
                    mUnitLabels[i] = returnMap.getCourses().get(coursePosition).getLevels().get(0).getUnits().get(i).getName();
                }
                unitAdapter = new TagAdapter<String>(mUnitLabels) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                        tv.setText(s);
                        return tv;
                    }
                };
                mUnitTagLayout.setAdapter(unitAdapter);
                // Highlights the first tag of each rebuilt row so the visible selection matches
                // levelPosition and unitPosition being 0.
                levelAdapter.setSelectedList(0);
                unitAdapter.setSelectedList(0);
                return false;
            }
        });
        mLevelTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Reads levels from the course chosen earlier, or course 0 if none was tapped;
                // only the unit row is rebuilt.
                levelPosition = position;
                unitPosition = 0;
                String[] mUnitLabels = new String[returnMap.getCourses().get(coursePosition).getLevels().get(position).getUnits().size()];
                for (int i = 0; i < returnMap.getCourses().get(coursePosition).getLevels().get(position).getUnits().size(); i++) {
                    mUnitLabels[i] = returnMap.getCourses().get(coursePosition).getLevels().get(position).getUnits().get(i).getName();
                }
                unitAdapter = new TagAdapter<String>(mUnitLabels) {
                    @Override
                    public View getView(FlowLayout parent, int positions, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                        tv.setText(s);
                        return tv;
                    }
                };
                mUnitTagLayout.setAdapter(unitAdapter);
                unitAdapter.setSelectedList(0);
                return false;
            }
        });
        mUnitTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                unitPosition = position;
                return false;
            }
        });

        // Marks the first tag in each row so the initial highlight matches the three positions
        // reset to 0 at the top.
        mAdapter.setSelectedList(0);
        levelAdapter.setSelectedList(0);
        unitAdapter.setSelectedList(0);
        dialog.findViewById(R.id.item_my_class_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the three stored positions down to one unit and takes its id; this is
                // the only value passed on, through SpSet.setCourseNum, before
                // SelectTeacherActivity starts.
                int unit = returnMap.getCourses().get(coursePosition).getLevels().get(levelPosition).getUnits().get(unitPosition).getId();
                SpSet.get().setCourseNum(unit);
                Intent intent = new Intent();
                intent.setClass(MyLiveClassActivity.this, SelectTeacherActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.item_my_class_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pages are served straight from the given list, so fragments and titles must have the same
     * length and order; getPageTitle indexes titles directly.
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

    /**
     * Builds the remaining-lessons request with MJson4. A non-null result shows getCount() and
     * then builds the tabs and listeners; a null result leaves the screen without pages or working
     * buttons.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {

        public DataSynCallBack2(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.getRemainingLessonsReq();
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.getRemainingLessonsRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass bean) {
            if (bean != null) {
                ((TextView) findViewById(R.id.live_class_count)).setText("Remaining Paid Lessons：" + bean.getReturnMap().getCount());
                init();
                initListener();
            }
        }

        @Override
        protected void onErr(String errString) {
            super.onErr(errString);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
