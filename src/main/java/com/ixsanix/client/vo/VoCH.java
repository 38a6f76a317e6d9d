/*
 * Holds a learn-center reply for the home and personal pages: an error code and message, and a
 * returnMap carrying the account's profile plus a home card of scene, title, content lines and
 * button. Fields are private with getters only, so values get in only through reflection, as when
 * a JSON mapper fills them. Every nested type is Serializable, so the whole reply can be passed in
 * a Bundle or Intent.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * Learn-center reply for the home and personal pages: the account's profile and the home card.
 */
public class VoCH implements Serializable {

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

        private String nickName;
        private String avatarUrl;
        private String email;
        private String mobile;
        private String password;
        private String ixsaNixID;
        /**
         * An int, so it reads 0 when the reply leaves it out.
         */
        private int scene;
        private String title;
        private String[] content;
        private String button;
        /**
         * Nested profile with membership details; it stays null unless the reply fills it.
         */
        private UserInfo userInfo;

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }

        public String getIxsaNixID() {
            return ixsaNixID;
        }

        public int getScene() {
            return scene;
        }

        public String getTitle() {
            return title;
        }

        public String[] getContent() {
            return content;
        }

        public String getButton() {
            return button;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public static class UserInfo implements Serializable {

            private String nickName;
            private String avatarUrl;
            private String expireTime;
            /**
             * Boxed Integer, unlike the primitive fields, so a missing count stays null rather
             * than 0; unboxing it then throws.
             */
            private Integer count;
            private boolean disabled;

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public Integer getCount() {
                return count;
            }

            public boolean isDisabled() {
                return disabled;
            }
        }
    }
}
