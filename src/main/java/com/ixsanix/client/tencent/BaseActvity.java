package com.ixsanix.client.tencent;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.tencent.tic.core.TICManager;

/**
 * Base of the live class screens: the class manager, the IM user and signature, the class (room) number,
 * and a log view (tvLog, when the screen has one) that postToast writes to.
 */
public class BaseActvity extends AppCompatActivity {
    protected TICManager mTicManager;
    protected String mUserID;
    protected String mUserSig;
    protected String mUserIDTeacher;
    protected int mRoomId;
    protected TextView tvLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTicManager = ((MyApplication) getApplication()).getTICManager();
    }

    protected void postToast(String msg) {
        postToast(msg, false);
    }

    /**
     * Adds msg to the log view; toast also shows it as a toast.
     */
    protected void postToast(final String msg, final boolean toast) {
        runOnUiThread(() -> {
            if (tvLog != null) tvLog.append(msg + "\n");
            if (toast) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        });
    }

    protected float getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
