/*
 * Runs the live-lesson screen. It shows a two-page tab pager of FReservation and FRecord, a count
 * of remaining paid lessons, an optional gift banner, and a bottom dialog for choosing a course,
 * level and unit before SelectTeacherActivity opens. Each onResume asks MHomePageData for the
 * lesson count and sends a coupon request whose first entry sets the banner's visibility and text.
 * The choose button opens the dialog first and then starts the level request; its callback stores
 * returnMap and fills the three tag rows. The tag listeners read and reset the shared
 * coursePosition, levelPosition and unitPosition fields, and onDestroyView stops the three tagged
 * requests and dismisses both dialogs.
 */
package com.ixsanix.client.booking.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ixsanix.R;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.booking.SelectTeacherActivity;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.fragment.FIndexBase;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.NewUserPlanBean;
import com.ixsanix.client.frame.net.param.UUIDParam;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.AdvertisementUtil;
import com.ixsanix.client.util.ScreenUtils;
import com.ixsanix.client.vo.VoLearnAnswer;
import com.ixsanix.client.vo.VoLearnMap;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.TagLayout.TagLayout;
import com.google.android.material.tabs.TabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the buy-now button, the gift banner and the choose button itself, so
 * initListener registers this fragment as the listener for all three.
 */
public class FMyLiveClass extends FIndexBase implements View.OnClickListener {
    /**
     * Tag for the remaining-lessons request; requestData stops this tag before posting under it
     * again.
     */
    private final String threadTag = "myliveclass";
    /**
     * Tag for the course-level request that the choose button starts.
     */
    private final String threadTag2 = "myliveclassdialog";
    /**
     * Stopped along with the other two tags in onDestroyView.
     */
    private final String threadTag3 = "myliveclassexperience";

    /**
     * Root view kept across onCreateView calls so the layout, tabs and pager adapter are built
     * once; it is null until the first inflate.
     */
    private View v = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels, whose order must match the fragments list built in init, since MyPageAdapter
     * indexes both by the same position.
     */
    private String[] titles = {"Reservation", "Record"};
    private ArrayList<Fragment> fragments;
    private MyPageAdapter myAdapter;
    private CommonShowView mShowView;
    private TextView tvText1;

    private TagLayout mTagLayout;

    private Dialog dialog;
    protected WaitingDialog loadingDialog;

    /**
     * Adapters for the course, level and unit rows; the tag listeners in showSelect replace
     * levelAdapter and unitAdapter whenever a course or an open level is tapped.
     */
    private TagAdapter mAdapter;
    private TagAdapter levelAdapter;
    private TagAdapter unitAdapter;

    /**
     * Course tree from the level request. It stays null until DataSynCallBack3 delivers a result,
     * and every tag listener and the confirm button read it.
     */
    private VoLiveClass.ReturnMap returnMap;

    /**
     * Indices of the chosen course, level and unit in returnMap. Level and unit are set to -1 when
     * a locked tag is tapped, and showSelect resets all three to 0 each time the dialog opens.
     */
    private int coursePosition = 0;
    private int levelPosition = 0;
    private int unitPosition = 0;

    private List<VoLearnAnswer> answerList;
    private VoLearnAnswer answerBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls reuse the existing view, so initView and the tab and adapter setup run once
        // per fragment instance.
        if (v == null) {
            v = inflater.inflate(R.layout.activity_my_live_class, container, false);
            initView();
        } else {
            // A reused view may still be attached to its previous container, and a View can have
            // only one parent, so it is detached before being returned for the new container.
            ViewGroup p = (ViewGroup) v.getParent();
            if (p != null) {
                p.removeView(v);
            }
        }
        return v;
    }

    private void requestData() {
        // Stops any request under threadTag, then posts a new DataSynCallBack2, which writes the
        // count into live_class_count.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(getActivity()));
    }

    private void init() {
        // Two pages; positions 0 and 1 pair with titles[0] and titles[1].
        fragments = new ArrayList<>();
        fragments.add(new FReservation());
        fragments.add(new FRecord());
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // With autoRefresh false, the tabs are not rebuilt when the adapter's data set changes.
        tabLayout.setupWithViewPager(viewPager, false);

        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity.
        myAdapter = new MyPageAdapter(fragments, titles, getChildFragmentManager());
        viewPager.setAdapter(myAdapter);

        // Created once here. It is shown while the level request runs, and DataSynCallBack3
        // dismisses it on a result, an error or an exception.
        loadingDialog = new WaitingDialog( getActivity() );
        loadingDialog.setMessage( "loading..." );
    }

    private void initView() {
        TextView title = v.findViewById(R.id.action_text);
        title.setText("Live");
        tabLayout = v.findViewById(R.id.live_class_tablayout);
        viewPager = v.findViewById(R.id.live_class_viewpager);
        init();
        initListener();
    }

    private void initListener() {
        // All three views route to onClick below.
        v.findViewById(R.id.live_class_button).setOnClickListener(this);
        v.findViewById(R.id.live_class_buynow).setOnClickListener(this);
        v.findViewById(R.id.v_gift_banner).setOnClickListener(this);
    }

    public void isShowGift(boolean isShow){
        // True shows the banner; false uses GONE so it takes no space in the layout.
        int showGoneState=isShow?View.VISIBLE:View.GONE;
        v.findViewById(R.id.v_gift_banner).setVisibility(showGoneState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the lesson count each time the fragment resumes.
        requestData();

        // The coupon request is keyed by the stored user uuid, and only the first entry of the
        // returned list is read.
        Request.send(requireActivity(), ApiManager.getApiP2M().getUserCoupon(new IParam<>(new UUIDParam(SpSet.get().getCHUuid()))), new Request.OnRequestListener<NewUserPlanBean>() {
            @Override
            public void onSuccess(NewUserPlanBean result) {
                // A null or empty response leaves the banner as it already was.
                if (result.returnMap != null && result.returnMap.list != null && result.returnMap.list.size() > 0) {
                    // The banner is shown only when the first entry's type is 1.
                    isShowGift(result.returnMap.list.get(0).type == 1);
                    // A price of 0 clears the prefix text and shows Free with Get Now; any other
                    // price is shown after a dollar sign with Buy Now.
                    if (result.returnMap.list.get(0).price==0){
                        ((TextView) v.findViewById(R.id.v_activity_price_pre)).setText("");
                        ((TextView) v.findViewById(R.id.v_activity_price)).setText("Free");
                        ((TextView) v.findViewById(R.id.v_activity_bt)).setText("Get Now ->");
                    }else{
                        ((TextView) v.findViewById(R.id.v_activity_price)).setText("$" + result.returnMap.list.get(0).price);
                        ((TextView) v.findViewById(R.id.v_activity_bt)).setText("Buy Now ->");
                    }
                }
            }

            // Failures are ignored, so the banner keeps its current state.
            @Override
            public void onFail(Object obj) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The parameter shadows the field v, so id comes from the clicked view, not from the root.
        int id = v.getId();
        // The banner and buy-now both open the payment list page with the current uuid appended.
        if (id == R.id.v_gift_banner || id == R.id.live_class_buynow) {
            AdvertisementUtil.go(requireActivity(), "https://plan.lessons.example/index.html#/payList?uuid=" + SpSet.get().getCHUuid());
        } else if (id == R.id.live_class_button) {
            // The dialog opens before its data arrives. The listeners set up in showSelect read
            // returnMap, which only DataSynCallBack3 fills, after which notifyWindowData populates
            // the rows.
            showSelect();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // Restarts the level request under threadTag2 while the loading dialog is up.
            MHomePageData.getInstance().stopRunning(threadTag2);
            MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(getActivity()));
        }
    }

    private void showSelect() {
        // A new Dialog is built on every open and replaces the field, so onDestroyView dismisses
        // only the latest one.
        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.item_my_class, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // Full width, 460 dp tall, anchored to the bottom of the screen.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getActivity(), 460));
        dialog.show();

        // Resets the selection so a reopened dialog starts at the first course, level and unit,
        // matching the setSelectedList(0) calls in notifyWindowData.
        coursePosition = 0;
        levelPosition = 0;
        unitPosition = 0;

        TagFlowLayout mTypeTagLayout = dialog.findViewById(R.id.item_course_type);
        TagFlowLayout mLevelTagLayout = dialog.findViewById(R.id.item_course);
        TagFlowLayout mUnitTagLayout = dialog.findViewById(R.id.item_unit);

        // Picking a course rebuilds both lower rows from that course: its levels, and the units of
        // its first level, with level and unit reset to index 0.
        mTypeTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                coursePosition = position;
                levelPosition = 0;
                unitPosition = 0;

                // Assumes returnMap is set; the course row was built from the same courses list,
                // so position indexes it directly.
                ArrayList<VoLiveClass.ReturnMap.Courses.Levels> levels = returnMap.getCourses().get(position).getLevels();

                levelAdapter = new TagAdapter<VoLiveClass.ReturnMap.Courses.Levels>(levels) {
                    @Override
                    public View getView(FlowLayout parent, int position, VoLiveClass.ReturnMap.Courses.Levels levels) {
                        TextView level = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                        level.setText(levels.getTitle());
                        // A level whose isDisabled() returns false is drawn with the locked
                        // background and grey text; true keeps the default look.
                        if (!levels.isDisabled()) {
                            level.setBackgroundResource(R.drawable.table_lock);
                            level.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                        }
                        return level;
                    }
                };

                mLevelTagLayout.setAdapter(levelAdapter);

                // Units come from level 0 because levelPosition was just reset to 0; a course with
                // no levels makes get(0) throw IndexOutOfBoundsException.
                ArrayList<VoLiveClass.ReturnMap.Courses.Levels.Units> units = returnMap.getCourses().get(coursePosition).getLevels().get(0).getUnits();

                unitAdapter = new TagAdapter<VoLiveClass.ReturnMap.Courses.Levels.Units>(units) {
                    @Override
                    public View getView(FlowLayout parent, int position, VoLiveClass.ReturnMap.Courses.Levels.Units units) {
                        TextView unit = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                        unit.setText(units.getName());
                        if (!units.isDisabled()) {
                            unit.setBackgroundResource(R.drawable.table_lock2);
                            unit.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                        }
                        return unit;
                    }
                };
                mUnitTagLayout.setAdapter(unitAdapter);

                // Marks index 0 selected in both rows to agree with levelPosition and unitPosition
                // of 0.
                levelAdapter.setSelectedList(0);

                unitAdapter.setSelectedList(0);

                return false;
            }
        });

        // A level whose isDisabled() is false sets levelPosition to -1, which blocks the unit
        // listener and the confirm button and leaves the unit row as it was. Any other level
        // rebuilds the unit row from that level and selects its first unit.
        mLevelTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (!returnMap.getCourses().get(coursePosition).getLevels().get(position).isDisabled()) {
                    levelPosition = -1;
                } else {
                    levelPosition = position;
                    unitPosition = 0;

                    ArrayList<VoLiveClass.ReturnMap.Courses.Levels.Units> units = returnMap.getCourses().get(coursePosition).getLevels().get(position).getUnits();

                    unitAdapter = new TagAdapter<VoLiveClass.ReturnMap.Courses.Levels.Units>(units) {
                        @Override
                        public View getView(FlowLayout parent, int position, VoLiveClass.ReturnMap.Courses.Levels.Units units) {
                            TextView unit = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                            unit.setText(units.getName());
                            if (!units.isDisabled()) {
                                unit.setBackgroundResource(R.drawable.table_lock2);
                                unit.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                            }
                            return unit;
                        }
                    };

                    mUnitTagLayout.setAdapter(unitAdapter);

                    unitAdapter.setSelectedList(0);
                }

                return false;
            }
        });

        // Sets unitPosition to -1 for a unit whose isDisabled() is false, otherwise to the tapped
        // index. Example: with unit flags true and false, tapping index 1 gives -1 and confirm
        // does nothing, while tapping index 0 gives 0.
        mUnitTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // a locked level is selected, so there is no level to look the unit up in
                if (levelPosition < 0) {
                    return false;
                }
                if (!returnMap.getCourses().get(coursePosition).getLevels().get(levelPosition).getUnits().get(position).isDisabled()) {
                    unitPosition = -1;
                } else {
                    unitPosition = position;
                }
                return false;
            }
        });

        dialog.findViewById(R.id.item_my_class_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when both indices are non-negative and both chosen entries report
                // isDisabled() true; any other case leaves the dialog open with no message.
                // Example: course 0, level 1 flagged true and unit 2 flagged true stores unit 2's
                // id and opens SelectTeacherActivity.
                if (levelPosition >= 0 && unitPosition >= 0
                        && returnMap.getCourses().get(coursePosition).getLevels().get(levelPosition).isDisabled()
                        && returnMap.getCourses().get(coursePosition).getLevels().get(levelPosition).getUnits().get(unitPosition).isDisabled()) {
                    // 选择的是哪个小节
                    int unitId = returnMap.getCourses().get(coursePosition).getLevels().get(levelPosition).getUnits().get(unitPosition).getId();
                    // The unit id is passed through SpSet, not as an intent extra.
                    SpSet.get().setCourseNum(unitId);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SelectTeacherActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }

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
     * Fills the open dialog's three rows from returnMap, using course 0 and its level 0, and
     * selects the first tag in each. It needs showSelect to have created dialog, and it needs the
     * course list, the first course's levels and that level's units to be non-empty, since get(0)
     * on an empty list throws.
     */
    private void notifyWindowData() {

        TagFlowLayout mTypeTagLayout = dialog.findViewById(R.id.item_course_type);
        TagFlowLayout mLevelTagLayout = dialog.findViewById(R.id.item_course);
        TagFlowLayout mUnitTagLayout = dialog.findViewById(R.id.item_unit);

        // Names and lock flags are copied into arrays so the adapters index them by tag position;
        // each lock array has the same size as its name array.
        String[] typeStr = new String[returnMap.getCourses().size()];
        String[] levelStr = new String[returnMap.getCourses().get(0).getLevels().size()];
        boolean[] mlevelLock = new boolean[returnMap.getCourses().get(0).getLevels().size()];
        String[] unitStr = new String[returnMap.getCourses().get(0).getLevels().get(0).getUnits().size()];
        boolean[] mUnitLock = new boolean[returnMap.getCourses().get(0).getLevels().get(0).getUnits().size()];

        for (int i = 0; i < returnMap.getCourses().size(); i++) {
            typeStr[i] = returnMap.getCourses().get(i).getName();
        }

        for (int i = 0; i < returnMap.getCourses().get(0).getLevels().size(); i++) {
            levelStr[i] = returnMap.getCourses().get(0).getLevels().get(i).getTitle();
        }

        for (int i = 0; i < returnMap.getCourses().get(0).getLevels().get(0).getUnits().size(); i++) {
            unitStr[i] = returnMap.getCourses().get(0).getLevels().get(0).getUnits().get(i).getName();
        }

        for (int i = 0; i < returnMap.getCourses().get(0).getLevels().size(); i++) {
            mlevelLock[i] = returnMap.getCourses().get(0).getLevels().get(i).isDisabled();
        }

        for (int i = 0; i < returnMap.getCourses().get(0).getLevels().get(0).getUnits().size(); i++) {
            mUnitLock[i] = returnMap.getCourses().get(0).getLevels().get(0).getUnits().get(i).isDisabled();
        }

        // Assigning the fields inside the call lets the selection calls at the end reach these
        // adapters.
        mTypeTagLayout.setAdapter(mAdapter = new TagAdapter<String>(typeStr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView type = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_type, null);
                type.setText(s);
                return type;
            }
        });

        mLevelTagLayout.setAdapter(levelAdapter = new TagAdapter<String>(levelStr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView level = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                level.setText(s);
                // Same rule as the listener adapters: a false flag from isDisabled() draws the tag
                // as locked.
                if (!mlevelLock[position]) {
                    level.setBackgroundResource(R.drawable.table_lock);
                    level.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                }
                return level;
            }
        });

        mUnitTagLayout.setAdapter(unitAdapter = new TagAdapter<String>(unitStr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView unit = (TextView) getLayoutInflater().inflate(R.layout.item_my_class_dialog_level, null);
                unit.setText(s);
                if (!mUnitLock[position]) {
                    unit.setBackgroundResource(R.drawable.table_lock2);
                    unit.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                }
                return unit;
            }
        });

        // Selecting index 0 in each row agrees with the zeroed positions set in showSelect.
        mAdapter.setSelectedList( 0 );
        levelAdapter.setSelectedList( 0 );
        unitAdapter.setSelectedList( 0 );
    }

    @Override
    public void onDestroyView() {
        // Stops all three tagged requests and dismisses both dialogs before the view is torn down.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Returns pages and titles by position from the lists passed in; getCount is 0 for a null or
     * empty page list.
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
            // titles must be at least as long as fragments, or this throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return (fragments != null && !fragments.isEmpty()) ? fragments.size() : 0;
        }
    }

    // 获取剩余课程数
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        /**
         * Request and parse come from the MJson4 remaining-lessons pair; onResult writes the count
         * from returnMap.
         */
        public DataSynCallBack2(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.getRemainingLessonsReq();
        }

        @Override
        protected VoLiveClass getRspObject(String o) {
            return MJson4.getRemainingLessonsRsp(o);
        }

        @Override
        protected void onResult(VoLiveClass voLiveClass) {
            // A null result leaves the previous count on screen.
            if (voLiveClass != null) {
                ((TextView) v.findViewById(R.id.live_class_count)).setText("Remaining Paid Lessons：" + voLiveClass.getReturnMap().getCount());
            }
        }

        /**
         * Errors and exceptions go to the superclass with nothing added here.
         */
        @Override
        protected void onErr(String pMsg) {
            super.onErr(pMsg);
        }

        @Override
        protected void onException() {
            super.onException();
        }
    }

    // 获取层级信息
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        /**
         * Request and parse come from the MJson4 unit-info pair; a non-null result fills the
         * dialog's rows.
         */
        public DataSynCallBack3(Context context) {
            super(context);
        }

        @Override
        protected void onPre() {
            super.onPre();
        }

        @Override
        protected String getReqString() {
            return MJson4.getLearnUnitInfoReq();
        }

        @Override
        protected VoLiveClass getRspObject(String o) {
            return MJson4.getLearnUnitInfoRsp(o);
        }

        @Override
        protected void onResult(VoLiveClass voLiveClass) {
            // The loading dialog is dismissed first in each of the three outcomes, so it does not
            // stay up after the reply.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (voLiveClass != null) {
                // returnMap is stored before notifyWindowData reads it, and the dialog must still
                // exist because notifyWindowData looks its views up there.
                returnMap = voLiveClass.getReturnMap();
                notifyWindowData();
            }
        }

        @Override
        protected void onErr(String pMsg) {
            super.onErr(pMsg);
            // Same dismissal as onResult, after the superclass handles the error message.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onException() {
            super.onException();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds its request from MJson3 with the type given at construction and parses the reply into
     * a VoLearnMap; onResult takes no action on it.
     */
    class getExperienceDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnMap> {
        int type;

        public getExperienceDataSynCallBack2(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        protected String getReqString() {
            return MJson3.getExperienceReq(type);
        }

        @Override
        protected VoLearnMap getRspObject(String o) {
            return MJson3.getExperienceRsp(o);
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
        }

        @Override
        protected void onResult(VoLearnMap rsp) {
        }
    }
}
