/*
 * Shows the spoken-practice task list for one level and unit. Both ints come from the launching
 * intent and go into a DataSynCallBack2 request, and the returned item list fills a
 * GradingListview through SelectAdapter. Only the rows at positions 0 and 1 get click handlers: a
 * row's picture starts its task, and its bottom image opens the recording screen once the item is
 * marked complete. Each handler that starts another screen also finishes this one.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.GradingListview;

import java.util.ArrayList;

/**
 * 口语训练首页页面
 */
public class LearnLanguageActivity extends BaseNewActivity implements OnClickListener {

    private final String threadTag = "learnLanguage";

    private VoLearnTasksWord.ReturnMap returnMap;

    /**
     * Defaults to 0 when the intent has no "learn_tasks_level" extra; it is passed unchanged to
     * the request and to every screen opened from the list.
     */
    private int level = 0;

    private int unit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnLanguageActivity";
        setContentView(R.layout.activity_learn_language);
        initView();
        init();
        initListener();
        requestData();
    }

    private void requestData() {
        // Stops whatever runs under this activity's tag before posting, the same tag onDestroy
        // stops.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, level, unit));
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent != null) {
                level = getIntent().getIntExtra("learn_tasks_level", 0);
                unit = getIntent().getIntExtra("learn_tasks_unit", 0);
            }
        }
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("Choose a task");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }

    /**
     * Wraps the list from the response; a null list yields zero rows.
     */
    class SelectAdapter extends BaseAdapter {
        private ArrayList<VoLearnTasksWord.ReturnMap.List> selectList;

        public SelectAdapter(ArrayList<VoLearnTasksWord.ReturnMap.List> listData) {
            this.selectList = listData;
        }

        @Override
        public int getCount() {
            return selectList != null ? selectList.size() : 0;
        }

        @Override
        public VoLearnTasksWord.ReturnMap.List getItem(int position) {
            return selectList != null ? selectList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup parent) {
            ItemViewHolder holder;
            // Recycled row views carry their holder as a tag, so inflation and view lookups happen
            // once per view.
            if (itemView != null && itemView.getTag() != null) {
                holder = (ItemViewHolder) itemView.getTag();
            } else {
                itemView = getLayoutInflater().inflate(R.layout.item_learn_language, parent, false);
                holder = new ItemViewHolder();
                holder.item_learn_language_pic = (ImageView) itemView.findViewById(R.id.item_learn_language_pic);
                holder.item_learn_language_bottom = (ImageView) itemView.findViewById(R.id.item_learn_language_bottom);
                itemView.setTag(holder);
            }
            final VoLearnTasksWord.ReturnMap.List bean = selectList.get(position);
            // Loads the row picture with a placeholder drawable and the dp_5 dimension converted
            // to pixels.
            ZZImageLoader.getInstance(LearnLanguageActivity.this).displayImage(
                    holder.item_learn_language_pic,
                    bean.getPictrueUrl(),
                    R.drawable.image_default_video_with_corner,
                    getResources().getDimensionPixelSize(R.dimen.dp_5));
            // Listeners are cleared first because a recycled view may still hold handlers from
            // another position. Rows other than 0 and 1, and row 0 when isDisabled() is false, end
            // up with none.
            holder.item_learn_language_pic.setOnClickListener(null);
            holder.item_learn_language_bottom.setOnClickListener(null);
            if (position == 0 && bean.isDisabled() == true) {
                holder.item_learn_language_pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LearnLanguageActivity.this, LearnLanguageFirstActivity.class);
                        intent.putExtra("learn_tasks_level", level);
                        intent.putExtra("learn_tasks_unit", unit);
                        startActivity(intent);
                        finish();
                    }
                });
                holder.item_learn_language_bottom.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The recording screen opens in "follow" mode only once isIfcomplete() is
                        // true; otherwise a toast is shown and the list stays open.
                        if (bean.isIfcomplete() == false) {
                            toast("Please finish the task");
                        } else {
                            Intent intent = new Intent(LearnLanguageActivity.this, LearnLanguageFollowRecordActivity.class);
                            intent.putExtra("learn_tasks_level", level);
                            intent.putExtra("learn_tasks_unit", unit);
                            intent.putExtra("learn_language_record", "follow");
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
            if (position == 1) {
                holder.item_learn_language_pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For row 1 the picture checks isDisabled() on every click. Type 2 opens
                        // the topic screen and type 3 the advanced one; any other type just
                        // finishes this activity.
                        if (bean.isDisabled() == true) {
                             //对话场景
                            if (bean.getType() == 2) {
                                Intent intent = new Intent(LearnLanguageActivity.this, LearnLanguageTopicActivity.class);
                                intent.putExtra("learn_tasks_level", level);
                                intent.putExtra("learn_tasks_unit", unit);
                                startActivity(intent);
                            } else if (bean.getType() == 3) {
                                Intent intent = new Intent(LearnLanguageActivity.this, LearnLanguageAdvancedActivity.class);
                                intent.putExtra("learn_tasks_level", level);
                                intent.putExtra("learn_tasks_unit", unit);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            toast("Please finish the previous task");
                        }
                    }
                });
                holder.item_learn_language_bottom.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isIfcomplete() == false) {
                            toast("Please finish the task");
                        } else {
                            Intent intent = new Intent(LearnLanguageActivity.this, LearnLanguageFollowRecordActivity.class);
                            intent.putExtra("learn_tasks_level", level);
                            intent.putExtra("learn_tasks_unit", unit);
                            // Same gate as row 0's bottom image, but opens the recording screen in
                            // "topic" mode.
                            intent.putExtra("learn_language_record", "topic");
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
            return itemView;
        }

        class ItemViewHolder {
            ImageView item_learn_language_pic;
            ImageView item_learn_language_bottom;
        }
    }

    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        /**
         * Copies of the activity's level and unit at the time the request is built.
         */
        int level;

        int unit;

        public DataSynCallBack2(Context context, int level, int unit) {
            super(context);
            this.level = level;
            this.unit = unit;
        }

        @Override
        protected String getReqString() {
            return MJson3.getSpokenContentReq(level, unit);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String jsonStr) {
            return MJson3.getSpokenContentRsp(jsonStr);
        }

        @Override
        protected void onResult(VoLearnTasksWord result) {
            if (result != null) {
                // Each result replaces the list's adapter with a new one built from the response's
                // list.
                returnMap = result.getReturnMap();
                GradingListview selectlist = (GradingListview) findViewById(R.id.learn_language_ls);
                SelectAdapter selectAdapter2 = new SelectAdapter(returnMap.getList());
                selectlist.setAdapter(selectAdapter2);
                selectAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        protected void onErr(String showMessage) {
            super.onErr(showMessage);
        }
    }
}
