package com.ixsanix.client.frame.net;

import com.blankj.utilcode.util.AppUtils;

/**
 * Request body {"app": header, "body": param}, the same shape that MJson3 builds with
 * jsonObjectApp() for the learn-center calls.
 */
public class IParam<T> {

    public App app = new App();
    public T body;

    public IParam(T body) {
        this.body = body;
    }

    /**
     * The header of MJson3.jsonObjectApp(): a fresh timeStamp for each request.
     */
    public static class App {
        public String appId = "1";
        public String appname = "hantok-android";
        public String version = AppUtils.getAppVersionName();
        public long timeStamp = System.currentTimeMillis();
        public String nonce = "NONCE";
        public String signature = "YOUR_SIGNATURE";
    }
}
