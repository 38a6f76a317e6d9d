package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * A word the learner placed into a blank of a listening task.
 */
public class VoLearnAnswer implements Serializable {

    private int learnId;
    private String name;
    private boolean selected;

    public int getLearnId() {
        return learnId;
    }

    public void setLearnId(int learnId) {
        this.learnId = learnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
