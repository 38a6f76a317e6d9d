/*
 * Shows a teacher's profile and lets the user edit the teacher's level labels and normal labels,
 * then submits the chosen label ids. onCreate reads the teacher uuid and posts DataSynCallBack,
 * whose result fills the header views and qualification grid, copies the current labels into
 * beforeLevel/beforeNormal and calls initData, which builds the editable tag list `levels` once
 * and binds it to a TagFlowLayout. The trailing null entry renders as a "+" tag; tapping it posts
 * DataSynCallBack3, and its result is stored in returnMap and opens the picker popup through
 * showLevelAdd. Selections in the popup edit `levels` in place, and catalog entries the teacher
 * already holds are marked with status 1 so they are highlighted and never added twice. The submit
 * button splits `levels` into level and normal id lists and posts DataSynCallBack2, which finishes
 * the screen with RESULT_OK. All of this state is plain mutable fields shared between the network
 * callbacks and the click and selection listeners.
 */
package com.ixsanix.client.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.frame.ext.CommonExtKt;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.popup.UpdateLevelPopupWindow;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.vo.VoUpdateLevel;
import com.ixsanix.client.widget.GradingListview;
import com.ixsanix.client.widget.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 教师修改等级
 */
public class TAUpdateLevelActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Each tag keys one request to MHomePageData: teacher info, label update and label catalog.
     * stopRunning and postData are always called with the same tag.
     */
    private final String threadTag = "update_teacher";
    private final String threadTag2 = "update_teacher_level";
    private final String threadTag3 = "level_list";
    private int beforePosition = -1;
    private String teacherUuid;
    List<VoUpdateLevel> beforeLevel;
    List<VoUpdateLevel> beforeNormal;
    /**
     * Working list that is both shown as tags and sent on submit. Each entry carries an isLevel
     * flag, and a null entry is drawn as the "+" tag. It stays null until the first teacher-info
     * response, and submit is ignored while it is null.
     */
    private ArrayList<VoUpdateLevel> levels;
    /**
     * New level labels from the popup's latest selection callback, holding only entries whose
     * catalog status was 0.
     */
    private List<VoUpdateLevel> updateLevels;
    /**
     * Scratch list reused in three places: as one group's placeholders in showLevelAdd, as one
     * group's new picks in LevelAdapter, and as all picks flattened on popup confirm.
     */
    private List<VoUpdateLevel> updateNormal;
    private UpdateLevelPopupWindow levelPopupWindow;
    private TagAdapter mAdapter,nomalAdapter,levelAdapter;
    /**
     * Label catalog from the latest DataSynCallBack3 response. Its status fields are rewritten
     * each time the popup opens.
     */
    private VoTA.ReturnMap returnMap;
    private Dialog dialog;
    private List<Integer> select,select2;
    private VoUpdateLevel voUpdateLevel,voUpdateNormal;
    VoUpdateLevel beforeLevelBean,beforeNormalBean;
    /**
     * Teacher info from the first request. Popup confirm rebuilds beforeLevel/beforeNormal from
     * it, so repeated confirms start over from the same base.
     */
    private VoTA.ReturnMap beforeReturnMap;
    /**
     * One list per normal-label group, indexed like returnMap.getNormalLabelList(). An entry with
     * an empty name is a placeholder, and a non-empty name means the user picked that item.
     */
    private List<List<VoUpdateLevel>> normalAll;
    private List<VoUpdateLevel> total;
    /**
     * Raw list of display names. initData appends the names and then an empty string, and submit
     * pops the last element.
     */
    private List list;
    private String addLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before requestData because DataSynCallBack.onResult appends to beforeLevel
        // and beforeNormal, which init allocates.
        super.onCreate(savedInstanceState);
        pageName = "TAUpdateLevelActivity";
        setContentView(R.layout.activity_ta_update_level);
        initView();
        init();
        initListener();
        requestData();
    }

    private void initView() {
        TextView mTvTitle = findViewById(R.id.action_text);
        mTvTitle.setText("申请详情");

    }

    private void init() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // If the extra is missing, teacherUuid stays null and is passed as-is into every
            // request.
            teacherUuid = mIntent.getStringExtra("teacher_uuid");
        }
        total=new ArrayList<>();
        beforeLevel = new ArrayList<>();
        beforeNormal = new ArrayList<>();
        list=new ArrayList();
    }

    private void initListener() {
        findViewById(R.id.ta_update_level_bt).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void requestData() {
        // Stops anything under the same tag first, so a repeated call leaves a single teacher-info
        // request.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this, teacherUuid));
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.ta_update_level_bt) {
            // levels is only set once the teacher info has arrived, so before that the submit
            // button does nothing.
            if (levels == null) {
                return;
            }
            // Removes the trailing empty string that initData appended after the names.
            if (!list.isEmpty()) {
                list.remove(list.size()-1);
            }
            List<Integer> levelLabels=new ArrayList<>();
            List<Integer> normalLabels=new ArrayList<>();
            // Null entries (the "+" slot) are skipped. For example, levels = [A(level, id 3),
            // null, B(normal, id 7)] gives levelLabels [3] and normalLabels [7].
            for (int i = 0; i <levels.size(); i++) {
                VoUpdateLevel voUpdateLevel=levels.get(i);
                if(voUpdateLevel!=null){
                    if(voUpdateLevel.isLevel()){
                        levelLabels.add(voUpdateLevel.getId());
                    }else {
                        normalLabels.add(voUpdateLevel.getId());
                    }
                }
            }

            MHomePageData.getInstance().stopRunning(threadTag2);
            // DataSynCallBack2 takes the normal ids before the level ids, and
            // MJson4.updateTeacherLabelsReq receives them in that order.
            MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack2(this, teacherUuid,normalLabels,levelLabels));


        } else if (mId == R.id.back) {
            finish();
        } else if (mId == R.id.update_level_window_bt) {
            // Flattens normalAll, keeping only entries with non-empty names, which are the items
            // picked in the popup. Empty-named placeholders are dropped.
            updateNormal = new ArrayList<>();
            for (int i = 0; i <normalAll.size(); i++) {
                for (int j = 0; j <normalAll.get(i).size(); j++) {
                    if(!normalAll.get(i).get(j).getName().equals("")){
                        voUpdateNormal=new VoUpdateLevel();
                        voUpdateNormal.setId(normalAll.get(i).get(j).getId());
                        voUpdateNormal.setName(normalAll.get(i).get(j).getName());
                        updateNormal.add(voUpdateNormal);
                    }
                }
            }

            // Rebuilt from beforeReturnMap instead of being appended to, so confirming the popup
            // twice does not repeat earlier picks in beforeLevel/beforeNormal.
            beforeLevel=new ArrayList<>();
            beforeNormal=new ArrayList<>();
            for (int i = 0; i <beforeReturnMap.getLevelLabel().size(); i++) {
                beforeLevelBean=new VoUpdateLevel();
                beforeLevelBean.setId(beforeReturnMap.getLevelLabel().get(i).getId());
                beforeLevelBean.setName(beforeReturnMap.getLevelLabel().get(i).getName());
                beforeLevel.add(beforeLevelBean);
            }
            for (int i = 0; i <beforeReturnMap.getNormalLabel().size(); i++) {
                beforeNormalBean=new VoUpdateLevel();
                beforeNormalBean.setId(beforeReturnMap.getNormalLabel().get(i).getId());
                beforeNormalBean.setName(beforeReturnMap.getNormalLabel().get(i).getName());
                beforeNormal.add(beforeNormalBean);
            }
            if(updateLevels!=null&&updateLevels.size()>0){
                beforeLevel.addAll(updateLevels);
            }
            if(updateNormal!=null&&updateNormal.size()>0){
                beforeNormal.addAll(updateNormal);
            }

            // total and list are reset before initData refills them.
            total=new ArrayList<>();
            list=new ArrayList();
            levelPopupWindow.dismiss();
            // By now levels is non-null, so initData does not rebuild it from beforeReturnMap. It
            // only binds a new TagAdapter over the already-edited levels.
            initData();

        } else if (mId == R.id.level_bt) {

        }

    }

    private void initData() {
            // total holds level entries first and then normal entries, and list receives their
            // names in that order.
            total.addAll(beforeLevel);
            total.addAll(beforeNormal);

        for (int i = 0; i < total.size(); i++) {
            list.add(total.get(i).getName());
        }

        String[] strings=new String[list.size()];
        list.toArray(strings);

        // The empty string goes after the names, and onClick's submit branch removes it again.
        list.add("");

        TagFlowLayout mFlowLayout = findViewById(R.id.item_flag);
        // levels is built only on the first call: normal labels, then level labels, then a null
        // for the "+" slot. The result of CommonExtKt.filter then replaces the list.
        if(levels==null){
            levels=new ArrayList<>();
            for (int i = 0; i <beforeReturnMap.getNormalLabel().size(); i++) {
                VoUpdateLevel addlevelBean=new VoUpdateLevel();
                addlevelBean.setLevel(false);
                addlevelBean.setId(beforeReturnMap.getNormalLabel().get(i).getId());
                addlevelBean.setName(beforeReturnMap.getNormalLabel().get(i).getName());
                levels.add(addlevelBean);
            }

            for (int i = 0; i < beforeReturnMap.getLevelLabel().size(); i++) {
                VoUpdateLevel addlevelBean2=new VoUpdateLevel();
                addlevelBean2.setLevel(true);
                addlevelBean2.setId(beforeReturnMap.getLevelLabel().get(i).getId());
                addlevelBean2.setName(beforeReturnMap.getLevelLabel().get(i).getName());
                levels.add(addlevelBean2);
            }
            levels.add(null);
            levels = CommonExtKt.filter(levels);
        }

        // The adapter reads levels directly, so any change to levels shows after
        // notifyDataChanged.
        mAdapter = new TagAdapter<VoUpdateLevel>(levels) {

            @Override
            public View getView(FlowLayout parent, int position, VoUpdateLevel o) {
                // A null element becomes the "+" tag. Its delete view is INVISIBLE rather than
                // GONE, so it keeps its space and "+" lines up with the other tags.
                if(o==null){
                    RelativeLayout rl = (RelativeLayout) LayoutInflater.from(TAUpdateLevelActivity.this).inflate(R.layout.item_select_teacher_detail_flag_delete, mFlowLayout, false);
                    TextView tv = rl.findViewById(R.id.mTvKey);
                    tv.setText("+");
                    rl.findViewById(R.id.delete).setVisibility(View.INVISIBLE);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup does not open here. It opens only when DataSynCallBack3
                            // returns a non-null catalog.
                            int positionRemove=list.size()-1;
                            Log.i("我点击的是",position+"");

                            MHomePageData.getInstance().stopRunning(threadTag3);
                            MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack3(TAUpdateLevelActivity.this, teacherUuid));
                            mAdapter.notifyDataChanged();
                        }
                    });

                    return rl;
                }else {
                    RelativeLayout rl = (RelativeLayout) LayoutInflater.from(TAUpdateLevelActivity.this).inflate(R.layout.item_select_teacher_detail_flag_delete, mFlowLayout, false);
                    TextView tv = rl.findViewById(R.id.mTvKey);
                    tv.setText(o.getName());
                    TextView delete = rl.findViewById(R.id.delete);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the position captured when this tag view was built, then
                            // redraws the tag list.
                            levels.remove(position);
                            mAdapter.notifyDataChanged();

                        }
                    });
                    return rl;

                }
            }
        };
        mFlowLayout.setAdapter(mAdapter);
    }




    /**
     * Needs returnMap and levels to be non-null. It is called only from DataSynCallBack3.onResult,
     * after levels exists.
     */
    private void showLevelAdd() {
        levelPopupWindow = new UpdateLevelPopupWindow(this, this);
        levelPopupWindow.showAtLocation((View) findViewById(R.id.item_flag), Gravity.CENTER, 0, 0);
        final TagFlowLayout mFlowLayout = levelPopupWindow.getContentView().findViewById(R.id.item_level);
        final GradingListview level_nomal = levelPopupWindow.getContentView().findViewById(R.id.level_nomal);
        final ArrayList<VoTA.ReturnMap.NormalLabelList> normalLabelList=returnMap.getNormalLabelList();

        // Sets each normal catalog item's status to 1 when its id equals the id of a non-null
        // entry in levels, and to 0 otherwise. For example, if levels holds id 7, catalog item 7
        // gets status 1, is highlighted, and is ignored when selected.
        for (int i = 0; i < normalLabelList.size(); i++) {
            for (int j = 0; j < normalLabelList.get(i).getList().size(); j++) {
              VoTA.ReturnMap.NormalLabelList.NormalLabelItem normalLabelItem= normalLabelList.get(i).getList().get(j);
              normalLabelItem.setStatus(0);
              for (int k = 0; k <levels.size(); k++) {
                  if(levels.get(k)!=null){
                      if(normalLabelItem.getId()==levels.get(k).getId()){
                          normalLabelItem.setStatus(1);
                          break;
                      }
                  }
              }
            }
        }
        LevelAdapter levelListAdapter = new LevelAdapter(TAUpdateLevelActivity.this , normalLabelList);
            level_nomal.setAdapter(levelListAdapter);

        // Marks level catalog entries the same way: status 1 when a non-null entry in levels has
        // the same id.
        for (int i = 0; i < returnMap.getLevelLabelList().size(); i++) {

            for (int j = 0; j < levels.size(); j++) {
                VoTA.ReturnMap.LevelLabelList levelLabelList=returnMap.getLevelLabelList().get(i);
                levelLabelList.setStatus(0);
                if(levels.get(j)!=null){
                    if(levelLabelList.getId()==levels.get(j).getId()){
                        levelLabelList.setStatus(1);
                        break;
                    }
                }
            }
        }
        // The names stay in catalog order, so a tag position indexes getLevelLabelList() directly
        // in both getView and onSelected.
        String[] mVals = new String[returnMap.getLevelLabelList().size()];
        for (int i = 0; i <returnMap.getLevelLabelList().size(); i++) {
            mVals[i] = returnMap.getLevelLabelList().get(i).getName();
        }

        levelAdapter = new TagAdapter<String>(mVals) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
               TextView txt = (TextView) TAUpdateLevelActivity.this.getLayoutInflater().inflate(R.layout.item_update_level, null);
               txt.setText(s);
               // Held labels get the highlighted background and text color. Other tags keep the
               // item_update_level layout's look.
               if (returnMap.getLevelLabelList().get(position).getStatus()==1){
                  txt.setBackgroundResource(R.drawable.bg_6fcfeb_2);
                  txt.setTextColor(getResources().getColor(R.color.han_color));
               }
               return txt;
            }
        };
        mFlowLayout.setAdapter(levelAdapter);
        // Holds what the previous selection callback added. Each callback gets the full current
        // selection set, so those additions are removed first and then re-added from the set. For
        // example, {0,2} adds A and C; a later {2} removes A and C and re-adds C.
        final List<VoUpdateLevel> levelPicks = new ArrayList<>();
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                select = new ArrayList<>(selectPosSet);
                levels.removeAll(levelPicks);
                levelPicks.clear();
                updateLevels=new ArrayList<>();
                for (int i = 0; i < select.size(); i++) {
                    // Entries with status 1 are already on the teacher, so they are never added
                    // again.
                    if (returnMap.getLevelLabelList().get(select.get(i)).getStatus()==0){
                        voUpdateLevel=new VoUpdateLevel();
                        voUpdateLevel.setLevel(true);
                        voUpdateLevel.setId(returnMap.getLevelLabelList().get(select.get(i)).getId());
                        voUpdateLevel.setName(returnMap.getLevelLabelList().get(select.get(i)).getName());
                        if(levels.contains(voUpdateLevel)){
                            levels.remove(voUpdateLevel);
                        }
                        // New picks go to the front of levels, so they appear as the first tags.
                        levels.add(0,voUpdateLevel);
                        mAdapter.notifyDataChanged();
                        updateLevels.add(voUpdateLevel);
                    }
                }
                // levelPicks and updateLevels both end up with this callback's additions.
                // updateLevels is what popup confirm appends to beforeLevel.
                levelPicks.addAll(updateLevels);
                mAdapter.notifyDataChanged();
            }
        });

        // Gives each group a list of placeholders with the group's ids and empty names. An empty
        // name means nothing has been picked, for both the confirm flattening and the removal loop
        // in LevelAdapter.
        normalAll=new ArrayList<>();
        for (int i = 0; i <returnMap.getNormalLabelList().size(); i++) {
            updateNormal = new ArrayList<>();
            for (int j = 0; j <returnMap.getNormalLabelList().get(i).getList().size(); j++) {
                voUpdateNormal=new VoUpdateLevel();
                voUpdateNormal.setId(returnMap.getNormalLabelList().get(i).getList().get(j).getId());
                voUpdateNormal.setName("");
                updateNormal.add(voUpdateNormal);
            }
            normalAll.add(updateNormal);
        }

    }


    /**
     * Builds one row per normal-label group: a title plus a TagFlowLayout of that group's items.
     * Selecting items in a row edits levels and that group's slot in normalAll.
     */
    class LevelAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoTA.ReturnMap.NormalLabelList> taskslist;

        public LevelAdapter(Context context, ArrayList<VoTA.ReturnMap.NormalLabelList> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoTA.ReturnMap.NormalLabelList getItem(int position) {
            return taskslist != null ? taskslist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A recycled row reuses its holder. A new row inflates item_level and stores the
            // holder as the view's tag.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_level, parent, false);
                holder = new ItemViewHolder();
                holder.item_normal_text=convertView.findViewById(R.id.item_normal_text);
                holder.item_normal_tf = convertView.findViewById(R.id.item_normal_tf);
                convertView.setTag(holder);
            }

            // Item names in group order, so position1 in the inner adapter indexes getList() of
            // this group.
            String[] mVals= new String[taskslist.get(position).getList().size()];
            for (int j = 0; j <taskslist.get(position).getList().size(); j++) {
                mVals[j]=taskslist.get(position).getList().get(j).getName();
            }
            // The activity field is overwritten for each row. Each row keeps the adapter instance
            // it was given through setAdapter.
            nomalAdapter = new TagAdapter<String>(mVals) {

                @Override
                public View getView(FlowLayout parent, int position1, String s) {
                    TextView txt = (TextView) TAUpdateLevelActivity.this.getLayoutInflater().inflate(R.layout.item_update_level, null);
                    txt.setText(s);
                    // Highlights items the teacher already holds, using the status set in
                    // showLevelAdd.
                    if (taskslist.get(position).getList().get(position1).getStatus()==1){
                        txt.setBackgroundResource(R.drawable.bg_6fcfeb_2);
                        txt.setTextColor(getResources().getColor(R.color.han_color));
                    }
                    return txt;
                }
            };

            final ArrayList<VoTA.ReturnMap.NormalLabelList.NormalLabelItem> item=taskslist.get(position).getList();

            holder.item_normal_tf.setAdapter(nomalAdapter);
            holder.item_normal_tf.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    select2= new ArrayList<>(selectPosSet);
                    // Removes this group's previous picks from levels. They are the same instances
                    // that were added, so each one matches itself. Placeholders with empty names
                    // were never added and are skipped.
                    for (VoUpdateLevel old : normalAll.get(position)) {
                        if(!old.getName().equals("")){
                            levels.remove(old);
                        }
                    }
                    updateNormal = new ArrayList<>();
                    for (int i = 0; i < select2.size(); i++) {
                        int poss=select2.get(i);
                        // Only items with status 0 are added. For example, if group 1 had pick X
                        // and the selection is now {X, Y}, X is removed and then X and Y are added
                        // at the front, and normalAll[1] becomes [X, Y].
                        if(item.get(poss).getStatus()==0){
                            voUpdateNormal=new VoUpdateLevel();
                            voUpdateNormal.setLevel(false);
                            voUpdateNormal.setId(item.get(poss).getId());
                            voUpdateNormal.setName(item.get(poss).getName());
                            updateNormal.add(voUpdateNormal);
                            if(levels.contains(voUpdateNormal)){
                                levels.remove(voUpdateNormal);
                            }
                            levels.add(0,voUpdateNormal);
                        }
                    }
                    // Stores this group's picks so the next selection in the same row, and popup
                    // confirm, can find them.
                    normalAll.set(position,updateNormal);
                    mAdapter.notifyDataChanged();
                }
            });



            holder.item_normal_tf.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    return false;
                }
            });
            // The row title is the group name.
            holder.item_normal_text.setText(taskslist.get(position).getName());
            return convertView;
        }

        class ItemViewHolder {
            TagFlowLayout item_normal_tf;
            TextView item_normal_text;
        }
    }

    /**
     * Fills the qualification grid with one image per URL string.
     */
    class QualityAdapter extends BaseAdapter {
        private Context context;
        private String[] picString;

        public QualityAdapter(Context context, String[] picString) {
            this.context = context;
            this.picString = picString;
        }

        @Override
        public int getCount() {
            // A null array gives an empty grid.
            return picString != null ? picString.length : 0;
        }

        @Override
        public String getItem(int position) {
            return picString != null ? picString[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.ta_teacher_detail_image, parent, false);
                holder = new ItemViewHolder_OnlineCourse();
                holder.item_ta_teacher = (ImageView) convertView.findViewById(R.id.item_ta_teacher);
                convertView.setTag(holder);
            }
            // Each cell loads its URL through ZZImageLoader, with image_default_0 as the default
            // image.
            ZZImageLoader.getInstance(context).displayImage(holder.item_ta_teacher, picString[position], R.drawable.image_default_0);

            return convertView;
        }

        class ItemViewHolder_OnlineCourse {
            ImageView item_ta_teacher;
        }

    }



    /**
     * Sizes a ListView to at most three rows. It measures the first row with measure(0, 0), which
     * is an UNSPECIFIED spec, and multiplies that height by the count, capped at 3. For example, a
     * 40px row and 5 items gives 120px. This assumes every row is as tall as the first.
     */
    private void setListViewHeight(ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {

            return;

        }

        LinearLayout.LayoutParams params = null;

        View item = adapter.getView(0, null, listView);

        item.measure(0, 0);

        int totalHeight = item.getMeasuredHeight();

        int nums = adapter.getCount();

        if (nums <= 3) {

            // The LinearLayout params assume the ListView sits inside a LinearLayout.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight * nums);

        } else if (nums > 3) {

            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight * 3);

        }

        listView.setLayoutParams(params);

    }


    /**
     * Loads the teacher's profile and current labels, and seeds the editing state from them.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoTA> {

        String teacherUuid;

        public DataSynCallBack(Context mContext, String teacherUuid) {
            super(mContext);
            this.teacherUuid = teacherUuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.taGetTeacherInfoReq(teacherUuid);
        }

        @Override
        protected VoTA getRspObject(String jsonStr) {
            return MJson4.taGetTeacherInfoRsp(jsonStr);
        }

        @Override
        protected void onResult(final VoTA obj) {
            // A null response changes nothing, so levels stays null and submit stays inert.
            if (obj != null) {
                beforeReturnMap=obj.getReturnMap();
                ZZImageLoader.getInstance(TAUpdateLevelActivity.this)
                        .displayHead((ImageView) findViewById(R.id.ta_teacher_detail_image), obj.getReturnMap().getAvatarUrl(),R.drawable.image_default_head);
                ((TextView) findViewById(R.id.ta_teacher_detail_name)).setText("姓名：" + obj.getReturnMap().getNickName());
                ((TextView) findViewById(R.id.ta_teacher_detail_card)).setText("身份证号：" + obj.getReturnMap().getIdentity());
                ((TextView) findViewById(R.id.ta_teacher_detail_mobile)).setText("手机号：" + obj.getReturnMap().getMobile());
                // A missing timestamp leaves only the label text.
                if (obj.getReturnMap().getTimestamp() != null) {
                    ((TextView) findViewById(R.id.ta_teacher_detail_time)).setText("入驻时间：" + DateUtilNew.formatUnixTime(obj.getReturnMap().getTimestamp()));
                } else {
                    ((TextView) findViewById(R.id.ta_teacher_detail_time)).setText("入驻时间：");
                }
                // Sex types 1, 2 and 0 map to male, female and unknown. Any other value leaves the
                // layout's default text.
                if (obj.getReturnMap().getSexType() == 1) {
                    ((TextView) findViewById(R.id.ta_teacher_detail_sextype)).setText("性别：男");
                } else if (obj.getReturnMap().getSexType() == 2) {
                    ((TextView) findViewById(R.id.ta_teacher_detail_sextype)).setText("性别：女");
                } else if (obj.getReturnMap().getSexType() == 0) {
                    ((TextView) findViewById(R.id.ta_teacher_detail_sextype)).setText("性别：未知");
                }
                MyGridView gridview = (MyGridView) findViewById(R.id.ta_teacher_detail_grid);
                QualityAdapter adapter_hometown = new QualityAdapter(TAUpdateLevelActivity.this, obj.getReturnMap().getQualification());
                gridview.setAdapter(adapter_hometown);

                // Appends to the lists allocated in init. initData then combines them into total
                // and list.
                for (int i = 0; i < obj.getReturnMap().getLevelLabel().size(); i++) {
                    beforeLevelBean =new VoUpdateLevel();
                    beforeLevelBean.setId(obj.getReturnMap().getLevelLabel().get(i).getId());
                    beforeLevelBean.setName(obj.getReturnMap().getLevelLabel().get(i).getName());
                    beforeLevel.add(beforeLevelBean);
                }
                String mVals[]=new String[obj.getReturnMap().getNormalLabel().size()];
                for (int i = 0; i < obj.getReturnMap().getNormalLabel().size(); i++) {
                    beforeNormalBean =new VoUpdateLevel();
                    beforeNormalBean.setId(obj.getReturnMap().getNormalLabel().get(i).getId());
                    beforeNormalBean.setName(obj.getReturnMap().getNormalLabel().get(i).getName());
                    beforeNormal.add(beforeNormalBean);
                }
                // First call of initData, so levels is built here from the same response.
                initData();
            }
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
        }
    }


    /**
     * Sends the edited label ids for the teacher.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoTA> {
        String teacherUuid;
        List<Integer> normalLabels;
        List<Integer> levelLabels;

        public DataSynCallBack2(Context mContext, String teacherUuid, List<Integer> normalLabels, List<Integer> levelLabels) {
            super(mContext);
            this.teacherUuid=teacherUuid;
            this.normalLabels=normalLabels;
            this.levelLabels=levelLabels;
        }

        @Override
        protected String getReqString() {
            return MJson4.updateTeacherLabelsReq(teacherUuid,normalLabels,levelLabels);
        }

        @Override
        protected VoTA getRspObject(String jsonStr) {
            return MJson4.updateTeacherLabelsRsp(jsonStr);
        }

        @Override
        protected void onResult(VoTA obj) {
            // A non-null response returns RESULT_OK with an empty intent and closes the screen. A
            // null response leaves the screen open with the edits in place.
            if (obj != null) {
                Intent intent=new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        @Override
        protected void onErr(String errMsg) {
            // Errors are handled entirely by the base callback.
            super.onErr(errMsg);
        }
    }

    /**
     * Fetches the label catalog offered in the picker popup.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoTA> {
        String teacherUuid;

        public DataSynCallBack3(Context mContext, String teacherUuid) {
            super(mContext);
            this.teacherUuid=teacherUuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.getLabelsReq(teacherUuid);
        }

        @Override
        protected VoTA getRspObject(String jsonStr) {
            return MJson4.getLabelsRsp(jsonStr);
        }

        @Override
        protected void onResult(VoTA obj) {
            if (obj != null) {
                // Each non-null response stores the catalog and creates and shows a new popup
                // window.
                returnMap=obj.getReturnMap();
                showLevelAdd();
            }
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the teacher-info and catalog requests by their tags when the screen is destroyed.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag3);
    }





}
