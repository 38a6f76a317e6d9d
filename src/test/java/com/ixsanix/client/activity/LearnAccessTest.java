/*
 * Checks the access and scoring rules that the study map and the task list rely on, both through
 * direct MJson3 request and reply pairs and through the screens that show them. Each test logs in
 * with Learning.logIn first. Learning.call returns an array: slot 0 is read as the parsed reply
 * and slot 1 as the server's refusal message. Screen tests wait with TestServer.await while the
 * background answers reach the main looper, lay out RecyclerViews by hand so their rows exist, and
 * then read dialogs, popups and started intents through Robolectric shadows.
 */
package com.ixsanix.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.booking.PurchaseCenterActivity;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.vo.VoLearnMap;
import com.ixsanix.client.vo.VoLearnTasksWord;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** L5/L6 rules the map and task list rest on: unit access from the server, and answers scored from the course. */
@RunWith(RobolectricTestRunner.class)

public class LearnAccessTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start(); // before the first test's app is made: the app's net stack takes the server's address then
    }

    @Before
    public void logIn() throws Exception {
        Learning.logIn();
    }

    @Test
    public void lockedUnitIsRefusedAndOffersProducts() {
        // The task-right reply for this unit says it is not learned and carries three products;
        // asking for the same unit's vocabulary table yields the refusal text in slot 1 instead of
        // a reply.
        VoLearnMap right = (VoLearnMap) Learning.call(() -> MJson3.getTaskRightReq(1, 2, 1), MJson3::getTaskRightRsp)[0];
        assertFalse(right.getReturnMap().isLearned());
        assertEquals(3, right.getReturnMap().getProducts().size());
        assertEquals("this unit is locked: buy a plan to learn it",
                Learning.call(() -> MJson3.getVocabularyTableReq(1, 2), MJson3::getVocabularyTableRsp)[1]);
    }

    @Test
    public void wrongAnswerIsScoredWrong() {
        // Fetches a grammar paper and its current question so the answer below can be made to
        // differ from the right one.
        VoLearnTasksWord.ReturnMap paper = ((VoLearnTasksWord) Learning.call(() -> MJson3.getGrammarTaskReq(0, 1, 1),
                MJson3::getGrammarTaskRsp)[0]).getReturnMap();
        VoLearnTasksWord.ReturnMap.Question q = paper.getQuestion();
        // For option ids 1 to 3, id % 3 + 1 maps 1 to 2, 2 to 3 and 3 to 1, so the saved answer is
        // always another option.
        String wrong = String.valueOf(q.getTrueOptionId() % 3 + 1);
        VoLearnTasksWord.ReturnMap after = ((VoLearnTasksWord) Learning.call(() -> MJson3.saveGrammarTaskReq(
                paper.getPaperId(), q.getId(), q.getSort(), wrong), MJson3::saveGrammarTaskRsp)[0]).getReturnMap();
        // A wrong answer leaves the answer enabled and earns zero stars.
        assertFalse(after.getAnswer().isDisabled());
        assertEquals(0, after.getAnswer().getStars());
    }

    @Test
    public void l5MapOpensTheFreeUnitsTaskListAndTheLockedOneOffersThePurchase() {
        LearnStudyMapActivity a = Robolectric.buildActivity(LearnStudyMapActivity.class, new Intent()
                .putExtra("learn_tasks_id", 1).putExtra("learn_tasks_name", "Beginner")).setup().get(); // as FHomeNew
        RecyclerView map = a.findViewById(R.id.recyclerView);
        // Waits until both levels of the map have arrived from the server.
        TestServer.await(() -> map.getAdapter() != null && map.getAdapter().getItemCount() == 2);
        // The test lays the list out at 720 px wide so that view holders exist; without this,
        // findViewHolderForAdapterPosition returns null.
        map.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        map.layout(0, 0, 720, map.getMeasuredHeight());
        View level = map.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, level.findViewById(R.id.item_learn_map_head_lock).getVisibility()); // level 1 is open
        // Level 1's inner grid holds two units.
        assertEquals(2, ((RecyclerView) level.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
        a.OnClickListener(0, 1); // the unit cell's tap
        // The refusal arrives after a server round trip, so the wait checks that the latest dialog
        // is the alert carrying alert_msg.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Buy a plan to learn this unit", ((TextView) prompt.findViewById(R.id.alert_msg)).getText().toString());
        // The positive button of the buy prompt must open the purchase centre.
        prompt.findViewById(R.id.alert_btn_pos).performClick();
        assertEquals(PurchaseCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity pops its queue, so the purchase intent consumed above cannot be
        // read again here.
        a.OnClickListener(0, 0); // the free unit
        Intent[] tasks = new Intent[1];
        TestServer.await(() -> (tasks[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(LearningTasksActivity.class.getName(), tasks[0].getComponent().getClassName());
        // The task list that the free unit opens must load six tasks.
        ListView list = Robolectric.buildActivity(LearningTasksActivity.class, tasks[0]).setup().get().findViewById(R.id.listview_learning_tasks);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
    }

    @Test
    public void l6TaskListShowsTheDoneGrammarTaskWithItsStars() {
        VoLearnTasksWord.ReturnMap p = ((VoLearnTasksWord) Learning.call(() -> MJson3.getGrammarTaskReq(0, 1, 1),
                MJson3::getGrammarTaskRsp)[0]).getReturnMap();
        // Two answers are saved on the paper before the list loads, so that the grammar task shows
        // as done.
        Learning.call(() -> MJson3.saveGrammarTaskReq(p.getPaperId(), 131, 1, "1"), MJson3::saveGrammarTaskRsp);
        Learning.call(() -> MJson3.saveGrammarTaskReq(p.getPaperId(), 132, 2, "2"), MJson3::saveGrammarTaskRsp);
        LearningTasksActivity a = Robolectric.buildActivity(LearningTasksActivity.class, new Intent()
                .putExtra("learn_tasks_level", 1).putExtra("learn_tasks_unit", 1).putExtra("task_type", 0)).setup().get();
        ListView list = a.findViewById(R.id.listview_learning_tasks);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // Row 3 shows learning_tasks_star01 in its third star slot, and row 0 shows no drawable
        // there.
        assertEquals(R.drawable.learning_tasks_star01, star(list, 3));
        assertEquals(0, star(list, 0));

        // A locked unit's first task may be opened: getTaskRight refuses it and the buy popup offers the plans.
        LearningTasksActivity locked = Robolectric.buildActivity(LearningTasksActivity.class, new Intent()
                .putExtra("learn_tasks_level", 1).putExtra("learn_tasks_unit", 2).putExtra("task_type", 0)).setup().get();
        ListView tasks = locked.findViewById(R.id.listview_learning_tasks);
        TestServer.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 6);
        // Taps the first task of the locked unit with a null view and id 0.
        tasks.performItemClick(null, 0, 0);
        // The buy offer here is a PopupWindow rather than a Dialog, so the wait reads the
        // application shadow's latest popup.
        TestServer.await(() -> shadowOf(locked.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(locked.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Buy a plan to learn this unit", ((TextView) popup.findViewById(R.id.dialog_task_content)).getText().toString());
        // Three plans are listed, and the price is shown as the string "99.0".
        assertEquals(3, ((ListView) popup.findViewById(R.id.tasks_list)).getAdapter().getCount());
        assertEquals("99.0", ((TextView) popup.findViewById(R.id.dialog_task_price)).getText().toString());
    }

    /**
     * Builds the row afresh from the adapter and returns the resource id that its third star's
     * drawable was made from, or 0 when that ImageView has no drawable, so "no star" and a star
     * compare as ints.
     */
    private static int star(ListView list, int row) {
        View v = list.getAdapter().getView(row, null, list);
        android.graphics.drawable.Drawable d = ((ImageView) v.findViewById(R.id.learning_tasks_star03)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** A course-centre reply may carry a section of a type with no layout: the home and the course list skip it. */
    @Test
    public void l4CourseSectionOfAnotherTypeGetsAnEmptyRowNotACrash() {
        // One section of type 3 with an empty list, followed by a type 1 section that holds one
        // course.
        com.ixsanix.client.vo.VoLearnTasks reply = new com.google.gson.Gson().fromJson("{\"errcode\":0,\"returnMap\":{\"list\":["
                + "{\"type\":3,\"title\":\"Live\",\"list\":[]},{\"type\":1,\"title\":\"Courses\",\"list\":[{\"id\":1,"
                + "\"name\":\"Beginner\",\"pictrueUrl\":\"\"}]}]}}", com.ixsanix.client.vo.VoLearnTasks.class);
        LearningCourseActivity a = Robolectric.setupActivity(LearningCourseActivity.class);
        // The same parsed list goes through both adapters, and each must produce the same two
        // rows.
        for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[]{
                new com.ixsanix.client.adapter.CourseRecyclerViewAdapter(a, reply.getReturnMap().getList()), // LearningCourseActivity's
                new com.ixsanix.client.adapter.NewCourseRecyclerViewAdapter(a, reply.getReturnMap().getList())}) { // FHomeNew's
            RecyclerView sections = new RecyclerView(a);
            sections.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(a));
            sections.setAdapter(adapter);
            sections.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            sections.layout(0, 0, 720, sections.getMeasuredHeight());
            // The type 3 section still takes a row of its own, and the second row shows the course
            // section's title.
            assertEquals(2, sections.getChildCount());
            assertEquals("Courses", ((TextView) sections.getChildAt(1).findViewById(R.id.item_learn_course_title1)).getText().toString());
        }
    }
}
