/*
 * Serializable bean of seven private fields, two ints and five strings, each read and written
 * through a plain getter and setter pair with no checks.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;

public class VoBookCourseVideo implements Serializable {

    /**
     * The int fields default to 0 and the String fields to null until set.
     */
    private int authcode;
    private int authcodeClient;
    private String domain;
    private String genseeId;
    private String genseeVideoId;
    private String rightButtonTitle;
    private String rightButtonUrl;

    public int getAuthcodeClient() {
        return authcodeClient;
    }

    public void setAuthcodeClient(int authcodeClient) {
        this.authcodeClient = authcodeClient;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getGenseeVideoId() {
        return genseeVideoId;
    }

    public void setGenseeVideoId(String genseeVideoId) {
        this.genseeVideoId = genseeVideoId;
    }

    public int getAuthcode() {
        return authcode;
    }

    public void setAuthcode(int authcode) {
        this.authcode = authcode;
    }

    public String getRightButtonTitle() {
        return rightButtonTitle;
    }

    public void setRightButtonTitle(String rightButtonTitle) {
        this.rightButtonTitle = rightButtonTitle;
    }

    public String getRightButtonUrl() {
        return rightButtonUrl;
    }

    public void setRightButtonUrl(String rightButtonUrl) {
        this.rightButtonUrl = rightButtonUrl;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

}
