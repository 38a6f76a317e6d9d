/*
 * Carries one message as nine plain fields: the full constructor sets them all, and afterwards
 * only the text, the link and dateLine can be changed through setters, the rest staying as built.
 * Being Serializable, it can be passed whole in an Intent or Bundle.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * A message or start picture from the server, kept in the message table.
 */
public class VoMessage implements Serializable {

    private int aid;
    private String message;
    private String pic;
    private String url;
    /**
     * The three times stay strings as received; nothing here parses, checks or orders them.
     */
    private String startTime;
    private String endTime;
    private String dateLine;
    private int type;
    private int status;

    /**
     * Leaves the numbers at 0 and the strings null, so readers of an object built this way must
     * allow null.
     */
    public VoMessage() {
    }

    public VoMessage(int aid, String message, String pic, String url, String startTime, String endTime, String dateLine, int type, int status) {
        this.aid = aid;
        this.message = message;
        this.pic = pic;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dateLine = dateLine;
        this.type = type;
        this.status = status;
    }

    public int getAid() {
        return aid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDateLine() {
        return dateLine;
    }

    public void setDateLine(String dateLine) {
        this.dateLine = dateLine;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
