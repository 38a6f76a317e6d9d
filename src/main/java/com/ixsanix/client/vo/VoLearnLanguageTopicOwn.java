/*
 * Serializable pair of ints, star and voiceTime, each with a plain getter and setter and
 * defaulting to 0.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;

public class VoLearnLanguageTopicOwn implements Serializable {
    private int star;
    private int voiceTime;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }
}
