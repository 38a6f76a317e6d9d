package com.ixsanix.client.booking.bean;

import java.io.Serializable;

/**
 * Live-center reply of the roles an account holds (student, teacher, ta, sa, cc).
 */
public class VoSelectRole implements Serializable {

    private int errcode;
    private String errmsg;
    private ReturnMap returnMap;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    public static class ReturnMap implements Serializable {

        private String[] list;

        public String[] getList() {
            return list;
        }
    }
}
