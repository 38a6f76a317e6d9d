package com.ixsanix.client.oss.service;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixsanix.client.oss.view.UIDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts local files into the bucket through an {@link OSSClient} and hands back the addresses they are served at.
 * The callbacks run on the upload thread.
 */
public class OssService {

    private final OSSClient oss;
    private final String bucket;
    private final UIDisplayer displayer;
    private String callbackAddress;

    public OssService(OSSClient oss, String bucket, UIDisplayer displayer) {
        this.oss = oss;
        this.bucket = bucket;
        this.displayer = displayer;
    }

    /** The address OSS would notify after an upload; kept only, as OSS here notifies no one. */
    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    /** Puts localFile under the key object; onSuccess gets its address. */
    public void asyncPutImage(String object, String localFile, ALiCallBack callBack) {
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        put.setProgressCallback((request, currentSize, totalSize) -> callBack.process(currentSize, totalSize));
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callBack.onSuccess(request, result, oss.presignPublicObjectURL(bucket, object));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onError(request, clientException, serviceException);
            }
        });
    }

    /**
     * Puts localFiles one after another, the first under the key object and the i-th under "i_" + object;
     * onSuccess gets all their addresses once the last is in, onError the first failure (the rest are not put).
     * localFile is the first of localFiles, as the screens pass it.
     */
    public void asyncPutObjectFromLocalFile(List<String> localFiles, String object, String localFile, ListCallBack callBack) {
        putFrom(new ArrayList<>(localFiles), 0, object, new ArrayList<>(), callBack);
    }

    private void putFrom(List<String> files, int i, String object, List<String> urls, ListCallBack callBack) {
        String key = i == 0 ? object : i + "_" + object;
        asyncPutImage(key, files.get(i), new ALiCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                urls.add(url);
                if (i + 1 < files.size()) {
                    putFrom(files, i + 1, object, urls, callBack);
                } else {
                    callBack.onSuccess(request, result, urls);
                }
            }

            @Override
            public void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onError(request, clientException, serviceException);
            }

            @Override
            public void process(long currentSize, long totalSize) {
                callBack.process(currentSize, totalSize);
            }
        });
    }

    public interface ALiCallBack {
        void onSuccess(PutObjectRequest request, PutObjectResult result, String url);

        void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

        void process(long currentSize, long totalSize);
    }

    public interface ListCallBack {
        void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> urls);

        void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

        void process(long currentSize, long totalSize);
    }
}
