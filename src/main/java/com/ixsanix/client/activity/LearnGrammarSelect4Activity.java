/*
 * Shows one grammar question with a picture, text and a grid of picture options, lets the learner
 * pick one, grades the pick on the device, then saves the answer and opens the screen for the next
 * question. The submit button takes two presses. The first press is allowed only once an option is
 * chosen (flag); it sets ifCom, so the adapter redraws the grid in graded colours and locks it.
 * The second press posts the answer through MHomePageData under threadTagSave. The callback reads
 * the server's next returnMap and picks the next activity from its question type, or opens the
 * completion screen when the task has ended.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.MyGridView;

import java.util.ArrayList;

public class LearnGrammarSelect4Activity extends BaseNewActivity implements View.OnClickListener {

    private SelectAdapter selectAdapter;
    private VoLearnTasksWord.ReturnMap returnMap;
    /**
     * True while an option is chosen; the option tap handler sets and clears it, and the first
     * submit press checks it before grading.
     */
    private boolean flag = false;
    /**
     * False until the first successful submit press; once true, getView paints graded colours and
     * locks the grid, and each later press sends the answer.
     */
    private boolean ifCom = false;
    /**
     * Id of the chosen option, taken at the first submit press and written again by getView for
     * the checked cell on each graded draw.
     */
    private int selectedId;
    private int paperId;
    /**
     * The same tag is used for the post, for the stop before each post and for the stop in
     * onDestroy, so all three refer to one request.
     */
    private final String threadTagSave = "learnGrammarSelectSave";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnGrammarSelect4Activity";
        setContentView(R.layout.learn_grammar_select4);
        // init loads returnMap and fills the grid, title and picture before the listeners are
        // attached, so the submit handler always finds a built adapter.
        initView();
        init();
        initListener();

    }

    private void init() {
        if (getIntent() != null) {
            // The question arrives as a serialized ReturnMap under learn_tasks_returnmap, the same
            // key this screen's callback uses when it opens the next question.
            returnMap = (VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_returnmap");
            initData();
        }
    }

    private void initData() {
        // The adapter keeps the question's own options list, so the check and select flags it sets
        // live on those option objects.
        selectAdapter = new SelectAdapter(returnMap.getQuestion().getOptions());
        final MyGridView gv = findViewById(R.id.learn_grammar_select_title_ls);
        gv.setAdapter(selectAdapter);
        selectAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.learn_grammar_4_title)).setText(returnMap.getQuestion().getContent());
        ZZImageLoader.getInstance(LearnGrammarSelect4Activity.this).setRoundedImage(returnMap.getQuestion().getPictrueUrl(), getResources().getDimensionPixelSize(R.dimen.button_corner10),
                3, R.drawable.learn_map_back, ((ImageView) findViewById(R.id.learn_grammar_4_pic)));
    }


    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learning_grammar_select_4_bt).setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("Language Points");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.learning_grammar_select_4_bt:
                // First press grades, second press sends; a press with nothing chosen only shows
                // the unfinished message and leaves ifCom false.
                if (!ifCom) {
                    if (!flag) {
                        toastInt(R.string.unfinished);
                        return;
                    }
                    // The grid redraws on its next layout pass, after ifCom is set below, so
                    // getView draws the graded colours. The answer is taken here, as the chosen
                    // option may be off screen.
                    selectedId = selectAdapter.getItem(selectAdapter.getSelectedPosition()).getId();
                    selectAdapter.notifyDataSetChanged();
                    ifCom = true;
                } else {
                    // The button stays disabled until the callback re-enables it, so repeated taps
                    // can't post again while the save runs.
                    findViewById(R.id.learning_grammar_select_4_bt).setEnabled(false);
                    // Any earlier save under the same tag is stopped before the new one is posted.
                    MHomePageData.getInstance().stopRunning(threadTagSave);
                    // The answer sent is the id of the checked option as a string, taken at the
                    // first press.
                    MHomePageData.getInstance().postData(threadTagSave, new saveDataSynCallBack2(this, returnMap.getPaperId(),
                            returnMap.getQuestion().getId(), returnMap.getQuestion().getSort(), String.valueOf(selectedId)));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the save started under threadTagSave as the screen is torn down.
        MHomePageData.getInstance().stopRunning(threadTagSave);
        super.onDestroy();
    }

    class SelectAdapter extends BaseAdapter {
        /**
         * -1 means no option is chosen; any other value is the grid position of the one chosen
         * option.
         */
        private int selectedPosition = -1;
        private ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Redraws the grid at once so the highlight follows the new position.
         */
        public SelectAdapter setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
            return this;
        }

        private boolean isAllItemEnable = true;

        /**
         * Every position reports the same state, so after disableAllItemChoser the grid treats all
         * options as disabled.
         */
        @Override
        public boolean isEnabled(int position) {
            return isAllItemEnable;
        }

        /**
         * Set to true on every graded draw and never reset, so from then on each draw also paints
         * the correct option green.
         */
        private boolean changePosition = false;

        /**
         * Called from getView on the first graded draw; its notify redraws the grid once more, and
         * the isAllItemEnable guard there keeps it from being called again.
         */
        public void disableAllItemChoser() {
            isAllItemEnable = false;
            notifyDataSetChanged();
        }

        public void enableItemChoser() {
            isAllItemEnable = true;
            notifyDataSetChanged();
        }

        public SelectAdapter(ArrayList<VoLearnTasksWord.ReturnMap.Question.Options> selectList) {
            this.selectList = selectList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid rather than a failure.
            return selectList != null ? selectList.size() : 0;
        }

        @Override
        public VoLearnTasksWord.ReturnMap.Question.Options getItem(int position) {
            return selectList != null ? selectList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ItemViewHolder {
            ImageView learn_listen_two_image;
            RelativeLayout learn_listen_two_r2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            // A recycled view without a holder tag is inflated anew, since the holder is what
            // supplies its child views.
            if ((convertView == null) || (convertView.getTag() == null)) {
                convertView = getLayoutInflater().inflate(R.layout.item_learn_listen_two, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.learn_listen_two_image = (ImageView) convertView.findViewById(R.id.learn_listen_two_image);
                viewHolder.learn_listen_two_r2 = (RelativeLayout) convertView.findViewById(R.id.learn_listen_two_r2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            final VoLearnTasksWord.ReturnMap.Question.Options item = selectList.get(position);
            // The option's name is passed as the image source loaded into the option cell.
            ZZImageLoader.getInstance(LearnGrammarSelect4Activity.this).displayImage(viewHolder.learn_listen_two_image, item.getName(), 0, getResources().getDimensionPixelSize(R.dimen.dp_10));

            // The check state is rebuilt from selectedPosition on every draw, so only the cell at
            // that position is checked; with -1 none is.
            if (position == selectedPosition) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
            viewHolder.learn_listen_two_r2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectAdapter.getSelectedPosition() == -1) {
                        //改变点击item的状态
                        selectAdapter.setSelectedPosition(position);
                    } else if (position == selectAdapter.getSelectedPosition()) {
                        //再次点击已选中的item则取消选中
                        selectAdapter.setSelectedPosition(-1);
                    } else {
                        //修改选中的item
                        selectAdapter.setSelectedPosition(position);
                    }

                    // Whether any option is chosen after this tap decides whether submit is
                    // allowed and whether the button looks active.
                    if (selectAdapter.getSelectedPosition() == -1) {
                        // Only the tapped option's select flag is written here; drawing uses the
                        // check flag, which comes from selectedPosition.
                        selectList.get(position).setSelect(false);
                        flag = false;
                        findViewById(R.id.learning_grammar_select_4_bt).setBackgroundResource(R.drawable.bg_learn_word_button_999999);
                    } else {
                        selectList.get(position).setSelect(true);
                        flag = true;
                        findViewById(R.id.learning_grammar_select_4_bt).setBackgroundResource(R.drawable.bg_learn_word_button10);
                    }
                }
            });
            // Graded drawing, for options with ids 11, 12 and 13 where the true id is 12 and 13
            // was chosen: 13 turns red, 12 green and 11 white. Had 12 been chosen, it alone would
            // be coloured, in green.
            if (ifCom) {
                changePosition = true;
                if (isAllItemEnable) {
                    selectAdapter.disableAllItemChoser();
                }
                if (selectList.get(position).isCheck()) {
                    // Keeps selectedId equal to the checked option's id, the same value onClick
                    // took at the first press.
                    selectedId = selectList.get(position).getId();
                    if (selectList.get(position).getId() == returnMap.getQuestion().getTrueOptionId()) {
                        viewHolder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                    } else {
                        viewHolder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_f67c75);
                    }
                } else {
                    viewHolder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                }
                // changePosition is already true here, so the correct option is painted green over
                // whatever background was set above.
                if (changePosition) {
                    if (selectList.get(position).getId() == returnMap.getQuestion().getTrueOptionId()) {
                        viewHolder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_28d1af);
                    }
                }
            } else {
                // Before grading, the chosen option gets the highlight background and every other
                // option white.
                if (selectList.get(position).isCheck()) {
                    viewHolder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_d6a679);
                } else {
                    viewHolder.learn_listen_two_r2.setBackgroundResource(R.drawable.bg_learn_word_button10_ffffff);
                }
            }
            // Disabled cells ignore taps, which freezes the choice once graded; before that every
            // cell is enabled again on reuse.
            if (!isAllItemEnable) {
                viewHolder.learn_listen_two_r2.setEnabled(false);
                viewHolder.learn_listen_two_image.setEnabled(false);
            } else {
                viewHolder.learn_listen_two_r2.setEnabled(true);
                viewHolder.learn_listen_two_image.setEnabled(true);
            }
            return convertView;
        }
    }

    /**
     * Holds the values for one save request; getReqString turns them into the request text and
     * getRspObject parses the reply text into a VoLearnTasksWord.
     */
    class saveDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int paperId;
        int questionId;
        int sort;
        String answer;

        public saveDataSynCallBack2(Context context, int paperId, int questionId, int sort, String answer) {
            super(context);
            this.paperId = paperId;
            this.questionId = questionId;
            this.sort = sort;
            this.answer = answer;
        }

        @Override
        protected String getReqString() {
            return MJson3.saveGrammarTaskReq(paperId, questionId, sort, answer);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String rspstr) {
            return MJson3.saveGrammarTaskRsp(rspstr);
        }

        @Override
        protected void onResult(VoLearnTasksWord result) {
            // A null result leaves the button disabled and the screen as it is.
            if (result != null) {
                findViewById(R.id.learning_grammar_select_4_bt).setEnabled(true);
                // When the server marks the task ended, the completion screen gets this screen's
                // returnMap, not the reply's, along with task type 4.
                if (result.getReturnMap().isEnd()) {
                    Intent intent = new Intent(LearnGrammarSelect4Activity.this, LearnWordComActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_taskType", 4);
                    startActivity(intent);
                    finish();
                } else {
                    // Otherwise the next question's type picks its screen: 5 opens the word
                    // screen, 3 and 4 a new instance of this screen, 2 and 1 their select screens.
                    // Each gets the reply's returnMap, replaces this screen and opens with anim_no
                    // on both sides. Any other type leaves this screen open with the button
                    // enabled.
                    if (result.getReturnMap().getQuestion().getQuestionType() == 5) {
                        Intent intent = new Intent(LearnGrammarSelect4Activity.this, LearnGrammarWordActivity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    // Types 3 and 4 both reopen this screen, so a type 3 question is shown with
                    // this layout as well.
                    if (result.getReturnMap().getQuestion().getQuestionType() == 3) {
                        Intent intent = new Intent(LearnGrammarSelect4Activity.this, LearnGrammarSelect4Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 2) {
                        Intent intent = new Intent(LearnGrammarSelect4Activity.this, LearnGrammarSelect2Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 1) {
                        Intent intent = new Intent(LearnGrammarSelect4Activity.this, LearnGrammarSelect1Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                    if (result.getReturnMap().getQuestion().getQuestionType() == 4) {
                        Intent intent = new Intent(LearnGrammarSelect4Activity.this, LearnGrammarSelect4Activity.class);
                        intent.putExtra("learn_tasks_returnmap", result.getReturnMap());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    }
                }

            }
        }

        @Override
        protected void onErr(String msg) {
            // Re-enabling lets the learner press again to resend, since ifCom stays true and the
            // next press posts once more.
            super.onErr(msg);
            findViewById(R.id.learning_grammar_select_4_bt).setEnabled(true);
        }
    }
}
