/*
 * Runs the unit 1 task screens against the test server: vocabulary, text, listening, grammar,
 * speaking, follow-reading, topic ranks and task audio. Each test logs in, builds screens with the
 * extras their callers pass (unit() supplies level 1 and unit 1), taps views, and waits with
 * TestServer.await while the app's background requests answer. Each next screen is built from the
 * intent the previous one started; next() pops that intent from the shadow's queue, so each one is
 * read once. Some steps skip the UI and call MJson3 through Learning.call to set up papers or read
 * ranks. Media and permissions are simulated through ShadowMediaPlayer and the activity shadow's
 * grants.
 */
package com.ixsanix.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.vo.VoLearnTasksWord;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** L7-L12: the task screens of unit 1 with the extras their callers pass, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)

public class LearnTasksTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start(); // before the first test's app is made: the app's net stack takes the server's address then
    }

    @Before
    public void logIn() throws Exception {
        Learning.logIn();
    }

    private static Intent unit(Class<?> screen) {
        // MyApplication.MYAPPLICATION serves as the context for the component name; callers add
        // any extras a screen needs beyond level and unit.
        return new Intent().setClass(MyApplication.MYAPPLICATION, screen)
                .putExtra("learn_tasks_level", 1).putExtra("learn_tasks_unit", 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes the intent it returns, and it returns null when nothing more was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void l7VocabularyChoicesAndRecordedAnswerThenTheNextWordToTheTaskReport() {
        Activity table = Robolectric.buildActivity(LearningTableActivity.class, unit(LearningTableActivity.class)).setup().get();
        // setup() returns before the table's data arrives, so the title shows only once the answer
        // is in.
        TestServer.await(() -> text(table, R.id.learn_table_center).equals("Unit 1 Hello"));
        table.findViewById(R.id.learn_table_one).performClick();
        // The first task's intent, started by the tap above.
        Activity first = Robolectric.buildActivity(LearnTasksWordActivity.class, next(table)).setup().get();
        TestServer.await(() -> ((android.widget.AdapterView<?>) first.findViewById(R.id.learning_word_list_content_hl)).getAdapter() != null);
        first.findViewById(R.id.learning_tasks_word_one).performClick(); // reveals the choices
        ListView choices = first.findViewById(R.id.learning_tasks_word_listview);
        // The ListView is never laid out here, so the first choice row is made by the adapter and
        // its text view is clicked directly.
        choices.getAdapter().getView(0, null, choices).findViewById(R.id.item_learn_tasks_word_tv).performClick();
        // A second tap on the same button moves on to the video screen.
        first.findViewById(R.id.learning_tasks_word_one).performClick();
        // Any media source reports a 500 ms duration and prepares with no delay, so the shadow
        // player can finish the screen's audio.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        Activity video = Robolectric.buildActivity(LearnWordVideoActivity.class, next(first)).setup().get();
        // Both grants come before the record taps, so that the taps record instead of asking for
        // permission.
        shadowOf(video).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.await(() -> text(video, R.id.learn_word_video_content).equals("你好"));
        // The first tap starts the recording and the second stops it; submit is enabled only once
        // the recording has been scored.
        video.findViewById(R.id.record).performClick();
        video.findViewById(R.id.record).performClick();
        TestServer.await(() -> video.findViewById(R.id.learn_word_video_submit).isEnabled());
        assertEquals(View.VISIBLE, video.findViewById(R.id.learn_word_video_progress).getVisibility()); // the scores
        video.findViewById(R.id.learn_word_video_submit).performClick();
        Activity word = Robolectric.buildActivity(LearnTasksWordActivity.class, next(video)).setup().get();
        Intent[] done = new Intent[1];
        // The left button on the next word ends the vocabulary task and starts the report.
        word.findViewById(R.id.learning_tasks_word_left).performClick();
        TestServer.await(() -> (done[0] = next(word)) != null);
        assertEquals(LearnWordComActivity.class.getName(), done[0].getComponent().getClassName());
        Activity report = Robolectric.buildActivity(LearnWordComActivity.class, done[0]).setup().get();
        TestServer.await(() -> text(report, R.id.learning_word_com_content).contains("Score:0 Stars"));
    }

    @Test
    public void l8TextShowsItsSentencesAndAWordIsLookedUp() {
        LearnLyricActivity a = Robolectric.buildActivity(LearnLyricActivity.class,
                unit(LearnLyricActivity.class).putExtra("learn_tasks_sort", 1)).setup().get();
        TestServer.await(() -> text(a, R.id.learn_lyric_title).equals("Unit 1 Hello"));
        assertEquals("Text 1/1", text(a, R.id.action_text));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows.getChildCount() == 2);
        assertEquals("谢谢你！", ((TextView) rows.getChildAt(1).findViewById(R.id.item_learn_lyric2_tv)).getText().toString());
        a.OnClickListener("hello"); // what a tapped word of the text calls
        // Waits until no request thread is alive, since the lookup changes nothing on screen; a
        // null toast then shows that no refusal was shown.
        TestServer.awaitRequests();
        assertNull(ShadowToast.getTextOfLatestToast()); // answered, not refused
    }

    @Test
    public void l8TextLeftBeforeItsAudioArrivesLeavesNoPollerRunning() throws InterruptedException {
        java.util.Set<Thread> running = lyricThreads(); // an earlier test's page may still poll
        java.util.List<Runnable> downloads = new java.util.ArrayList<>();
        // AsyncTask work is collected instead of run, so the audio download can be held until
        // after the page is destroyed.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        ActivityController<LearnLyricActivity> c = Robolectric.buildActivity(LearnLyricActivity.class,
                unit(LearnLyricActivity.class).putExtra("learn_tasks_sort", 1)).setup();
        TestServer.await(() -> !downloads.isEmpty()); // the text has come and its audio download is due
        // The page is destroyed while its download is still queued.
        c.destroy();
        downloads.forEach(Runnable::run); // the download ends after the user has left
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any poller thread started by the late download time to appear; the set must equal
        // the one taken before the page was built.
        Thread.sleep(300);
        assertEquals(running, lyricThreads());
    }

    private static java.util.Set<Thread> lyricThreads() {
        // Collects threads whose stack holds a frame of a LearnLyricActivity nested or anonymous
        // class, matched by its name plus "$".
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> java.util.Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().startsWith(LearnLyricActivity.class.getName() + "$")))
                .map(java.util.Map.Entry::getKey).collect(java.util.stream.Collectors.toSet());
    }

    @Test
    public void l9ListeningLoadsItsQuestion() {
        Activity a = Robolectric.buildActivity(LearnListenActivity.class,
                unit(LearnListenActivity.class).putExtra("learn_tasks_listen_if", "0")).setup().get();
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The blank-filling screen hands a choice question on under learn_tasks_listen with flag "1".
        VoLearnTasksWord task = (VoLearnTasksWord) Learning.call(() -> MJson3.getListeningTaskReq(1, 1), MJson3::getListeningTaskRsp)[0];
        Activity next = Robolectric.buildActivity(LearnListenActivity.class, new Intent()
                .putExtra("learn_tasks_listen_if", "1").putExtra("learn_tasks_listen", task.getReturnMap())).setup().get();
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) next.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Picks option index of Select1's list, reveals, then saves; returns the next screen started. */
    private static Intent answerSelect1(VoLearnTasksWord.ReturnMap question, int index) {
        Intent in = new Intent().putExtra("learn_tasks_returnmap", question);
        Activity a = Robolectric.buildActivity(LearnGrammarSelect1Activity.class, in).setup().get();
        ListView list = a.findViewById(R.id.learn_grammar_select_title_ls);
        ListAdapter adapter = list.getAdapter();
        adapter.getView(index, null, list).findViewById(R.id.item_grading_tests_select_tv).performClick();
        // The first press reveals the answer and the second, below, saves it.
        a.findViewById(R.id.learning_grammar_select_1_bt).performClick();
        adapter.getView(index == 0 ? 1 : 0, null, list); // the reveal redraws another row; the chosen one is off screen
        a.findViewById(R.id.learning_grammar_select_1_bt).performClick();
        Intent[] got = new Intent[1];
        // Saving answers on a background thread, and the next screen starts only after that.
        TestServer.await(() -> (got[0] = next(a)) != null);
        return got[0];
    }

    @Test
    public void l10GrammarRightAnswersScoreThreeStars() {
        VoLearnTasksWord first = (VoLearnTasksWord) Learning.call(() -> MJson3.getGrammarTaskReq(0, 1, 1), MJson3::getGrammarTaskRsp)[0];
        // The test's three-star result rests on index 0 being right for the first question and
        // index 1 for the second.
        Intent second = answerSelect1(first.getReturnMap(), 0);
        // The save starts Select1 again, with the next question under the same extra.
        VoLearnTasksWord.ReturnMap q2 = (VoLearnTasksWord.ReturnMap) second.getSerializableExtra("learn_tasks_returnmap");
        assertEquals(LearnGrammarSelect1Activity.class.getName(), second.getComponent().getClassName());
        Intent report = answerSelect1(q2, 1);
        assertEquals(LearnWordComActivity.class.getName(), report.getComponent().getClassName());
        Activity com = Robolectric.buildActivity(LearnWordComActivity.class, report).setup().get();
        TestServer.await(() -> text(com, R.id.learning_word_com_content).contains("Score:3 Stars"));
    }

    @Test
    public void l11SpeakingAdvancedThenL12UnitReport() {
        Activity list = Robolectric.buildActivity(LearnLanguageActivity.class, unit(LearnLanguageActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.learn_language_ls);
        // The speaking task list loads its two rows before the advanced screen is opened.
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        Activity a = Robolectric.buildActivity(LearnLanguageAdvancedActivity.class,
                unit(LearnLanguageAdvancedActivity.class)).setup().get();
        TestServer.await(() -> text(a, R.id.learn_language_advanced_content).equals("你好吗？"));
        shadowOf(a).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Each round of two taps records a reply: the first round must move to the next prompt,
        // and the last (null) must end with a state text that ends in "Done".
        for (String prompt : new String[]{"你是学生吗？", null}) {
            a.findViewById(R.id.learn_language_advanced_record).performClick();
            a.findViewById(R.id.learn_language_advanced_record).performClick();
            TestServer.await(() -> prompt == null ? text(a, R.id.state).endsWith("Done")
                    : text(a, R.id.learn_language_advanced_content).equals(prompt));
        }
        a.findViewById(R.id.learn_language_advanced_submit).performClick();
        // Submit starts the report without a server wait, so the intent is read straight away.
        Intent report = next(a);
        assertEquals(LearnUnitReportActivity.class.getName(), report.getComponent().getClassName());
        Activity r = Robolectric.buildActivity(LearnUnitReportActivity.class, report).setup().get();
        TestServer.await(() -> text(r, R.id.action_text).equals("Unit 1 Hello"));
        // The unit report lists at least five task rows.
        assertTrue(((ListView) r.findViewById(R.id.learn_unit_report_ls)).getAdapter().getCount() >= 5);
    }

    private static String firstRowTime(ListView list) {
        // Builds row 0 afresh from the adapter and reads its time text.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_learn_language_follow_time)).getText().toString();
    }

    @Test
    public void l11FollowReadRecordedAndSavedShowsInRecordsAndRanks() {
        Activity a = Robolectric.buildActivity(LearnLanguageFirstActivity.class, unit(LearnLanguageFirstActivity.class)).setup().get();
        shadowOf(a).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExpandableListView sentences = a.findViewById(R.id.learn_expandableListView);
        TestServer.await(() -> sentences.getExpandableListAdapter() != null);
        for (int i = 0; i < 2; i++) {
            // Takes child 0 of groups 0 and 1, the record control of each of the first two
            // sentences.
            View row = sentences.getExpandableListAdapter().getChildView(i, 0, true, null, sentences);
            row.findViewById(R.id.record).performClick();
            row.findViewById(R.id.record).performClick();
            TestServer.await(() -> a.findViewById(R.id.learn_language_first_submit).isEnabled()); // saved
        }
        Activity tasks = Robolectric.buildActivity(LearnLanguageActivity.class, unit(LearnLanguageActivity.class)).setup().get();
        ListView list = tasks.findViewById(R.id.learn_language_ls);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The bottom of the first task row opens that task's own records.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_learn_language_bottom).performClick();
        Activity records = Robolectric.buildActivity(LearnLanguageFollowRecordActivity.class, next(tasks)).setup().get();
        ListView mine = records.findViewById(R.id.learn_language_follow_record_gl);
        TestServer.await(() -> mine.getAdapter().getCount() == 1);
        // No screen opens the ranks; "0" is the learn_language it loads them for.
        Activity ranks = Robolectric.buildActivity(LearnLanguageFollowActivity.class,
                unit(LearnLanguageFollowActivity.class).putExtra("learn_language", "0")).setup().get();
        ListView recent = ranks.findViewById(R.id.learn_language_follow_newRank);
        TestServer.await(() -> recent.getAdapter() != null);
        assertFalse(firstRowTime(mine).isEmpty());
        // The user's newest record and the top of the recent ranks must show the same time.
        assertEquals(firstRowTime(mine), firstRowTime(recent));
    }

    @Test
    public void l11RanksLeftWithTheirWaitingDialogOpenCloseIt() {
        ActivityController<LearnLanguageFollowActivity> c = Robolectric.buildActivity(LearnLanguageFollowActivity.class,
                unit(LearnLanguageFollowActivity.class).putExtra("learn_language", "0")).setup();
        LearnLanguageFollowActivity ranks = c.get();
        // Lets the page's own loads finish before the dialog is driven by hand.
        TestServer.awaitRequests();
        ranks.showWaitDialog(); // as its loads' onPre does
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ranks.waitingDialog.isShowing());
        ranks.showWaitDialog(); // one more still queued when the page goes
        // A full pause, stop and destroy, after which the queued show is run by the idle below and
        // must leave no dialog showing.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ranks.waitingDialog.isShowing());
    }

    @Test
    public void l14TaskAudioPlaysThroughTheEngineToItsEnd() throws Exception {
        String server = System.getProperty("ixsanix.server");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server
                + "/live-center/business/aliyunCenter/getOssToken").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("uuid", com.ixsanix.client.sp.SpSet.get().getCHUuid());
        c.getOutputStream().write("{}".getBytes());
        // The regex keeps the SecurityToken value; since "." does not match line breaks, this
        // works only on a one-line JSON body.
        String token = new String(c.getInputStream().readAllBytes()).replaceAll(".*\"SecurityToken\":\"([^\"]+)\".*", "$1");
        c = (java.net.HttpURLConnection) new java.net.URL(server + "/oss/voice/hello.wav").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("PUT");
        c.setRequestProperty("x-oss-security-token", token);
        // Twelve bytes are uploaded; the cache file's length is later checked against this count.
        c.getOutputStream().write(new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E'});
        assertEquals(200, c.getResponseCode());
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        org.robolectric.shadows.ShadowMediaPlayer[] made = new org.robolectric.shadows.ShadowMediaPlayer[1];
        // Keeps the shadow of the player that the engine creates, so its state behaviour can be
        // changed once playback has ended.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = shadow);
        boolean[] ended = new boolean[1];
        com.ixsanix.client.media.MediaPlayerTask engine = com.ixsanix.client.media.MediaPlayerTask.getInstance();
        engine.setOnMediaPlayerListener(new com.ixsanix.client.media.MediaPlayerTask.OnMediaPlayerListener() {
            public void onError() { }
            public void onCompletion() { ended[0] = true; }
            public void onPrepared() { }
        });
        // The engine's listener above marks ended when playback completes.
        engine.downloadAndPlay(server + "/oss/voice/hello.wav");
        TestServer.await(() -> {
            // Each poll moves the looper clock 100 ms forward, so the 500 ms track reaches its
            // end.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ended[0];
        });
        String url = server + "/oss/voice/hello.wav"; // the engine played the file it fetched from there
        // The cached file is named by md5file of the URL with a .mp3 suffix; a length of 12 shows
        // that the uploaded bytes were downloaded.
        assertEquals(12, new java.io.File(com.ixsanix.client.util.FileUtil.TMP_PATH + "/zz_audio/"
                + com.ixsanix.client.util.Util.md5file(url) + ".mp3").length());
        // With EMULATE, a call in a wrong state acts as it would on a device instead of being
        // silently ignored.
        made[0].setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        engine.stop(); // a screen's next tap, after the track ended: a device's released player refuses stop
        // After stop the engine reports a duration of -1.
        assertEquals(-1, engine.getMediaDuration());
    }

    /**
     * The first recording tap on a device that has not yet allowed the microphone: Android shows the first request and
     * answers the second at once with nothing; once the microphone is allowed, the tapped recording runs and is saved.
     */
    @Test
    public void firstRecordingStartsOnceTheMicrophoneIsAllowed() {
        Activity a = Robolectric.buildActivity(LearnLanguageFirstActivity.class, unit(LearnLanguageFirstActivity.class)).setup().get();
        shadowOf(a).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(a).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        ExpandableListView sentences = a.findViewById(R.id.learn_expandableListView);
        TestServer.await(() -> sentences.getExpandableListAdapter() != null);
        View row = sentences.getExpandableListAdapter().getChildView(0, 0, true, null, sentences);
        row.findViewById(R.id.record).performClick();
        // Android's empty answer to the repeated request, with no permissions and no results.
        a.onRequestPermissionsResult(1, new String[0], new int[0]);
        shadowOf(a).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The grant for RECORD_AUDIO arrives after the permission has been allowed.
        a.onRequestPermissionsResult(1234, new String[]{android.Manifest.permission.RECORD_AUDIO},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // The record image turns into an AnimationDrawable while recording runs.
        assertTrue("not recording", ((android.widget.ImageView) row.findViewById(R.id.record)).getDrawable()
                instanceof android.graphics.drawable.AnimationDrawable);
        // This tap stops the recording, and the save then enables submit.
        row.findViewById(R.id.record).performClick();
        TestServer.await(() -> a.findViewById(R.id.learn_language_first_submit).isEnabled()); // saved
    }

    /** Finishes a dialogue paper of unit 1 with every prompt scored score, as the app saves a recording. */
    private static void finishTopic(int score) {
        VoLearnTasksWord.ReturnMap m = ((VoLearnTasksWord) Learning.call(() -> MJson3.getTopicTaskReq(1, 1), MJson3::getTopicTaskRsp)[0]).getReturnMap();
        VoLearnTasksWord.ReturnMap.List prompt = m.getList().get(0);
        // Saves each prompt with the JSON {"SuggestedScore":score} and moves on to the first
        // prompt of the reply; for a paper of two prompts that is two saves, ending when a reply's
        // list is null or empty.
        while (prompt != null) {
            // An effectively final copy for the lambda, since prompt is reassigned on each pass.
            VoLearnTasksWord.ReturnMap.List p = prompt;
            VoLearnTasksWord.ReturnMap next = ((VoLearnTasksWord) Learning.call(() -> MJson3.saveTopicVoiceNewReq(m.getPaperId(),
                    p.getSort(), p.getId(), "{\"SuggestedScore\":" + score + "}", 0), MJson3::saveTopicVoiceNewRsp)[0]).getReturnMap();
            prompt = next.getList() == null || next.getList().isEmpty() ? null : next.getList().get(0);
        }
    }

    private static VoLearnTasksWord.ReturnMap topicRanks() {
        return ((VoLearnTasksWord) Learning.call(() -> MJson3.getTopicRankReq(1, 1, -1), MJson3::getTopicRankRsp)[0]).getReturnMap();
    }

    private static int likes(VoLearnTasksWord.ReturnMap ranks, int id) {
        // Throws NoSuchElementException when the id is not in the high-rank list.
        return ranks.getHighRank().stream().filter(r -> r.getId() == id).findFirst().get().getLikeNum();
    }

    @Test
    public void topicHighRankLikeGoesToTheChosenRecording() {
        finishTopic(95);
        finishTopic(5); // the newest recording, first in the new-rank list and below the 95 in the high-rank list
        VoLearnTasksWord.ReturnMap before = topicRanks();
        // The high rank is ordered by score and the new rank by time, so the 95 recording and the
        // 5 recording lead different lists.
        int best = before.getHighRank().get(0).getId(), newest = before.getNewRank().get(0).getId();
        org.junit.Assert.assertNotEquals(best, newest);
        Activity a = Robolectric.buildActivity(LearnLanguageTopicFollowActivity.class,
                unit(LearnLanguageTopicFollowActivity.class).putExtra("learn_language", "0")).setup().get();
        ListView high = a.findViewById(R.id.learn_language_follow_highRank);
        TestServer.await(() -> high.getAdapter() != null);
        // Taps the like on the top high-rank row, which is the 95 recording.
        high.getAdapter().getView(0, null, high).findViewById(R.id.item_learn_language_follow_likeNum).performClick();
        TestServer.awaitRequests();
        VoLearnTasksWord.ReturnMap after = topicRanks();
        // Only the chosen recording gains one like; the newest keeps its count.
        assertEquals(likes(before, best) + 1, likes(after, best));
        assertEquals(likes(before, newest), likes(after, newest));
    }
}
