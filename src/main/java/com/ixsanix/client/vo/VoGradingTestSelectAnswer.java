package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * One answer of a test: the question id and the chosen option.
 */
public class VoGradingTestSelectAnswer implements Serializable {

    private Long id;
    private int answer;

    public VoGradingTestSelectAnswer(Long id, int answer) {
        this.id = id;
        this.answer = answer;
    }

    public Long getId() {
        return id;
    }

    public int getAnswer() {
        return answer;
    }
}
