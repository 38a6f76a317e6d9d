// Stand-in for Alibaba Cloud OSS: bytes sent so far out of the total, on the upload thread.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
