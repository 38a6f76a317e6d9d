/*
 * Holds one application status code; the values are listed on the field.
 */
package com.ixsanix.client.net.bean;

public class TeacherApplyBean {

    public int status;   //状态（0:未填写资料未提交，1:填写资料未认证 2：填写资料已认证）
}
