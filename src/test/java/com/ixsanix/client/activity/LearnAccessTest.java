package com.ixsanix.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.vo.VoLearnMap;
import com.ixsanix.client.vo.VoLearnTasksWord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L5/L6 rules the map and task list rest on: unit access from the server, and answers scored from the course. */
@RunWith(RobolectricTestRunner.class)

public class LearnAccessTest {

    @Before
    public void logIn() throws Exception {
        Learning.logIn();
    }

    @Test
    public void lockedUnitIsRefusedAndOffersProducts() {
        VoLearnMap map = (VoLearnMap) Learning.call(() -> MJson3.getLearnMapReq(1), MJson3::getLearnMapRsp)[0];
        assertFalse(map.getReturnMap().getList().get(0).getUnits().get(0).isDisabled());
        assertTrue(map.getReturnMap().getList().get(0).getUnits().get(1).isDisabled());
        VoLearnMap right = (VoLearnMap) Learning.call(() -> MJson3.getTaskRightReq(1, 2, 1), MJson3::getTaskRightRsp)[0];
        assertFalse(right.getReturnMap().isLearned());
        assertEquals(2, right.getReturnMap().getProducts().size());
        assertEquals("this unit is locked: buy a plan to learn it",
                Learning.call(() -> MJson3.getVocabularyTableReq(1, 2), MJson3::getVocabularyTableRsp)[1]);
    }

    @Test
    public void wrongAnswerIsScoredWrong() {
        VoLearnTasksWord.ReturnMap paper = ((VoLearnTasksWord) Learning.call(() -> MJson3.getGrammarTaskReq(0, 1, 1),
                MJson3::getGrammarTaskRsp)[0]).getReturnMap();
        VoLearnTasksWord.ReturnMap.Question q = paper.getQuestion();
        String wrong = String.valueOf(q.getTrueOptionId() % 3 + 1);
        VoLearnTasksWord.ReturnMap after = ((VoLearnTasksWord) Learning.call(() -> MJson3.saveGrammarTaskReq(
                paper.getPaperId(), q.getId(), q.getSort(), wrong), MJson3::saveGrammarTaskRsp)[0]).getReturnMap();
        assertFalse(after.getAnswer().isDisabled());
        assertEquals(0, after.getAnswer().getStars());
    }
}
