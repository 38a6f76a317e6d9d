/*
 * Drives the placement test screens, their report and the study plan under Robolectric, on a tall
 * screen qualifier. Activities are opened with open, which records each controller in live under
 * its activity. next opens the screen that the previous one started and, when the previous one has
 * finished, destroys it through its controller, as Android would. tap and choose pick options by
 * text or by position after a 50 ms looper frame. grades reads the radar chart's values and is
 * also used by OlderStartTest. The countdown service is checked through the application shadow's
 * started and stopped services.
 */
package com.ixsanix.client.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarDataSet;
import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.service.CountDownService;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.vo.VoGradingReport;
import com.ixsanix.client.vo.VoLogin;
import com.ixsanix.client.widget.HorizontalListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** L1-L3: the placement test screens, its report and the study plan, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class PlacementTestTest {

    /**
     * JUnit makes a new instance for each test, so this map starts empty in every test; entries
     * leave it only when next destroys a finished screen.
     */
    private final Map<Activity, ActivityController<? extends Activity>> live = new HashMap<>();
    /**
     * The Robolectric application, used to build intents and to read services started and stopped
     * by the screens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Started once per class; every test signs in afresh, so tests do not depend on each other's
     * account.
     */
    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    private void logIn(String email) {
        // Audio and storage permissions are granted before any screen opens, so the recording and
        // saving paths run without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.ixsanix.client.SignIn.older(email, null);
    }

    /**
     * setup takes the screen to resumed; its controller is kept so next can later pause, stop and
     * destroy it.
     */
    private Activity open(Class<? extends Activity> screen, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        live.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen from started next, set up as Android does; from is then destroyed if it finished. */
    private Activity next(Activity from) throws ClassNotFoundException {
        // Blocks until the screen has started another one; a screen that never does keeps this
        // waiting.
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded from the intent's component name, so any screen can follow without
        // the caller naming it.
        Activity to = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Only a finished screen is torn down; an unfinished one stays in live, like an activity
        // left on the back stack.
        if (from.isFinishing()) {
            // from must have been opened through open or next, since only those screens have a
            // controller in live.
            live.remove(from).pause().stop().destroy();
        }
        return to;
    }

    private static void frame() {
        // 50 ms of looper time lets posted adapter and view updates run before views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the option of a list (ListView rows) or of word keys (FlowLayout) showing each text, in order. */
    private static void tap(Activity a, int listId, int viewId, String... texts) {
        for (String text : texts) {
            frame();
            ViewGroup list = a.findViewById(listId);
            View hit = null;
            // The scan stops at the first enabled view whose text matches exactly; disabled keys
            // and partial matches are passed over.
            for (int i = 0; i < list.getChildCount() && hit == null; i++) {
                TextView v = list.getChildAt(i).findViewById(viewId);
                hit = v.isEnabled() && v.getText().toString().equals(text) ? v : null;
            }
            if (hit == null) {
                // fail throws, so a missing option stops the test before the click below.
                fail("no option " + text);
            }
            hit.performClick();
        }
    }

    /** Taps option options[q] of each question q of a question list (listening, reading). */
    private static void choose(Activity a, int... options) {
        for (int q = 0; q < options.length; q++) {
            frame();
            RecyclerView questions = a.findViewById(R.id.recyclerView);
            // Row q of the question list holds that question's own option list; for example
            // choose(listen, 0, 1) taps option 0 of question 0 and option 1 of question 1.
            RecyclerView row = questions.getChildAt(q).findViewById(R.id.recyclerView1);
            row.getChildAt(options[q]).performClick();
        }
    }

    private static Activity submit(Activity a) {
        // Returns the same screen so that calls like next(submit(word)) chain.
        a.findViewById(R.id.bt_grading_tests).performClick();
        return a;
    }

    static float[] grades(Activity report) {
        RadarChart chart = report.findViewById(R.id.chart);
        // The chart is filled after the report arrives from the server, so its data is polled
        // first.
        TestServer.await(() -> chart.getData() != null);
        // The single data set has one entry per skill, in the chart's order.
        RadarDataSet set = (RadarDataSet) chart.getData().getDataSets().get(0);
        float[] grades = new float[set.getEntryCount()];
        for (int i = 0; i < grades.length; i++) {
            grades[i] = set.getEntryForIndex(i).getValue();
        }
        return grades;
    }

    /**
     * L1 and L2: from GradingBeginActivity through every section, answered on the screens (one vocabulary answer
     * wrong; the listening and reading answers changed once), to the report of the saved answers: the wrong answer
     * scored wrong, the rest right, speaking unscored by the evaluation stand-in. A screen handing over to the next keeps the countdown running.
     */
    @Test
    public void l1PlacementTestEndsInL2ReportOfTheSavedAnswers() throws Exception {
        logIn("tom@example.com"); // not Mia: her report from Me is her own finished test (OlderStartTest)
        Activity begin = open(GradingBeginActivity.class, new Intent(app, GradingBeginActivity.class));
        begin.findViewById(R.id.grading_begin_bt).performClick();
        Activity word = next(begin);
        // The first word comes from the server, so its text is polled before answering.
        TestServer.await(() -> text(word, R.id.grading_word_content).equals("teacher"));
        tap(word, R.id.grading_word_listview, R.id.item_grading_tests_select_tv, "老师");
        // Submitting inside the vocabulary section moves to the next word on the same screen
        // rather than starting a new one.
        submit(word);
        TestServer.await(() -> text(word, R.id.grading_word_content).equals("apple"));
        tap(word, R.id.grading_word_listview, R.id.item_grading_tests_select_tv, "香蕉");

        // Submitting the last word leaves the section and starts the select screen.
        Activity select = next(submit(word));
        assertEquals("She ___ a teacher.", text(select, R.id.grading_tests_select_title));
        tap(select, R.id.grading_tests_select_listview, R.id.item_grading_tests_select_tv, "is");
        Activity grammar = next(submit(select));
        // Word keys are tapped in sentence order, each by its exact text.
        tap(grammar, R.id.mFlow, R.id.mTvKey, "go", "every");
        Activity sort = next(submit(grammar));
        tap(sort, R.id.sort_mFlow, R.id.mTvKey, "I", "like", "apples");
        Activity listen = next(submit(sort));
        choose(listen, 0, 1); // both wrong first, then changed: the changed answers are the ones saved
        choose(listen, 1, 0);
        Activity read = next(submit(listen));
        choose(read, 0, 1);
        choose(read, 1, 0);
        Activity language = next(submit(read));
        // getNextStoppedService returns null when no service stop has been recorded, so the
        // countdown was still running across the hand-overs.
        assertNull("the countdown was stopped on the way to the last section", shadowOf(app).getNextStoppedService());

        assertEquals("Nice to meet you.", text(language, R.id.grading_tests_language_title));
        language.findViewById(R.id.language_record).performClick();
        language.findViewById(R.id.language_record).performClick();
        // The submit click sits inside the polled condition, so it is repeated on every poll until
        // the screen starts the report.
        TestServer.await(() -> {
            language.findViewById(R.id.bt_grading_tests_language).performClick();
            return shadowOf(language).peekNextStartedActivity() != null;
        });
        Activity report = next(language);
        assertEquals(GradingReportTest.class, report.getClass());
        // Reaching the report records a stop of the countdown service.
        assertNotNull("the countdown ends with the test", shadowOf(app).getNextStoppedService());

        assertArrayEquals(new float[]{3, 5, 5, 5, 0}, grades(report), 0);
        assertEquals("L5", text(report, R.id.grading_report_totalGrade));
        assertEquals("L5: discussions", text(report, R.id.grading_report_totalEvaluate));
        assertEquals("Accuracy0", text(report, R.id.progress_bar_text1));
        ListView skills = report.findViewById(R.id.grading_report_ls);
        // Five skill rows, with speaking fifth at index 4, matching the chart's order.
        assertEquals(5, skills.getCount());
        assertEquals("Speaking", ((VoGradingReport.ReturnMap.Repots) skills.getItemAtPosition(4)).getName());
    }

    /** Time-up (countdown_end) opens the report of what was answered so far; the unanswered score nothing. */
    @Test
    public void timeUpOpensTheReportOfTheAnswersSoFar() throws Exception {
        logIn("tom@example.com");
        Activity word = open(GradingTestsWordActivity.class, new Intent(app, GradingTestsWordActivity.class));
        // Opening the word screen only records a start of the countdown service, so the test
        // builds and starts the service itself.
        Intent countdown = shadowOf(app).getNextStartedService();
        assertEquals(CountDownService.class.getName(), countdown.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1, which runs the countdown on the main looper.
        Robolectric.buildService(CountDownService.class, countdown).create().startCommand(0, 1);
        TestServer.await(() -> text(word, R.id.grading_word_content).equals("teacher"));
        tap(word, R.id.grading_word_listview, R.id.item_grading_tests_select_tv, "老师");
        submit(word);
        TestServer.await(() -> text(word, R.id.grading_word_content).equals("apple"));

        // Advancing the looper by the full test time lets the countdown reach its end and trigger
        // time-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(CountDownService.TEST_SECONDS));
        Activity report = next(word);
        // "1" in is_count_time marks a report opened by time-up rather than by the last submit.
        assertEquals("1", report.getIntent().getStringExtra("is_count_time"));
        // Only the first word was answered before time ran out; it scores 3 and every other skill
        // 0, and the total shows "1".
        assertArrayEquals(new float[]{3, 0, 0, 0, 0}, grades(report), 0);
        assertEquals("1", text(report, R.id.grading_report_totalGrade));
    }

    /** L3: the plan from the account's grade (L1 with no test taken) to the estimate for the days chosen. */
    @Test
    public void l3StudyPlanShowsTheGradeAndTheEstimate() throws Exception {
        // This account has never taken the test, so the plan starts at L1.
        logIn("teacher@example.com");
        Activity plan = open(GradingPlanActivity.class, new Intent(app, GradingPlanActivity.class));
        TestServer.await(() -> text(plan, R.id.grading_plan_top).length() > 0);
        assertEquals("L1: first words and greetings", text(plan, R.id.grading_plan_top));
        plan.findViewById(R.id.grading_plan_button).performClick();
        Activity next = next(plan);
        // The grade shown on the plan is handed to the next screen as an extra.
        assertEquals("L1", next.getIntent().getStringExtra("grading_plan_grade"));
        TestServer.await(() -> text(next, R.id.grading_plan_next_com).length() > 0);
        frame();
        // 72 units from L1 on, 30 minutes each: 3 days (the second choice) of 60 minutes, 4 weeks a month.
        assertEquals("Estimated Time to Reach your Goal: 3.0month(s)", text(next, R.id.grading_plan_next_com));
        HorizontalListView days = next.findViewById(R.id.grading_plan_next_hl);
        // Clicking position 3 selects the fourth choice of days, which shortens the estimate from
        // 3.0 to 1.3 months.
        days.performItemClick(days.getChildAt(3), 3, 3);
        frame();
        assertEquals("Estimated Time to Reach your Goal: 1.3month(s)", text(next, R.id.grading_plan_next_com));
    }
}
