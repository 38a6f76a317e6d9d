// Stand-in for Alibaba Cloud OSS: where an OSSClient gets the token it sends with each request.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
    String getSecurityToken();
}
