/*
 * Holds fixed values for a third-party authorization flow: the callback address it returns to, the
 * requested scopes as one comma-separated string with no spaces, and the app key.
 */
package com.ixsanix.client.constant;

public interface Constant {
    // 微博授权回调地址
    String REDIRECT_URL = "http://redirect.example/callback.jsp";
    /**
     * 授权作用域
     */
    String WEIBO_SCOPE = "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";
    // 微博appkey
    String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
}
