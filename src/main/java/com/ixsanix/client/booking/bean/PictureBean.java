/*
 * Plain holder of a picked picture's path, which PictureAdapter loads and lists, and its name.
 */
package com.ixsanix.client.booking.bean;

/**
 * A picture picked for a teacher's application.
 */
public class PictureBean {

    private String picPath;
    private String picName;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }
}
