/*
 * Opens a live class from a class number typed on this screen. The button checks the number, stops
 * any lookup under the same tag and posts a new one through MHomePageData. ClassCallBack builds
 * the request for the role saved in SpSet and parses the reply. enterClass then logs in to IM with
 * the user id and signature from the reply and, once logged in, starts TICClassActivity2 with
 * those values, the class data and the avatars, and finishes itself. Lookup and login errors go to
 * the log view.
 */
package com.ixsanix.client.tencent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.module.courses.UserRole;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.vo.VoLiveClass;

/**
 * Entry of the one-to-four class: the class number typed in is looked up on the live centre (for the signed-in
 * role), IM is logged in with the user id and signature the server gives with it, then the class opens.
 */
public class TICLoginActivity extends BaseActvity {
    /**
     * The same tag is passed to stopRunning and postData on every tap.
     */
    private final String threadTag = "getIClass";
    private EditText etRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tic_login);
        etRoom = findViewById(R.id.et_room);
        tvLog = findViewById(R.id.tv_log);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            String room = etRoom.getText().toString().trim();
            // isDigitsOnly is true for an empty string, so the empty case needs its own check.
            if (!TextUtils.isDigitsOnly(room) || room.isEmpty()) {
                postToast(getString(R.string.tic_room_hint), true);
                return;
            }
            int classId;
            // A string of digits can still overflow int, for example 9999999999, and parseInt
            // refuses it with NumberFormatException.
            try {
                classId = Integer.parseInt(room);
            } catch (NumberFormatException e) {
                postToast(getString(R.string.tic_room_hint), true);
                return;
            }
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag, new ClassCallBack(this, classId));
        });
    }

    private void enterClass(VoLiveClass.ReturnMap live) {
        mUserID = live.getUser_id();
        mUserSig = live.getUser_sig();
        // The reply's class id is cast to int. This is the room number passed on to the class
        // screen.
        mRoomId = (int) live.getClass_id();
        mTicManager.login(mUserID, mUserSig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                // An avatar stays empty when no member has that role. With several members of one
                // role, the last one in the list wins.
                String teacherIcon = "", studentIcon = "";
                if (live.getMemberlist() != null) {
                    for (VoLiveClass.ReturnMap.Member m : live.getMemberlist()) {
                        UserRole type = UserRole.Companion.getTypeByValue(m.getRole());
                        if (type == UserRole.TEACHER) teacherIcon = m.getAvatarUrl();
                        if (type == UserRole.STUDENT) studentIcon = m.getAvatarUrl();
                    }
                }
                Intent intent = new Intent(TICLoginActivity.this, TICClassActivity2.class);
                intent.putExtra("USER_ID", mUserID);
                intent.putExtra("USER_SIG", mUserSig);
                intent.putExtra("USER_ROOM", String.valueOf(mRoomId));
                intent.putExtra("live_object", live);
                intent.putExtra("Avatar", teacherIcon);
                intent.putExtra("Avatar1", studentIcon);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The error code and message go to the log view and to a toast.
                postToast(mUserID + ": login failed, err:" + errCode + " msg: " + errMsg, true);
            }
        });
    }

    class ClassCallBack extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        private final int classId;

        ClassCallBack(Context context, int classId) {
            super(context);
            this.classId = classId;
        }

        @Override
        protected String getReqString() {
            // Teacher, TA and SA/CC each have their own request, and any other or unset role uses
            // the student request. One parser reads every reply.
            String role = SpSet.get().getROLE();
            if (Role.TEACHER.value.equals(role)) return MJson4.getIClassReq(classId);
            if (Role.TA.value.equals(role)) return MJson4.taGetIClassReq(classId);
            if (Role.SA.value.equals(role) || Role.CC.value.equals(role)) return MJson4.saGetIClassReq(classId);
            return MJson4.studentGetIClassReq(classId);
        }

        @Override
        protected VoLiveClass getRspObject(String rsp) {
            return MJson4.studentGetIClassRsp(rsp);
        }

        @Override
        protected void onResult(VoLiveClass rsp) {
            // enterClass receives only the reply's return map.
            enterClass(rsp.getReturnMap());
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            postToast(err);
        }
    }
}
