/*
 * Builds one equal-width cell per member from setUserList and finds cells by uid for each class
 * event. Events arrive only after setMasterUserId registers this view with the TICManager
 * singleton, and closeAndRelease removes it and stops the local preview and every other member's
 * remote view. Video events start or stop a member's remote view in that member's cell; audio and
 * quit events only change the marks.
 */
package com.ixsanix.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixsanix.client.module.courses.ClassUserInfo;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.List;

/**
 * The video area of a live class: a cell per class member with the member's video, icon and mute mark. Once
 * the local (master) user is set, the members' video and audio follow the class events of TICManager, and
 * the end of the class goes to the OnClassDes listener.
 */
public class LiveVideoView extends LinearLayout implements TICManager.TICEventListener {
    /**
     * Same order as the child views; setUserList rebuilds both together.
     */
    private final List<VideoItem> items = new ArrayList<>();
    private String masterUserId;
    private boolean trial;
    private OnClassDes onClassDes;

    public LiveVideoView(Context context) {
        super(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserList(List<ClassUserInfo> users) {
        removeAllViews();
        items.clear();
        for (ClassUserInfo user : users) {
            VideoItem item = new VideoItem(getContext(), user);
            items.add(item);
            // Width 0 with weight 1 splits the row evenly: four members get a quarter each.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    /** The local user; from now on the class events reach the cells. */
    public void setMasterUserId(String userId) {
        // Kept so closeAndRelease can tell the local user, whose video is the local preview, from
        // the remote ones.
        masterUserId = userId;
        TICManager.getInstance().addEventListener(this);
    }

    public VideoItem findVideoViewByUserId(String userId) {
        for (VideoItem item : items) {
            // First match wins; null means the uid is not in the list, and the handlers then
            // ignore the event.
            if (item.user.getUid().equals(userId)) return item;
        }
        return null;
    }

    public void setOnClassDes(OnClassDes listener) {
        onClassDes = listener;
    }

    /** Stops listening to the class and stops the videos shown. */
    public void closeAndRelease() {
        TICManager.getInstance().removeEventListener(this);
        TRTCCloud trtc = TICManager.getInstance().getTRTCClound();
        trtc.stopLocalPreview();
        for (VideoItem item : items) {
            // The master's uid is skipped: its video is covered by stopLocalPreview above.
            if (!item.user.getUid().equals(masterUserId)) trtc.stopRemoteView(item.user.getUid());
        }
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        VideoItem item = findVideoViewByUserId(userId);
        if (item == null) return;
        TRTCCloud trtc = TICManager.getInstance().getTRTCClound();
        // The icon covers the cell whenever the member's video is off.
        if (available) trtc.startRemoteView(userId, item.mTXCloudVideoView);
        else trtc.stopRemoteView(userId);
        item.hideUserIcon(available);
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        VideoItem item = findVideoViewByUserId(userId);
        // The mute mark shows while the member's audio is unavailable.
        if (item != null) item.showMuteView(!available);
    }

    @Override
    public void onTICMemberJoin(List<String> userList) {
    }

    @Override
    public void onTICMemberQuit(List<String> userList) {
        for (String userId : userList) {
            VideoItem item = findVideoViewByUserId(userId);
            // A member who quits gets the icon back; the remote view is not stopped here.
            if (item != null) item.hideUserIcon(false);
        }
    }

    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {
    }

    @Override
    public void onTICClassroomDestroy() {
        // Passed on only if a listener is set; otherwise the end of the class is dropped.
        if (onClassDes != null) onClassDes.onClassDes();
    }

    @Override
    public void onTICSendOfflineRecordInfo(int code, String desc) {
    }

    public interface OnClassDes {
        void onClassDes();
    }

    /** One member's cell: the video, the member's icon over it and a mute mark. */
    public static class VideoItem extends FrameLayout {
        public final TXCloudVideoView mTXCloudVideoView;
        final ClassUserInfo user;
        private final ImageView userIcon;
        private final ImageView muteView;

        /**
         * Children stack in the order added: video at the bottom, the icon covering it, and the
         * mute mark on top in the bottom-end corner.
         */
        VideoItem(Context context, ClassUserInfo user) {
            super(context);
            this.user = user;
            mTXCloudVideoView = new TXCloudVideoView(context);
            addView(mTXCloudVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            userIcon = new ImageView(context);
            addView(userIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Glide loads the icon asynchronously.
            Glide.with(context).load(user.getUserIcon()).into(userIcon);
            muteView = new ImageView(context);
            muteView.setImageResource(android.R.drawable.ic_lock_silent_mode);
            // Hidden until an audio event reports the member's audio unavailable.
            muteView.setVisibility(GONE);
            addView(muteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        }

        public void hideUserIcon(boolean hide) {
            userIcon.setVisibility(hide ? GONE : VISIBLE);
        }

        public void showMuteView(boolean show) {
            muteView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
