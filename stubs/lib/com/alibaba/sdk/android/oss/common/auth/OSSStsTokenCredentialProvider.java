// Stand-in for Alibaba Cloud OSS: the temporary key id, secret and security token the server handed out.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {
    private final String securityToken;

    /** The key id and secret stay on the device: the server checks the token it issued. */
    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.securityToken = securityToken;
    }

    @Override
    public String getSecurityToken() {
        return securityToken;
    }
}
