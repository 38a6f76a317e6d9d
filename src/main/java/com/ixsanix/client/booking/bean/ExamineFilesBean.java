package com.ixsanix.client.booking.bean;

/**
 * A file of a teacher's application: type 1 is a picture, 2 an education and 3 a resume file.
 */
public class ExamineFilesBean {

    public int type;
    public String fileUrl;

    public ExamineFilesBean(int type, String fileUrl) {
        this.type = type;
        this.fileUrl = fileUrl;
    }
}
