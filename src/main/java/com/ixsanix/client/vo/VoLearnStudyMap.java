package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * Learn-center reply of the index map (getIndexMap).
 */
public class VoLearnStudyMap implements Serializable {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
