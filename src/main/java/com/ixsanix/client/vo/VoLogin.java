package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * Login reply: the account's uuid beside the envelope; returnMap.disabled marks an account that
 * has no role yet.
 */
public class VoLogin implements Serializable {

    private int errcode;
    private String errmsg;
    private String uuid;
    private ReturnMap returnMap;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getUuid() {
        return uuid;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    public static class ReturnMap implements Serializable {

        private boolean disabled;

        public boolean isDisabled() {
            return disabled;
        }
    }
}
