/*
 * Plain holder of public fields with no behaviour; every field, including the boxed numeric ones,
 * may be null.
 */
package com.ixsanix.client.helper.bean;

public class ClassNoticeBean {

    public String className;// 群名称
    public String classEnTime;
    public String enterClass;
    public String type;
    public Integer classId;
    public Integer classType;
    public Integer isInvite;
    public Long timestamp;
    public Integer id;
    public Integer msgType;
}
