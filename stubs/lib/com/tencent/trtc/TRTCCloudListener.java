// Stand-in for Tencent TRTC: told when the room is entered and left.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result is the time taken in milliseconds, or a negative error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }
}
