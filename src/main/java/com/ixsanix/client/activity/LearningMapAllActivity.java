/*
 * Fetches the full list of levels through MHomePageData and shows each level as a row with a cover
 * image, an "L" plus level label and a description. DataSynCallBack2 stores the reply in returnMap
 * and binds MapAllAdapter to returnMap's own list, so the click handler's position indexes the
 * same list. Tapping a row whose level is neither 0 nor 12 opens LearningTasksActivity at that
 * level's first unit and closes this screen. Levels 0 and 12 open an external page through
 * AdvertisementUtil instead.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.AdvertisementUtil;
import com.ixsanix.client.vo.VoLearnMap;
import com.ixsanix.client.widget.GradingListview;

import java.util.ArrayList;

public class LearningMapAllActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Key passed to MHomePageData when posting and again when stopping in onDestroy; both uses
     * must match.
     */
    private final String threadTag = "learningMapAll";
    private MapAllAdapter mapAllAdapter;
    /**
     * Set only in onResult; the item click handler reads it, so taps depend on a reply having
     * arrived.
     */
    private VoLearnMap.ReturnMap returnMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearningMapAllActivity";

        setContentView(R.layout.activity_learning_map_all);
        initView();
        initListener();
        requestData();
    }

    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this));
    }

    private void initView() {
        TextView text = (TextView) findViewById(R.id.action_text);
        text.setText("全部级别");

    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        ((GradingListview) findViewById(R.id.learn_map_all_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: a row with level 5 opens LearningTasksActivity with learn_tasks_level 5
                // and learn_tasks_unit taken from units.get(0), so the row needs at least one
                // unit. Rows with level 0 or 12 take the else branch.
                if (returnMap.getList().get(position).getLevel() != 0 && returnMap.getList().get(position).getLevel() != 12) {
                    Intent intent = new Intent(LearningMapAllActivity.this, LearningTasksActivity.class);
                    intent.putExtra("learn_tasks_level", returnMap.getList().get(position).getLevel());
                    intent.putExtra("learn_tasks_unit", returnMap.getList().get(position).getUnits().get(0).getUnit());
                    startActivity(intent);
                    // Closing this screen removes it from the back stack, so going back from the
                    // tasks screen skips the level list.
                    finish();
                } else {
                    AdvertisementUtil.go(LearningMapAllActivity.this, "https://www.course-partner.example/?utm_from=app_ad");
                }
            }
        });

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
     * Wraps the list from the reply. It holds the same list object as returnMap, so adapter
     * positions match returnMap.getList() positions.
     */
    class MapAllAdapter extends BaseAdapter {
        private ArrayList<VoLearnMap.ReturnMap.MapList> allList;
        private Context mContext;

        public MapAllAdapter(ArrayList<VoLearnMap.ReturnMap.MapList> allList, Context mContext) {
            this.allList = allList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows rather than failing.
            return allList != null ? allList.size() : 0;
        }

        @Override
        public VoLearnMap.ReturnMap.MapList getItem(int position) {
            return allList != null ? allList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            // A new row is inflated when there is no view to reuse or the view carries no holder.
            // Otherwise the child views cached in the tag are reused, which avoids repeated
            // lookups.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_learning_map_all, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.item_learning_map_all = (RelativeLayout) convertView.findViewById(R.id.item_learning_map_all);
                viewHolder.item_learning_map_all_level = (TextView) convertView.findViewById(R.id.item_learning_map_all_level);
                viewHolder.item_learning_map_all_con = (TextView) convertView.findViewById(R.id.item_learning_map_all_con);
                viewHolder.item_learning_map_all_ph = (ImageView) convertView.findViewById(R.id.item_learning_map_all_ph);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            // Loads the cover into the row with a default placeholder image and a corner radius
            // taken from the button_corner20 dimension.
            ZZImageLoader.getInstance(mContext).displayImage(viewHolder.item_learning_map_all_ph, allList.get(position).getCover(), R.drawable.image_default_0, mContext.getResources().getDimensionPixelSize(R.dimen.button_corner20));
            // Example: level 3 shows as "L3".
            viewHolder.item_learning_map_all_level.setText("L" + allList.get(position).getLevel());
            viewHolder.item_learning_map_all_con.setText(allList.get(position).getContent());
            // A disabled entry hides only the inner layout, so it still counts in getCount and
            // keeps its position. Both branches are needed because a recycled row may have been
            // hidden for an earlier entry.
            if (allList.get(position).isDisabled()) {
                viewHolder.item_learning_map_all.setVisibility(View.GONE);
            } else {
                viewHolder.item_learning_map_all.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ItemViewHolder {
            RelativeLayout item_learning_map_all;
            TextView item_learning_map_all_level;
            TextView item_learning_map_all_con;
            ImageView item_learning_map_all_ph;

        }
    }

    /**
     * Supplies the all-levels request body from MJson3 and parses the reply text into a
     * VoLearnMap; onResult binds it.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnMap> {
        public DataSynCallBack2(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson3.getAllGradeReq();
        }

        @Override
        protected VoLearnMap getRspObject(String rspStr) {
            return MJson3.getAllGradeRsp(rspStr);
        }

        @Override
        protected void onResult(VoLearnMap rsp) {
            // A null reply does nothing. Otherwise each reply replaces returnMap and gets a new
            // adapter.
            if (rsp != null) {
                returnMap = rsp.getReturnMap();
                mapAllAdapter = new MapAllAdapter(returnMap.getList(), LearningMapAllActivity.this);
                ((ListView) findViewById(R.id.learn_map_all_list)).setAdapter(mapAllAdapter);
                mapAllAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
        }


    }

}
