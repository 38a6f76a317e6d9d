/*
 * First guide screen. It requests third-party push tokens, goes fullscreen and records the screen
 * size once in VStatic. After a two-second pause it opens ZEnglish when a CH uuid is stored, or
 * SetupActivity otherwise. The pause runs in LoadAd on a worker thread that starts once the root
 * view has been laid out, and the result comes back through handler, which was created on the UI
 * thread.
 */
package com.ixsanix.client.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixsanix.R;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.helper.ThirdPushTokenMgr;
import com.ixsanix.client.module.auth.SetupActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.VStatic;
import com.nostra13.universalimageloader.utils.L;

public class MainActivity extends BaseNewActivity implements Handler.Callback {
    protected WaitingDialog waitingDialog;
    private final String threadTag = "oss";

    private Handler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取Token
        ThirdPushTokenMgr.getInstance().getHWToken(this);
        ThirdPushTokenMgr.getInstance().getOppoToken(this);
        ThirdPushTokenMgr.getInstance().getVivoToken(this);
        pageName = "OSSActivity";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // VStatic.SR also serves as the "already measured" flag. For example, a 1080 by 1920
        // display stores 1080, 1920 and "1080x1920", and later launches skip this block.
        if (null == VStatic.SR) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            VStatic.widthPixels = dm.widthPixels;
            VStatic.heightPixels = dm.heightPixels;
            VStatic.SR = VStatic.widthPixels + "x" + VStatic.heightPixels;
        }

        // Must be set before LoadAd starts, because the worker posts through it. Built without a
        // Looper argument, it binds to the UI thread, so onComplete runs there.
        handler = new Handler(this);

        setContentView(R.layout.page_first_guide);
        findViewById(R.id.main).post(new Runnable() {
            @Override
            public void run() {
                new Thread(new LoadAd()).start();


            }
        });

        waitingDialog = new WaitingDialog(this);
        waitingDialog.setMessage("loading...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void onComplete() {

        L.e("@@@@@@@@@@@@@@@@@@@@@@@"+ SpSet.get().getCHUuid());
        // Both targets get FLAG_ACTIVITY_CLEAR_TOP and this screen finishes, so Back does not
        // return to the guide; ZEnglish also receives "type" 1.
        if (StringUtil.isNotBlank(SpSet.get().getCHUuid())) {
            Intent i;
            i = getIntent(ZEnglish.class);
            i.putExtra("type", 1);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            Intent i = getIntent(SetupActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

    }


    /**
     * The handler here carries only posted Runnables, so returning false leaves no message handled
     * by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class LoadAd implements Runnable {

        @Override
        public void run() {
            // The 2-second wait happens on the worker thread, so the guide screen stays
            // responsive. A guide left with Back opens nothing.
            SystemClock.sleep(2000);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) onComplete();
                }
            });
        }
    }
}
