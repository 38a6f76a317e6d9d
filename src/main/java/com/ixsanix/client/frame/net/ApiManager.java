package com.ixsanix.client.frame.net;

import com.ixsanix.client.frame.net.api.ApiP2M;
import com.ixsanix.client.frame.net.api.ApiP2P;
import com.ixsanix.client.frame.net.intercept.ParamsInterceptor;
import com.ixsanix.client.util.VStatic2;
import com.ixsanix.client.util.VStatic3;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the two roots: ApiP2M on learn-center, ApiP2P on live-center. Replies
 * come whole ({errcode, errmsg, returnMap}); Request.send tells success from failure.
 */
public class ApiManager {

    /**
     * Roots of the services, read when each service is first made.
     */
    public static String P2M_ROOT = VStatic2.NEWURL + "/";
    public static String P2P_ROOT = VStatic3.NEWURL + "/";

    private static ApiP2M apiP2M;
    private static ApiP2P apiP2P;

    public static synchronized ApiP2M getApiP2M() {
        if (apiP2M == null) {
            apiP2M = retrofit(P2M_ROOT).create(ApiP2M.class);
        }
        return apiP2M;
    }

    public static synchronized ApiP2P getApiP2P() {
        if (apiP2P == null) {
            apiP2P = retrofit(P2P_ROOT).create(ApiP2P.class);
        }
        return apiP2P;
    }

    private static Retrofit retrofit(String root) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(root)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
