/*
 * Runs the image upload path end to end against the local test server. A helper signs in the
 * seeded student and can fetch temporary upload credentials through the same postData request the
 * screens use. It then builds an OSS client from the credentials held in SpSet and puts one file
 * through OssService. The helper blocks until the upload callback fills one of two result slots
 * and returns both, so each test reads the slot its case fills. One test checks that bytes
 * uploaded with fetched credentials are served back unchanged; the other checks that a put without
 * them is refused with 403.
 */
package com.ixsanix.client.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.SignIn;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.oss.service.OssService;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.VStatic2;
import com.ixsanix.client.vo.VoOSS;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Uploads as LoginBindActivity / TeacherIntroductionActivity / SATraceDetailActivity do them. */
@RunWith(RobolectricTestRunner.class)

public class OssServiceTest {

    @BeforeClass
    public static void server() throws IOException {
        // Started once for the whole class; every upload in the helper waits on replies from this
        // server.
        TestServer.start();
    }

    /** The screens' DataSynCallBack8 / initOSS / upload, with the seeded student signed in. */
    private static Object[] upload(String name, File file, boolean fetchToken) {
        // Every upload runs as the seeded student, so the credential request below is made for
        // that account.
        SignIn.older("a1000000000000000000000000000001", null);
        // Cleared first so that a token stored by an earlier upload in the same process cannot
        // carry over into the case that fetches nothing.
        SpSet.get().setOSSToken("");
        if (fetchToken) {
            // Set from the callback and read by the await below; a one-slot array lets the
            // anonymous class write it.
            boolean[] done = new boolean[1];
            MHomePageData.getInstance().postData("oss", new AbstractDataSynCallBackzhibo<VoOSS>() {
                @Override
                protected String getReqString() {
                    return MJson4.getOssTokenReq();
                }

                @Override
                protected VoOSS getRspObject(String rspString) {
                    return MJson4.getOssTokenRsp(rspString);
                }

                @Override
                protected void onResult(VoOSS me) {
                    SpSet.get().setOSSToken(me.getReturnMap().getSecurityToken());
                    SpSet.get().setOSSID(me.getReturnMap().getAccessKeyId());
                    SpSet.get().setOSSSecret(me.getReturnMap().getAccessKeySecret());
                    done[0] = true;
                }
            });
            // Blocks until onResult has stored the token, id and secret, because the client below
            // reads all three from SpSet when it is built.
            TestServer.await(() -> done[0]);
        }
        // The credential provider is given the three values as SpSet holds them at this moment;
        // without the fetch, the token is the cleared one and the id and secret are whatever SpSet
        // already held.
        OSSClient client = new OSSClient(RuntimeEnvironment.getApplication(),
                VStatic2.serverUrl("https://oss-cn-hongkong.aliyuncs.com", "/oss"), new OSSStsTokenCredentialProvider(
                SpSet.get().getOSSID(), SpSet.get().getOSSSecret(), SpSet.get().getOSSToken()), new ClientConfiguration());
        OssService ossService = new OssService(client, "xzw-audio", null);
        ossService.setCallbackAddress("http://oss-demo.aliyuncs.com:23450");
        // Slot 0 receives the URL on success and slot 1 the service exception on failure.
        Object[] got = new Object[2];
        ossService.asyncPutImage(name, file.getPath(), new OssService.ALiCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                got[0] = url;
            }

            @Override
            public void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only the service exception is kept, because the refused case reads its HTTP
                // status.
                got[1] = serviceException;
            }

            @Override
            public void process(long currentSize, long totalSize) {
            }
        });
        TestServer.await(() -> got[0] != null || got[1] != null);
        return got;
    }

    @Test
    public void putImageIsStoredAndServedBack() throws IOException {
        File file = File.createTempFile("avatar", ".jpg");
        // The 20000 bytes come from a Random seeded with 7, so every run uploads the same content.
        byte[] bytes = new byte[20000];
        new java.util.Random(7).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        String url = (String) upload("1700000000.jpg", file, true)[0];
        // The returned URL is read directly, so the check covers both the stored object and the
        // address the service builds for it.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void putWithoutTheServersTokenIsRefused() throws IOException {
        File file = File.createTempFile("avatar", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Without the fetch the put carries no token issued by the server, and the status must be
        // exactly 403.
        assertEquals(403, ((ServiceException) upload("1700000001.jpg", file, false)[1]).getStatusCode());
    }
}
