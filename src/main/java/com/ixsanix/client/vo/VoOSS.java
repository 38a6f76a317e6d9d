/*
 * Serializable envelope of errcode and errmsg with a ReturnMap holding five string fields:
 * SecurityToken, Expiration, AccessKeySecret, AccessKeyId and StatusCode. Values are kept exactly
 * as received, with no parsing or checks.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;

public class VoOSS implements Serializable {

    private int errcode;
    private String errmsg;
    private ReturnMap returnMap;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ReturnMap getReturnMap() {
        return returnMap;
    }

    public void setReturnMap(ReturnMap returnMap) {
        this.returnMap = returnMap;
    }

    public static class ReturnMap implements Serializable {

        private String SecurityToken;
        /**
         * Kept as a String; nothing here parses it or compares it with the clock.
         */
        private String Expiration;
        private String AccessKeySecret;
        private String AccessKeyId;
        private String StatusCode;

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        /**
         * The parameter's lower-case name differs from the field, so the assignment reaches the
         * field without this; setAccessKeySecret does the same.
         */
        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }

        public String getStatusCode() {
            return StatusCode;
        }

        public void setStatusCode(String StatusCode) {
            this.StatusCode = StatusCode;
        }
    }
}
