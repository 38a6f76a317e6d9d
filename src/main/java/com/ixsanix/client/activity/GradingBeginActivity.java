/*
 * Entry screen for the grading test: it shows a title, sends the back button and the back key to
 * the main screen through RouterUtil, and moves on to GradingTestsWordActivity from the begin
 * button. On Android versions above LOLLIPOP_MR1 it first checks the record-audio and
 * external-storage-write permissions and requests both under request code 1 if either is missing.
 * onRequestPermissionsResult then continues only when that request's first result is granted.
 */
package com.ixsanix.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixsanix.R;
import com.ixsanix.client.frame.util.RouterUtil;

/**
 * 分级考进入页面
 * 
 */
public class GradingBeginActivity extends BaseNewActivity implements View.OnClickListener {

	/**
	 * Opens this screen from the given context without any extras.
	 */
	public static void luanch(Context context) {
		Intent intent = new Intent(context, GradingBeginActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the pageName field inherited from BaseNewActivity.
		pageName = "GradingBeginActivity";
		setContentView(R.layout.activity_grading_begin);
		// These calls come after setContentView because they look up views in the inflated layout,
		// and findViewById finds nothing before it.
		initView();
		initListener();
	}

	private void initView() {
		TextView action_text = (TextView) findViewById(R.id.action_text);
		action_text.setText("Test");
	}

	private void initListener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.grading_begin_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			jumpHome();
			finish();
		} else if (id == R.id.grading_begin_bt) {
			// Above LOLLIPOP_MR1 (API 22), permissions are granted at run time, so they are
			// checked first; older versions start the test screen directly.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				permissionForM();
			} else {
				Intent intent = new Intent(this, GradingTestsWordActivity.class);

				this.startActivity(intent);
				finish();
			}

		}
	}

	private void jumpHome() {
		RouterUtil.launchMain(this);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not run and the
		// user goes to the main screen instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			jumpHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void permissionForM() {
		int permissioncanrecord = ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO);
		int permissionWritePhone = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// If either permission is missing, both are requested together; the code 1 must match the
		// case in onRequestPermissionsResult.
		if (permissioncanrecord != PackageManager.PERMISSION_GRANTED
				|| permissionWritePhone != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		} else {
			Intent intent = new Intent(this, GradingTestsWordActivity.class);

			this.startActivity(intent);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only grantResults[0], the RECORD_AUDIO result, is checked; if it is denied, the user
			// stays on this screen.
			case 1:
				// grantResults is empty when the request was interrupted
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(this, GradingTestsWordActivity.class);

					this.startActivity(intent);
					finish();
				}
				break;
			default:
				// Request codes other than 1 are passed to the base class.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
