// Stand-in for Alibaba Cloud OSS: puts a file with an HTTP PUT of its bytes to <endpoint>/<object key> (the
// server's security token in x-oss-security-token) and gives <endpoint>/<object key> as the address it is served at.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OSSClient {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final int maxErrorRetry;
    private final OkHttpClient http;
    private final ThreadPoolExecutor executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.credentialProvider = credentialProvider;
        this.maxErrorRetry = conf.getMaxErrorRetry();
        http = new OkHttpClient.Builder()
                .connectTimeout(conf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        int threads = Math.max(1, conf.getMaxConcurrentRequest());
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(executor.submit(() -> putObject(request, callback)));
    }

    /** The address the object is served at. */
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        // bucketName is ignored in this stub, unlike the OSS SDK, which puts the bucket into the
        // host name of the address; the object key is percent-encoded with its slashes kept.
        return endpoint + "/" + Uri.encode(objectKey, "/");
    }

    private void putObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            callback.onFailure(request, new ClientException("no file " + file, null), null);
            return;
        }
        String url = presignPublicObjectURL(request.getBucketName(), request.getObjectKey());
        Request.Builder put = new Request.Builder().url(url).put(fileBody(request, file));
        String token = credentialProvider.getSecurityToken();
        // Unlike the OSS SDK, which signs each request with the key id and secret, this stub sends
        // no signature, only this token header, and only when a token is set.
        if (token != null && !token.isEmpty()) put.header("x-oss-security-token", token);
        ClientException failure = null;
        for (int attempt = 0; attempt <= maxErrorRetry; attempt++) {
            OSSLog.log("PUT " + url + " attempt " + (attempt + 1));
            try (Response response = http.newCall(put.build()).execute()) {
                String requestId = response.header("x-oss-request-id");
                if (response.isSuccessful()) {
                    callback.onSuccess(request, new PutObjectResult(response.code(), response.header("ETag"), requestId));
                } else {
                    String body = response.body() == null ? "" : response.body().string();
                    callback.onFailure(request, null, new ServiceException(response.code(), response.message(),
                            String.valueOf(response.code()), requestId, Uri.parse(url).getHost(), body));
                }
                return;
            } catch (IOException e) {
                OSSLog.log("PUT " + url + " failed: " + e);
                failure = new ClientException(e.getMessage(), e);
            }
        }
        callback.onFailure(request, failure, null);
    }

    private static RequestBody fileBody(PutObjectRequest request, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                long total = file.length();
                long sent = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        if (progress != null) progress.onProgress(request, sent, total);
                    }
                }
            }
        };
    }
}
