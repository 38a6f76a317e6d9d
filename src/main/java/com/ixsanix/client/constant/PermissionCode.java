/*
 * Holds a single request code, 1, used when asking for audio permission.
 */
package com.ixsanix.client.constant;

public class PermissionCode {

    //申请权限请求码
    public static final int PERMISSIONS_REQUEST_FOR_AUDIO = 0X001;

}
