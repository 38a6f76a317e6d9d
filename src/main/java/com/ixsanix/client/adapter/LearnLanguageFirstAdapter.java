/*
 * Drives a two-level expandable list for the listening-and-speaking exercise: each group header
 * shows an HTML-formatted string from groups, and each child row shows one string from children
 * plus recording controls. groups, children and score are all indexed by group position, so
 * children[i] and score.get(i) belong to groups.get(i). Whether a group's score string is empty
 * decides if its child rows are drawn in the recorded state, with score, playback and tip labels
 * from voiceTips, or in the unrecorded state with those parts hidden. The three button callbacks
 * report taps to the host, which calls refresh to redraw a group after its data changes.
 */
package com.ixsanix.client.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.util.List;

/*------听说--------*/
public class LearnLanguageFirstAdapter extends BaseExpandableListAdapter {

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the adapter; any message it receives, whatever its content, just triggers
     * notifyDataSetChanged on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };
    private LayoutInflater mInflater;

    /**
     * Callbacks for the record, replay and play-recording buttons; each may stay null, in which
     * case the matching tap does nothing.
     */
    private OnButtonClickListener mlistener;

    //record
    public interface OnButtonClickListener {
        void onButtonClick(View view, int position);
    }
    public void setmOnListener(OnButtonClickListener mlistener) {
        this.mlistener = mlistener;
    }

    //replay
    private OnButtonClickListener2 mlistener2;
    public interface OnButtonClickListener2 {
        void onButtonClick2(View view, int position);
    }
    public void setmOnListener2(OnButtonClickListener2 mlistener2) {
        this.mlistener2 = mlistener2;
    }

    //play recording
    private OnButtonClickListener3 mlistener3;
    public interface OnButtonClickListener3 {
        void onButtonClick3(View view, int position);
    }
    public void setmOnListener3(OnButtonClickListener3 mlistener3) {
        this.mlistener3 = mlistener3;
    }

    /**
     * Group titles; getGroupCount is their size, so children and score must each have at least
     * this many entries.
     */
    public List<String> groups;
    /**
     * Child strings per group; a group's row count is the length of its inner array, so each inner
     * array must be non-null.
     */
    public String[][] children;
    /**
     * One score string per group; an empty string marks a group with no recording yet, and any
     * other text is shown as the score.
     */
    private List<String> score;
    /**
     * Source of the label texts: tips 1 and 2 label the two sound views, tip 5 is the state text
     * after recording and tip 3 the state text before.
     */
    VoLearnTasksWord.ReturnMap.VoiceTips voiceTips;

    public LearnLanguageFirstAdapter(List<String> groups, String[][] children, List<String> score,VoLearnTasksWord.ReturnMap.VoiceTips voiceTips) {
        this.groups = groups;
        this.children = children;
        this.score = score;
        this.voiceTips = voiceTips;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    /**
     * IDs are just positions within a group, which hasStableIds reports as stable, so they hold
     * only while children are not reordered.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    /**
     * Binds one child row. The holder cached in the view's tag saves repeated findViewById calls
     * when the list recycles a row, and listeners are set again on every bind so they capture the
     * current groupPosition rather than the one the recycled view was first built for.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_learn_language_content, parent, false);

            childHolder = new ViewHolderItem();
            childHolder.item_learn_language_first_num = (TextView) convertView
                    .findViewById(R.id.item_learn_language_first_num);
            childHolder.head_pic = (ImageView) convertView.findViewById(R.id.head_pic);
            childHolder.record = (ImageView) convertView.findViewById(R.id.record);
            childHolder.recordPlay = (ImageView) convertView.findViewById(R.id.record_play);
            childHolder.state = (TextView) convertView.findViewById(R.id.state);
            childHolder.recordScore = (TextView) convertView.findViewById(R.id.score);
            childHolder.original_sound = (TextView) convertView.findViewById(R.id.original_sound);
            childHolder.My_record = (TextView) convertView.findViewById(R.id.My_record);
            childHolder.recordScoreBg = (ImageView) convertView.findViewById(R.id.score_bg);

            childHolder.video_replay = (ImageView) convertView.findViewById(R.id.video_replay);
            childHolder.sound_left = (LinearLayout) convertView.findViewById(R.id.sound_left);
            childHolder.sound_right = (RelativeLayout) convertView.findViewById(R.id.sound_right);
            childHolder.record_play_parent = (FrameLayout) convertView.findViewById(R.id.record_play_parent);
            childHolder.item_learn_language_first_progress = (LinearLayout) convertView.findViewById(R.id.item_learn_language_first_progress);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewHolderItem) convertView.getTag();
        }

        childHolder.item_learn_language_first_num
                .setText(getChild(groupPosition, childPosition).toString());

        // Every child row shows the same head picture from MDataBase.HEADURL, falling back to the
        // default head drawable.
        ZZImageLoader.getInstance(parent.getContext()).displayHead(childHolder.head_pic, MDataBase.HEADURL, R.drawable.image_default_head);

        // The whole row, not the tapped button, is passed to the callbacks so the host can reach
        // the row's other views; the position passed is groupPosition, not childPosition.
        final View finalConvertView = convertView;
        childHolder.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener != null) {
                    mlistener.onButtonClick(finalConvertView, groupPosition);

                }
            }
        });
        childHolder.video_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener2 != null) {
                    mlistener2.onButtonClick2(finalConvertView, groupPosition);

                }
            }
        });
        childHolder.recordPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener3 != null) {
                    mlistener3.onButtonClick3(finalConvertView, groupPosition);

                }
            }
        });
        // Example: with score entry "85" for this group the row shows the playback frame, replay
        // button, both sound views, the score text "85" and the progress view, with state set to
        // tip 5; with "" those parts are hidden and state shows tip 3.
        if (!score.get(groupPosition).equals("")) {
            childHolder.record_play_parent.setVisibility(View.VISIBLE);
            childHolder.video_replay.setVisibility(View.VISIBLE);
            childHolder.original_sound.setText(voiceTips.getVoiceTips1());
            childHolder.My_record.setText(voiceTips.getVoiceTips2());
            childHolder.sound_left.setVisibility(View.VISIBLE);
            childHolder.sound_right.setVisibility(View.VISIBLE);
            childHolder.recordScore.setText(score.get(groupPosition));
            childHolder.item_learn_language_first_progress.setVisibility(View.VISIBLE);
            childHolder.state.setText(voiceTips.getVoiceTips5());
        } else {
            childHolder.state.setText(voiceTips.getVoiceTips3());
            childHolder.video_replay.setVisibility(View.GONE);
            childHolder.sound_left.setVisibility(View.GONE);
            childHolder.sound_right.setVisibility(View.GONE);
            childHolder.record_play_parent.setVisibility(View.GONE);
            childHolder.item_learn_language_first_progress.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds a group header, reusing the holder cached in the tag the same way getChildView does.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_learn_language_head, parent, false);

            groupHolder = new ViewHolderGroup();
            groupHolder.item_learn_language_first_title = (TextView) convertView
                    .findViewById(R.id.item_learn_language_first_title);
            groupHolder.item_learn_language_first_top = (RelativeLayout) convertView
                    .findViewById(R.id.item_learn_language_first_top);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }

        // An expanded header gets the white background and a collapsed one main_background; both
        // branches set it, so a recycled header never keeps the wrong colour.
        if (isExpanded) {
            groupHolder.item_learn_language_first_top.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
        } else {
            groupHolder.item_learn_language_first_top.setBackgroundColor(parent.getContext().getResources().getColor(R.color.main_background));
        }
        // Html.fromHtml parses the group string, so markup tags in it are rendered as styling
        // rather than shown as text.
        groupHolder.item_learn_language_first_title.setText(Html.fromHtml(groups.get(groupPosition)));


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class ViewHolderGroup {
        private TextView item_learn_language_first_title;
        private RelativeLayout item_learn_language_first_top;
    }

    private static class ViewHolderItem {
        private TextView item_learn_language_first_num;
        private ImageView head_pic;
        private ImageView record;
        private ImageView recordPlay;//播放标志
        private TextView recordScore;//得分
        private TextView original_sound;//原音
        private TextView My_record;//我的录音
        private TextView state;
        private ImageView video_replay;
        private LinearLayout sound_left;
        private RelativeLayout sound_right;
        private FrameLayout record_play_parent;
        private ImageView recordScoreBg;//得分背景
        private LinearLayout item_learn_language_first_progress;
    }

    /**
     * Redraws a group after its data has changed. notifyDataSetChanged is not called directly but
     * queued on handler, so it runs in a later message on the handler's thread; the collapse and
     * expand run at once and make the group's children be laid out again, leaving the group
     * expanded whatever its state before.
     */
    public void refresh(ExpandableListView expandableListView, int groupPosition) {
        handler.sendMessage(new Message());
        expandableListView.collapseGroup(groupPosition);
        expandableListView.expandGroup(groupPosition);
    }
}
