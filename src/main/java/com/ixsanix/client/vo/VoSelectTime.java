package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * A class time a learner can pick; disabled means it can still be booked.
 */
public class VoSelectTime implements Serializable {

    private int id;
    private long timestamp;
    private boolean disabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
