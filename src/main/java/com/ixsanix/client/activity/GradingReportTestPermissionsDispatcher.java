/*
 * Puts the report-saving action behind the storage read and write permissions and routes the
 * user's answer back to the activity. storageNeedPerWithCheck calls storageNeedPer at once when
 * both permissions are held. Otherwise it offers a rationale when the system asks for one, or
 * requests the permissions under code 0. The activity must forward onRequestPermissionsResult here
 * for the outcome to reach it.
 */
package com.ixsanix.client.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class GradingReportTestPermissionsDispatcher {
  private static final String[] PERMISSION_STORAGENEEDPER = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_STORAGENEEDPER = 0;

  private GradingReportTestPermissionsDispatcher() {
  }

  static void storageNeedPerWithCheck(GradingReportTest target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGENEEDPER)) {
      target.storageNeedPer();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGENEEDPER)) {
        target.storageNeedShowRat(new StorageNeedPerPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STORAGENEEDPER, REQUEST_STORAGENEEDPER);
      }
    }
  }

  /**
   * Other request codes are ignored. When every result is granted it saves the image. On refusal
   * it calls storageAsk if no rationale would be shown, as after a permanent denial, and
   * storageDenied otherwise.
   */
  static void onRequestPermissionsResult(GradingReportTest target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STORAGENEEDPER:
        // Mended: PermissionUtils 4.x has no getTargetSdkVersion; the app's own target SDK is read in its place.
        // Below target SDK 23, permissions are granted at install, so still lacking them here
        // counts as denied.
        if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGENEEDPER)) {
          target.storageDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.storageNeedPer();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGENEEDPER)) {
            target.storageAsk();
          } else {
            target.storageDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Rationale follow-up that holds the activity weakly, so proceed and cancel do nothing once the
   * activity has been collected.
   */
  private static final class StorageNeedPerPermissionRequest implements PermissionRequest {
    private final WeakReference<GradingReportTest> weakTarget;

    private StorageNeedPerPermissionRequest(GradingReportTest target) {
      this.weakTarget = new WeakReference<GradingReportTest>(target);
    }

    @Override
    public void proceed() {
      GradingReportTest target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGENEEDPER, REQUEST_STORAGENEEDPER);

    }

    @Override
    public void cancel() {
      GradingReportTest target = weakTarget.get();
      if (target == null) return;
      target.storageDenied();
    }
  }
}
