/*
 * Declares the Retrofit endpoints for email registration and login, trial-lesson claiming,
 * new-user plans and coupons, text and spoken practice tasks, third-party login and error
 * reporting. Each POST sends its payload wrapped in IParam. Each method returns an RxJava
 * Observable, and the request is sent only when a caller subscribes. The two WeChat GET methods
 * carry absolute URLs, so they bypass the base URL. getWxUserInfo takes an access token and an
 * openid as query parameters.
 */
package com.ixsanix.client.frame.net.api;

import com.ixsanix.client.frame.net.IBean;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.frame.net.bean.NewUserPlanBean;
import com.ixsanix.client.frame.net.bean.ReportLogParam;
import com.ixsanix.client.frame.net.bean.ThirdLoginBean;
import com.ixsanix.client.frame.net.bean.WXBean;
import com.ixsanix.client.frame.net.bean.WXUserInfoBean;
import com.ixsanix.client.net.param.LoginEmailParam;
import com.ixsanix.client.frame.net.param.ExperienceParam;
import com.ixsanix.client.net.param.LoginFBParam;
import com.ixsanix.client.net.param.LoginGoogleParam;
import com.ixsanix.client.net.param.LoginWXParam;
import com.ixsanix.client.net.param.RegisterEmailParam;
import com.ixsanix.client.frame.net.param.SpokenTaskParam;
import com.ixsanix.client.frame.net.param.TextTaskParam;
import com.ixsanix.client.frame.net.param.UUIDParam;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.vo.VoLogin;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface. It needs an RxJava3 call adapter to return
 * Observable types, and a converter that can serialize the IParam bodies.
 */
public interface ApiP2M {
    /**
     * This relative path, like the other POST paths here, is resolved against the Retrofit
     * instance's base URL.
     */
    @POST("loginCenter/newRegister")
    Observable<VoLogin> register(@Body IParam<RegisterEmailParam> data);/*注册*/

    @POST("loginCenter/emailLogin")
    Observable<VoLogin> emailLogin(@Body IParam<LoginEmailParam> data);/*邮箱登陆*/

    /**
     * Only the shared IBean envelope is parsed, so no extra payload fields are read from this
     * response.
     */
    @POST("indexCenter/getExperience")
    Observable<IBean> getExperience(@Body IParam<ExperienceParam> data);/*领取体验课*/

    @POST("productCenter/getNewUserPlan")
    Observable<NewUserPlanBean> getNewUserPlan(@Body IParam<UUIDParam> data);/*获取新用户专属套餐*/

    /**
     * The coupon response is parsed into the same NewUserPlanBean as the plan list, so it must
     * follow that shape: returnMap with size and list.
     */
    @POST("productCenter/getUserCoupon")
    Observable<NewUserPlanBean> getUserCoupon(@Body IParam<UUIDParam> data);/*获取用户优惠券*/

    @POST("learnCenter/getTextTask")
    Observable<VoLearnTasksWord> getTextTask(@Body IParam<TextTaskParam> data);/*获取文字练习任务*/

    /**
     * Spoken tasks and text tasks are both parsed into VoLearnTasksWord.
     */
    @POST("learnCenter/getSpokenTask")
    Observable<VoLearnTasksWord> getSpokenTask(@Body IParam<SpokenTaskParam> data);/*获取口语练习任务*/

    /**
     * The WeChat, Facebook and Google logins all return ThirdLoginBean, while the email flows
     * return VoLogin.
     */
    @POST("loginCenter/wechatAppLogin")
    Observable<ThirdLoginBean> loginWeChat(@Body IParam<LoginWXParam> LoginWXParam);


    /**
     * The absolute URL overrides the base URL. appid, secret and grant_type are fixed in the
     * string, and Retrofit appends code as one more query parameter.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?" +
            "appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code")
    Observable<WXBean> getWxOpenId(
            @Query("code") String code);

    /**
     * Retrofit adds access_token and openid to this absolute URL as encoded query parameters.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo?")
    Observable<WXUserInfoBean> getWxUserInfo(
            @Query("access_token") String access_token,
            @Query("openid") String openid);

    @POST("loginCenter/facebookLogin")
    Observable<ThirdLoginBean> loginFB(@Body IParam<LoginFBParam> LoginFBParam);

    @POST("loginCenter/googleLogin")
    Observable<ThirdLoginBean> loginGoogle(@Body IParam<LoginGoogleParam> mGoogleParam);

    /**
     * The response is typed Object, so the converter builds a generic value with no typed fields
     * to read.
     */
    @POST("reportCenter/error")
    Observable<Object> reportLog(@Body IParam<ReportLogParam> ReportParam);

}
