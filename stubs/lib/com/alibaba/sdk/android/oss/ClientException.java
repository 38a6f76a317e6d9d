// Stand-in for Alibaba Cloud OSS: a failure on the device side (file, network).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
