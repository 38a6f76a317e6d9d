/*
 * Shows the current teacher's own profile page. Each time the screen resumes it posts a
 * teacher-info request. The callback writes the returned map into UserCache and then fills the
 * header, the hour and praise counts, the introduction, two tag flows, the qualification text with
 * its images, and the list of normal-label groups. Two tab texts switch which of two containers is
 * visible and swap their highlight colours. The inner adapters are created inside the callback, so
 * they exist only after a non-null result arrives.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoSelectTeacher;
import com.ixsanix.client.frame.util.UserCache;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.widget.GradingListview;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class SelectTeacherProfile2Activity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Request tag shared by requestData and onDestroy, so both refer to the same piece of work in
     * MHomePageData.
     */
    private final String threadTag = "selectTeacher";
    /**
     * Holds the tag adapter most recently built in LevelAdapter.getView; each row bind overwrites
     * it, so it only ever refers to the last bound row.
     */
    private TagAdapter nomalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "SelectTeacherProfileActivity";
        setContentView(R.layout.activity_select_teacher_profile);
        init();
        initView();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the profile is requested again every time
        // the screen comes back to the foreground, including after EditInfoActivity closes.
        requestData();
    }

    private void requestData() {
        // Stopping the tag before posting keeps a new resume from running alongside a request
        // still pending under the same tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this));
    }

    private void initView() {
        TextView titleView = findViewById(R.id.action_text);
        titleView.setText("个人简介");

        View btView = findViewById(R.id.select_teacher_profile_bt);
        // The bottom action button from the shared layout is hidden on this page; only the edit
        // entry gets a click listener here.
        btView.setVisibility(View.GONE);
        findViewById(R.id.v_edit_info).setOnClickListener(this);
    }

    private void initListener() {
        findViewById(R.id.select_teacher_profile_left).setOnClickListener(this);
        findViewById(R.id.select_teacher_profile_right).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MHomePageData.getInstance().stopRunning(threadTag);
    }

    private void init() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.v_edit_info) {
            EditInfoActivity.Companion.launch(this);
        } else if (id == R.id.select_teacher_profile_left) {
            // Left tab: shows the left container, hides the right one, and colours the left text
            // han_6FCFEB and the right text han_333333; the right branch below does the mirror
            // image.
            findViewById(R.id.select_teacher_profile_left_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.select_teacher_profile_right_ll).setVisibility(View.GONE);
            TextView textView = findViewById(R.id.select_teacher_profile_left);
            textView.setTextColor(getResources().getColor(R.color.han_6FCFEB));
            textView = findViewById(R.id.select_teacher_profile_right);
            textView.setTextColor(getResources().getColor(R.color.han_333333));
        } else if (id == R.id.select_teacher_profile_right) {
            findViewById(R.id.select_teacher_profile_right_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.select_teacher_profile_left_ll).setVisibility(View.GONE);
            TextView textView = findViewById(R.id.select_teacher_profile_right);
            textView.setTextColor(getResources().getColor(R.color.han_6FCFEB));
            textView = findViewById(R.id.select_teacher_profile_left);
            textView.setTextColor(getResources().getColor(R.color.han_333333));
        } else if (id == R.id.back) {
            // The back view simply closes the screen; onDestroy then stops the tagged request.
            finish();
        }
    }

    /**
     * Supplies the teacher-info request string and the parser for its JSON; onResult receives the
     * parsed VoSelectTeacher and fills the page.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {

        public DataSynCallBack2(Context mContext) {
            super(mContext);
        }

        @Override
        protected String getReqString() {
            return MJson4.teacherGetTeacherInfoReq();
        }

        @Override
        protected VoSelectTeacher getRspObject(String json) {
            return MJson4.teacherGetTeacherInfoRsp(json);
        }

        @Override
        protected void onResult(VoSelectTeacher vo) {
            // A null result skips every update, so the views keep whatever they showed before.
            if (vo != null) {
                // The user cache is refreshed from the same return map before any view is filled,
                // so other screens that read UserCache see the fetched values.
                UserCache.INSTANCE.refreshUserBean(vo.getReturnMap());

                ImageView headImageView = findViewById(R.id.select_teacher_profile_image);
                ZZImageLoader.getInstance(SelectTeacherProfile2Activity.this).displayHead(headImageView, vo.getReturnMap().getAvatarUrl(), R.drawable.image_default_head);
                TextView nickView = findViewById(R.id.select_teacher_profile_name);
                nickView.setText(vo.getReturnMap().getNickName());


                TextView count = findViewById(R.id.select_teacher_profile_content1);
                // The raw count is joined into a fixed sentence with an hours unit, e.g. a count
                // of 12 is shown between the two fixed phrases as "…12…".
                count.setText("已在平台上课" + vo.getReturnMap().getCount() + "小时");

                TextView praise = findViewById(R.id.select_teacher_profile_content2);
                praise.setText("获得" + vo.getReturnMap().getPraise() + "条好评");

                TextView intr = findViewById(R.id.select_teacher_profile_intr);
                intr.setText(vo.getReturnMap().getIntroduction());

                TagFlowLayout flowLayout = findViewById(R.id.item_flag);
                // Level labels go into a flow layout; each tag view is inflated fresh with no
                // parent, one per label string.
                flowLayout.setAdapter(new TagAdapter<String>(vo.getReturnMap().getLevelLabelList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_teacher_profile_flag, null);
                        tv.setText(s);
                        return tv;
                    }
                });

                TagFlowLayout sLayout = findViewById(R.id.item_scope);
                // Scope strings use a different item layout from the level labels above, so the
                // two tag rows can look different.
                sLayout.setAdapter(new TagAdapter<String>(vo.getReturnMap().getScope()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_select_teacher_detail_flag, null);
                        tv.setText(s);
                        return tv;
                    }
                });

                TextView content = findViewById(R.id.select_teacher_profile_cont);
                content.setText(vo.getReturnMap().getQualification().getContent());

                com.ixsanix.client.widget.GradingListview gradingListview = findViewById(R.id.select_teacher_profile_pic);
                // The qualification image URL array goes to TeacherPicAdapter, which reports zero
                // rows when the array is null.
                TeacherPicAdapter adapter = new TeacherPicAdapter(SelectTeacherProfile2Activity.this, vo.getReturnMap().getQualification().getList());
                gradingListview.setAdapter(adapter);

                GradingListview nomal = findViewById(R.id.level_nomal);
                // Each normal-label group becomes one row of LevelAdapter, showing the group name
                // plus its own flow of tag names.
                LevelAdapter nadapter = new LevelAdapter(SelectTeacherProfile2Activity.this, vo.getReturnMap().getNormalLabelList());
                nomal.setAdapter(nadapter);
            }
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
        }
    }

    /**
     * List adapter that shows one image per qualification URL, using a view holder to reuse
     * inflated rows.
     */
    class TeacherPicAdapter extends BaseAdapter {
        private Context context;
        private String[] picString;

        public TeacherPicAdapter(Context context, String[] taskslist) {
            this.context = context;
            this.picString = taskslist;
        }

        @Override
        public int getCount() {
            // A null array yields zero rows, so getView is not asked for any position.
            return picString != null ? picString.length : 0;
        }

        @Override
        public String getItem(int arg0) {
            return picString != null ? picString[arg0] : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder_OnlineCourse holder;
            // A recycled view is reused only if it already carries a holder tag; otherwise a new
            // row is inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_teacher_detail_image, parent, false);
                holder = new ItemViewHolder_OnlineCourse();
                holder.item_image = convertView.findViewById(R.id.item_image);
                convertView.setTag(holder);
            }
            // Loads the URL at this position into the holder's image, with image_default_0 as the
            // placeholder.
            ZZImageLoader.getInstance(context).displayImage(holder.item_image, picString[position], R.drawable.image_default_0);

            return convertView;
        }

        class ItemViewHolder_OnlineCourse {
            private ImageView item_image;
        }
    }

    /**
     * Adapter for normal-label groups; each row shows the group name and a TagFlowLayout of the
     * names in that group's sub-list.
     */
    class LevelAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<VoSelectTeacher.ReturnMap.NormalLabelList> taskslist;

        public LevelAdapter(Context context, ArrayList<VoSelectTeacher.ReturnMap.NormalLabelList> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoSelectTeacher.ReturnMap.NormalLabelList getItem(int arg0) {
            return taskslist != null ? taskslist.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_level, parent, false);
                holder = new ItemViewHolder();
                holder.item_normal_text = (TextView) convertView.findViewById(R.id.item_normal_text);
                holder.item_normal_tf = (TagFlowLayout) convertView.findViewById(R.id.item_normal_tf);

                convertView.setTag(holder);
            }
            // Flattens the group's sub-list into an array of names, e.g. a sub-list of three
            // entries gives a three-element array of their getName values, in order.
            String[] strings = new String[taskslist.get(position).getList().size()];
            for (int i = 0; i < taskslist.get(position).getList().size(); i++) {
                strings[i] = taskslist.get(position).getList().get(i).getName();
            }

            // A new tag adapter is built on every bind, so a recycled row always gets the tags of
            // its current position.
            nomalAdapter = new TagAdapter<String>(strings) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_teacher_profile_flag, null);
                    tv.setText(s);
                    return tv;
                }
            };
            holder.item_normal_tf.setAdapter(nomalAdapter);
            taskslist.get(position).getList();
            String name = taskslist.get(position).getName();
            // The row title is set after the tags; both come from the same position's group.
            holder.item_normal_text.setText(name);
            return convertView;
        }

        class ItemViewHolder {
            TagFlowLayout item_normal_tf;
            TextView item_normal_text;
        }
    }
}
