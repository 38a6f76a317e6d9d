package com.ixsanix.client.tencent.tic.core;

import com.tencent.teduboard.TEduBoardController;

/**
 * What TICManager.joinClassroom needs: the class (its IM group, TRTC room and board room) and the board's
 * callback and start parameters.
 */
public class TICClassroomOption {
    public int classId;
    public TEduBoardController.TEduBoardCallback boardCallback;
    public TEduBoardController.TEduBoardInitParam boardInitPara;
}
