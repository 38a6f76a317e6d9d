/*
 * The profile fields for updating the student identified by uuid. The ints sexType, isContact and
 * isReply default to 0, so an unset value cannot be told apart from an explicit 0.
 */
package com.ixsanix.client.frame.net.param;

public class UpdateStudentInfoParam {

    public String uuid;
    public String nickName;
    public String email;
    public String whatsapp;
    public String wechat;
    public String facebook;
    public String line;
    public String remark;
    public String language;
    public String livePlace;
    public String profession;
    public String purpose;
    public String learnAge;
    public int sexType;
    public int isContact;
    public int isReply;
    public String nationality;
    public String frequency;
    public String objectives;
    public String challenges;
    public String interest;
    public String obtain;
    public String hskStatus;
    public String studyStatus;
    public String mobile;
    public String countryCode;
}
