/*
 * Shows the word list of one level and unit. Level and unit come from the launch intent, are saved
 * through SpSet and are sent with the request. The reply is stored in returnMap, and showDetail
 * builds the list and bottom buttons from it. The choose button sets flag and reveals a checkbox
 * on each row; each tick is written to the matching entry in returnMap's list, and changeButton
 * then rebuilds idList and recolours the confirm button. Every action button opens
 * LearnTasksWordActivity with level, unit and button-specific extras, while cancel clears flag and
 * calls showDetail to reset all ticks.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.GradingListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 词单
 */
public class LearningTableActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Key passed to MHomePageData when posting; requestData stops any earlier work under the same
     * key first.
     */
    private final String threadTag = "LearningTable";

    /**
     * Last reply. showDetail, changeButton and the checkbox listeners all read or write its list,
     * so tick state lives in one place.
     */
    private VoLearnTasksWord.ReturnMap returnMap;

    /**
     * Ids of ticked words in list order. changeButton rebuilds it on every tick change, and
     * confirm sends it.
     */
    private ArrayList<Integer> idList;

    private TasksListAdapter tasksListAdapter;

    /**
     * Level from the intent, or 0 when the extra is missing.
     */
    private int level;

    /**
     * Unit from the intent, or 0 when the extra is missing.
     */
    private int unit = 0;
    /**
     * True while multi-select mode is on; getView reads it to show or hide each row's checkbox.
     */
    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearningTableActivity";

        setContentView(R.layout.activity_learn_table);
        init();
        initView();
        initListener();
        requestData();
    }

    /**
     * Must run before requestData because the request is built from level and unit. Both values
     * are also saved to SpSet as strings; for example, level 3 and unit 2 are stored as "3" and
     * "2".
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            level = intent.getIntExtra("learn_tasks_level", 0);
            unit = intent.getIntExtra("learn_tasks_unit", 0);
            SpSet.get().setLearnLevel(String.valueOf(level));
            SpSet.get().setLearnUnit(String.valueOf(unit));


        }


    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learn_table_left).setOnClickListener(this);
        findViewById(R.id.learn_table_right).setOnClickListener(this);
        findViewById(R.id.learn_table_one).setOnClickListener(this);
        findViewById(R.id.learn_table_cancel).setOnClickListener(this);
        findViewById(R.id.learn_table_confirm).setOnClickListener(this);

    }

    private void initView() {
        TextView text = (TextView) findViewById(R.id.action_text);

        text.setText("Vocabulary List");
    }


    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        // The callback receives the level and unit values current at post time.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, level, unit));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens the word screen for this level and unit with learn_tasks_unfinished false.
            case R.id.learn_table_left:
                Intent mIntent = new Intent(LearningTableActivity.this, LearnTasksWordActivity.class);
                mIntent.putExtra("learn_tasks_level", level);
                mIntent.putExtra("learn_tasks_unit", unit);
                mIntent.putExtra("learn_tasks_unfinished", false);
                mIntent.putExtra("learn_tasks_word_end", "0");
                startActivity(mIntent);


                break;
            // Acts only when isDisabled is true, the same case in which showDetail makes this
            // button visible. It differs from the left button only by learn_tasks_unfinished true.
            case R.id.learn_table_right:
                if (returnMap.isDisabled() == true) {
                    Intent mIntent1 = new Intent(LearningTableActivity.this, LearnTasksWordActivity.class);
                    mIntent1.putExtra("learn_tasks_level", level);
                    mIntent1.putExtra("learn_tasks_unit", unit);
                    mIntent1.putExtra("learn_tasks_unfinished", true);
                    mIntent1.putExtra("learn_tasks_word_end", "0");
                    startActivity(mIntent1);
                }

                break;
            // Shown when isDisabled is false; it sends the same extras as the left button.
            case R.id.learn_table_one:


                Intent mIntent2 = new Intent(LearningTableActivity.this, LearnTasksWordActivity.class);
                mIntent2.putExtra("learn_tasks_level", level);
                mIntent2.putExtra("learn_tasks_unit", unit);
                mIntent2.putExtra("learn_tasks_unfinished", false);
                mIntent2.putExtra("learn_tasks_word_end", "0");
                startActivity(mIntent2);

                break;
            // Leaves multi-select mode. The choose button is enabled again, and showDetail
            // rebuilds the list, which clears every tick and restores the normal bottom bar.
            case R.id.learn_table_cancel:
                flag = false;
                findViewById(R.id.learn_table_choose).setEnabled(true);
                showDetail();

                break;
            // Sends idList as rebuilt by the last changeButton call, along with level and unit.
            case R.id.learn_table_confirm:

                Intent mIntent4 = new Intent(LearningTableActivity.this, LearnTasksWordActivity.class);
                mIntent4.putExtra("learn_tasks_level", level);
                mIntent4.putExtra("learn_tasks_unit", unit);
                mIntent4.putExtra("learn_tasks_list", idList);
                mIntent4.putExtra("learn_tasks_unfinished", false);
                mIntent4.putExtra("learn_tasks_word_end", "0");
                startActivity(mIntent4);

                break;
        }
    }

    /**
     * Rebuilds idList from scratch by walking returnMap's list in order and counting unticked
     * entries in i. Any ticked entry sets the confirm button to the dark background; only when
     * every entry is unticked does it switch to grey.
     */
    private void changeButton() {
        idList = new ArrayList<>();
        int i = 0;
        for (int k = 0; k < returnMap.getList().size(); k++) {
            if (returnMap.getList().get(k).isCheckbox()) {
                ((TextView) findViewById(R.id.learn_table_confirm)).setBackgroundResource(R.drawable.bg_button_333333_right);
                idList.add(returnMap.getList().get(k).getId());
            }

            if (!returnMap.getList().get(k).isCheckbox()) {
                i++;//在循环的时候检测有几个没有被选中，如果全部都没有选中就让他变灰，只要有一个被选中就变黑
            }
        }

        // Example: with 4 words and one ticked, i is 3 and the button stays dark; with none
        // ticked, i is 4, which equals the size, so it turns grey. An empty list also turns grey,
        // since 0 equals 0.
        if (i == returnMap.getList().size()) {
            ((TextView) findViewById(R.id.learn_table_confirm)).setBackgroundResource(R.drawable.bg_button_999999_right);

        }
        Log.i("idList", "idList" + idList);


    }

    /**
     * Keeps its own copies of level and unit so the request uses the values passed at post time.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int level;
        int unit;

        public DataSynCallBack2(Context context, int level, int unit) {
            super(context);
            this.level = level;
            this.unit = unit;
        }

        @Override
        protected String getReqString() {
            return MJson3.getVocabularyTableReq(level, unit);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String rspStr) {
            return MJson3.getVocabularyTableRsp(rspStr);

        }

        @Override
        protected void onResult(VoLearnTasksWord rsp) {
            // A null reply leaves the screen unchanged; otherwise the reply is stored and the
            // whole list view is rebuilt.
            if (rsp != null) {
                returnMap = rsp.getReturnMap();
                showDetail();


            }
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
        }


    }

    /**
     * Rebuilds the screen from returnMap: it sets the title, clears all ticks, sets a new adapter
     * and shows the normal bottom bar. It then picks the buttons by isDisabled and wires the
     * choose button. It runs after each reply and again on cancel.
     */
    private void showDetail() {


        GradingListview listview = (GradingListview) findViewById(R.id.listview_learn_table);
        ((TextView) findViewById(R.id.learn_table_center)).setText(returnMap.getTitle());
        List<Boolean> mCheckList = new ArrayList<>();
        // Each entry's tick is reset so a rebuilt list always starts unticked, including after
        // cancel.
        for (int i = 0; i < returnMap.getList().size(); i++) {
            mCheckList.add(false);
            returnMap.getList().get(i).setCheckbox(false);
        }
        // The adapter gets the same list object as returnMap, so a row position indexes
        // returnMap.getList() in the checkbox listener.
        tasksListAdapter = new TasksListAdapter(LearningTableActivity.this, returnMap.getList());
        tasksListAdapter.setData(returnMap.getList());
        listview.setAdapter(tasksListAdapter);

        // Each rebuild returns to the normal bar and hides the multi-select bar.
        findViewById(R.id.learn_table_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.learn_table_choose_bottom).setVisibility(View.GONE);

        // When isDisabled is false only the single button is shown; when it is true the left and
        // right pair is shown instead.
        if (returnMap.isDisabled() == false) {
            ((TextView) findViewById(R.id.learn_table_one)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.learn_table_left)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.learn_table_right)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.learn_table_one)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.learn_table_left)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.learn_table_right)).setVisibility(View.VISIBLE);
        }

        // 进入多选模式
        findViewById(R.id.learn_table_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choose button stays disabled until cancel re-enables it.
                // notifyDataSetChanged redraws the rows, so getView sees flag as true and shows
                // the checkboxes.
                flag = true;
                findViewById(R.id.learn_table_choose).setEnabled(false);
                findViewById(R.id.learn_table_choose_bottom).setVisibility(View.VISIBLE);
                findViewById(R.id.learn_table_bottom).setVisibility(View.GONE);
                tasksListAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Binds word rows from the reply list. Row checkboxes appear only while flag is true and write
     * their state back into returnMap's entries.
     */
    class TasksListAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<VoLearnTasksWord.ReturnMap.List> taskslist;
        private List<Boolean> mCheckedList;

        public TasksListAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.List> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        /**
         * Replaces the list without notifying; showDetail calls it before setAdapter, so no notify
         * is needed there.
         */
        public void setData(ArrayList<VoLearnTasksWord.ReturnMap.List> second) {
            this.taskslist = second;
        }


        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }


        @Override
        public VoLearnTasksWord.ReturnMap.List getItem(int position) {
            return taskslist != null ? taskslist.get(position) : null;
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
                convertView = LayoutInflater.from(context).inflate(R.layout.item_learn_table_list, parent, false);
                holder = new ItemViewHolder_OnlineCourse();
                holder.item_learn_table_ll = (RelativeLayout) convertView.findViewById(R.id.item_learn_table_ll);
                holder.item_learn_table_image = (ImageView) convertView.findViewById(R.id.item_learn_table_image);
                holder.item_learn_table_text = (TextView) convertView.findViewById(R.id.item_learn_table_text);
                holder.item_learn_table_check = (CheckBox) convertView.findViewById(R.id.item_learn_table_check);
                convertView.setTag(holder);
            }


            // Rows alternate between two background colours by even and odd position. Both
            // branches are set because recycled rows keep their old colour.
            if (position % 2 == 0) {
                holder.item_learn_table_ll.setBackgroundColor(getResources().getColor(R.color.han_FFFFFF));
            } else {
                holder.item_learn_table_ll.setBackgroundColor(getResources().getColor(R.color.han_F4F4F4));
            }
            // Loads the word picture with 0 passed for both the placeholder and the corner value.
            ZZImageLoader.getInstance(LearningTableActivity.this).displayImage(holder.item_learn_table_image, taskslist.get(position).getPictrueUrl(), 0, 0);
            holder.item_learn_table_text.setText(taskslist.get(position).getWord());
            if (flag == true) {
                holder.item_learn_table_check.setVisibility(View.VISIBLE);
                // 复用的View上还挂着旧位置的监听，先移除再恢复勾选状态
                holder.item_learn_table_check.setOnCheckedChangeListener(null);
                holder.item_learn_table_check.setChecked(taskslist.get(position).isCheckbox());
                holder.item_learn_table_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stores the tick in returnMap's list at this row's position. Because the
                        // listener is replaced on every bind, the position always refers to the
                        // row's current entry.
                        returnMap.getList().get(position).setCheckbox(isChecked);
                        Log.i("itemcheck", "position" + String.valueOf(returnMap));

                        // Recomputes idList and the confirm button colour after every tick change.
                        changeButton();


                    }
                });


            } else {
                // Outside multi-select mode the checkbox is hidden, and each row bind hides the
                // multi-select bottom bar again.
                holder.item_learn_table_check.setVisibility(View.GONE);
                findViewById(R.id.learn_table_choose_bottom).setVisibility(View.GONE);
            }


            return convertView;
        }

        class ItemViewHolder_OnlineCourse {

            RelativeLayout item_learn_table_ll;
            ImageView item_learn_table_image;
            TextView item_learn_table_text;
            CheckBox item_learn_table_check;
        }


    }


}
