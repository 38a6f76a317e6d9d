/*
 * Keeps one process-wide classroom session over the IM, TRTC and whiteboard SDKs. The constructor
 * registers a single IM listener that passes one-to-one messages, and group messages of the
 * current class only, to every registered message listener. login keeps the signature.
 * joinClassroom then joins the class's IM group, binds the board and enters the TRTC room, and
 * answers through a stored callback when TRTC reports entry. The classroom field is the shared
 * state: it decides which group messages pass and which group sends go to, and it is null outside
 * a class.
 */
package com.ixsanix.client.tencent.tic.core;

import com.ixsanix.client.MyApplication;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live classroom: IM login, a class as an IM group (chat and custom control messages), a TRTC room
 * (video) and a whiteboard, joined and left together. Messages of the class group and one-to-one
 * messages reach the message listeners.
 */
public class TICManager {
    /**
     * Eager singleton, so the IM listener in the constructor is registered once per process.
     */
    private static final TICManager INSTANCE = new TICManager();

    /**
     * Each loop walks a snapshot, so a listener may add or remove listeners during a callback.
     */
    private final List<TICMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TICEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<TICIMStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    /**
     * Created lazily by getBoardController and set back to null by quitClassroom and unInit.
     */
    private TEduBoardController board;
    /**
     * Set only after the IM group is joined and cleared first in quitClassroom. groupId() derives
     * from it.
     */
    private TICClassroomOption classroom;
    /**
     * Kept only after a successful login and reused as the TRTC signature in joinClassroom.
     */
    private String userSig;
    /**
     * Held from enterRoom until onEnterRoom takes it, so each join is answered at most once.
     */
    private TICCallback joinCallback;

    public static TICManager getInstance() {
        return INSTANCE;
    }

    private TICManager() {
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, String sender, String text) {
                for (TICMessageListener l : messageListeners) {
                    l.onTICRecvTextMessage(sender, text);
                    // After the typed call, each listener also gets a bare TIMMessage that holds
                    // only an element of that type, with no text or data.
                    l.onTICRecvMessage(timMessage(TIMElemType.Text));
                }
            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, String sender, byte[] customData) {
                for (TICMessageListener l : messageListeners) {
                    l.onTICRecvCustomMessage(sender, customData);
                    l.onTICRecvMessage(timMessage(TIMElemType.Custom));
                }
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, String sender, String text) {
                // Outside a class groupId() is null, so equals fails and every group message is
                // dropped. Messages of other groups are dropped as well.
                if (!groupID.equals(groupId())) return;
                for (TICMessageListener l : messageListeners) {
                    l.onTICRecvGroupTextMessage(sender, text);
                    l.onTICRecvMessage(timMessage(TIMElemType.Text));
                }
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, String sender, byte[] customData) {
                if (!groupID.equals(groupId())) return;
                for (TICMessageListener l : messageListeners) {
                    l.onTICRecvGroupCustomMessage(sender, customData);
                    l.onTICRecvMessage(timMessage(TIMElemType.Custom));
                }
            }
        });
    }

    public void login(String userId, String userSig, TICCallback callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TICManager.this.userSig = userSig;
                // Answers with null data. Unlike logout, the callback here is not checked for
                // null.
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("IM", code, desc);
            }
        });
    }

    public void logout(TICCallback callback) {
        V2TIMManager.getInstance().logout(imCallback(callback));
    }

    /**
     * Joins the class's IM group (refused with 6014 when IM is not logged in), then opens the class's board
     * and enters its TRTC room; answers when the room is entered. A classroom never quit (its screen left by the
     * Back key) no longer hears the board, which opens for this class.
     */
    public void joinClassroom(TICClassroomOption option, TICCallback callback) {
        String group = String.valueOf(option.classId);
        V2TIMManager.getInstance().joinGroup(group, null, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Unhooks the previous class's board callback before classroom is replaced.
                if (classroom != null && board != null) board.removeCallback(classroom.boardCallback);
                classroom = option;
                TEduBoardController controller = getBoardController();
                controller.addCallback(option.boardCallback);
                // The board room uses the same classId as the IM group and the TRTC room.
                controller.init(option.classId, option.boardInitPara);
                TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
                // The TRTC user is the logged-in IM user and the signature is the one kept by
                // login, so login must succeed first.
                params.userId = V2TIMManager.getInstance().getLoginUser();
                params.userSig = userSig;
                params.roomId = option.classId;
                // Stored before enterRoom so that onEnterRoom can find it. A second join before
                // the first one enters replaces it, and only the later callback is answered.
                joinCallback = callback;
                getTRTCClound().setListener(trtcListener);
                getTRTCClound().enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("IM", code, desc);
            }
        });
    }

    /**
     * Leaves the TRTC room and the class's IM group and drops the class's board (the next class gets its own);
     * clearBoard clears it first. Outside a class it answers success at once.
     */
    public void quitClassroom(boolean clearBoard, TICCallback callback) {
        TICClassroomOption option = classroom;
        if (option == null) {
            callback.onSuccess(null);
            return;
        }
        // Cleared before the SDK calls, so groupId() becomes null at once and group messages stop
        // passing even if quitGroup fails.
        classroom = null;
        if (board != null) {
            if (clearBoard) board.clear(true);
            board.removeCallback(option.boardCallback);
            board.uninit();
            board = null;
        }
        // The TRTC exit is not waited for. The callback answers only the IM quitGroup result.
        getTRTCClound().exitRoom();
        V2TIMManager.getInstance().quitGroup(String.valueOf(option.classId), imCallback(callback));
    }

    /** Drops the board; the next getBoardController makes a new one. */
    public void unInit() {
        // Leaves classroom, the IM group and the TRTC room as they are, and discards only the
        // board.
        if (board != null) board.uninit();
        board = null;
    }

    public TEduBoardController getBoardController() {
        if (board == null) board = new TEduBoardController(MyApplication.instance());
        return board;
    }

    public TRTCCloud getTRTCClound() {
        return TRTCCloud.sharedInstance(MyApplication.instance());
    }

    public void sendGroupTextMessage(String text, TICCallback callback) {
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId(), 0, imValueCallback(callback));
    }

    public void sendGroupCustomMessage(byte[] data, TICCallback callback) {
        V2TIMManager.getInstance().sendGroupCustomMessage(data, groupId(), 0, imValueCallback(callback));
    }

    public void addIMMessageListener(TICMessageListener listener) {
        // The contains check makes a second add of the same listener do nothing, so each listener
        // is called once per message.
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeIMMessageListener(TICMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addEventListener(TICEventListener listener) {
        if (!eventListeners.contains(listener)) eventListeners.add(listener);
    }

    public void removeEventListener(TICEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addIMStatusListener(TICIMStatusListener listener) {
        if (!statusListeners.contains(listener)) statusListeners.add(listener);
    }

    public void removeIMStatusListener(TICIMStatusListener listener) {
        statusListeners.remove(listener);
    }

    private String groupId() {
        // Read once into a local, so the null check and the use see the same value.
        TICClassroomOption option = classroom;
        return option == null ? null : String.valueOf(option.classId);
    }

    private final TRTCCloudListener trtcListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            // Taken and cleared before use. A repeated onEnterRoom, or one with no join pending,
            // does nothing.
            TICCallback callback = joinCallback;
            joinCallback = null;
            if (callback == null) return;
            // A negative result is passed on as the error code. Any other result counts as entry.
            if (result < 0) {
                callback.onError("TRTC", (int) result, "enter room failed");
                return;
            }
            callback.onSuccess(null);
            // The room reports the user who entered it, the local user included.
            List<String> self = Collections.singletonList(V2TIMManager.getInstance().getLoginUser());
            for (TICEventListener l : eventListeners) l.onTICMemberJoin(self);
        }
    };

    /**
     * Builds a placeholder message that carries only the element type, for listeners that react to
     * any message.
     */
    private static TIMMessage timMessage(TIMElemType type) {
        TIMMessage message = new TIMMessage();
        message.addElement(new TIMElem(type));
        return message;
    }

    /**
     * Null-tolerant adapter: with a null callback the IM result is ignored.
     */
    private static V2TIMCallback imCallback(TICCallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError("IM", code, desc);
            }
        };
    }

    /**
     * Passes the sent message on success. Unlike imCallback, it does not check the callback for
     * null.
     */
    private static V2TIMValueCallback<V2TIMMessage> imValueCallback(TICCallback callback) {
        return new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                callback.onSuccess(message);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("IM", code, desc);
            }
        };
    }

    /**
     * Used raw in this class, so onSuccess receives either null or a V2TIMMessage.
     */
    public interface TICCallback<T> {
        void onSuccess(T data);

        void onError(String module, int errCode, String errMsg);
    }

    public interface TICIMStatusListener {
        void onTICForceOffline();

        void onTICUserSigExpired();
    }

    public interface TICMessageListener {
        void onTICRecvTextMessage(String fromUserId, String text);

        void onTICRecvCustomMessage(String fromUserId, byte[] data);

        void onTICRecvGroupTextMessage(String fromUserId, String text);

        void onTICRecvGroupCustomMessage(String fromUserId, byte[] data);

        void onTICRecvMessage(TIMMessage message);
    }

    public interface TICEventListener {
        void onTICUserVideoAvailable(String userId, boolean available);

        void onTICUserSubStreamAvailable(String userId, boolean available);

        void onTICUserAudioAvailable(String userId, boolean available);

        void onTICMemberJoin(List<String> userList);

        void onTICMemberQuit(List<String> userList);

        void onTICVideoDisconnect(int errCode, String errMsg);

        void onTICClassroomDestroy();

        void onTICSendOfflineRecordInfo(int code, String desc);
    }
}
