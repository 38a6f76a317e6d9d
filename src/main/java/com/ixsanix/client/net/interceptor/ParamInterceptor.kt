/*
 * Rewrites every outgoing OkHttp request before passing it down the chain. It always adds a uuid
 * header from the logged-in user's account, or an empty value when there is none. It adds
 * client-info headers when the URL contains VStatic3.NEWURL, and swaps the "saCenter" path segment
 * for "ccCenter" when isCC() is true. For URLs containing "hantok-center/", it wraps any non-form,
 * non-multipart body in a JSON envelope: an "app" object sits beside the original JSON under
 * "body". The URL edits made on httpUrlBuilder only take effect when the builder's URL is set at
 * the end.
 */
package com.ixsanix.client.net.interceptor

import com.blankj.utilcode.util.AppUtils
import com.ixsanix.client.MyApplication
import com.ixsanix.client.ext.getLang
import com.ixsanix.client.ext.isCC
import com.ixsanix.client.user.User
import com.ixsanix.client.util.VStatic3
import com.lanreria.base.ext.getUUIDByAPP
import java.io.IOException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.UUID
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

class ParamInterceptor : Interceptor {
    @Throws(IOException::class, JSONException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        var httpUrlBuilder = request.url.newBuilder()
        // scheme() and host() return the same builder, so uriTemp and httpUrlBuilder are one
        // object and the later segment edits reach uriTemp.build().
        var uriTemp = httpUrlBuilder.scheme(request.url.scheme).host(request.url.host)

        var builder = request.newBuilder()
        // head 增加 用户 uuid
        val uuid = User.userData.userAccountBean?.uuid ?: ""
        builder.addHeader("uuid", uuid)
        // Edits to this list go into the URL only when copied into httpUrlBuilder below.
        var pathSegments = request.url.encodedPathSegments as MutableList<String>

        val requestUrl = request.url.toUrl().toString()
        if(requestUrl.contains(VStatic3.NEWURL)) {
            // 新中心 clientinfo 封装
            builder.addHeader("appId","1")
            builder.addHeader("appname","hantok-android")
            val versionName = AppUtils.getAppVersionName()
            builder.addHeader("version", versionName)
            builder.addHeader("timezone",internal().toString())
            builder.addHeader("mac", getUUIDByAPP())
            builder.addHeader("lang", MyApplication.MYAPPLICATION.getLang())
            // A new random value is made on each call, so this header differs on every request.
            var imei = UUID.randomUUID().toString()
            builder.addHeader("imei", imei)
        }
        // Example: /api/saCenter/list with isCC() true becomes /api/ccCenter/list; the segment
        // count is unchanged, so each index is replaced in place.
        if (pathSegments.contains("saCenter") && isCC()) { // CC路径变更
            var index = pathSegments.indexOf("saCenter")
            pathSegments.removeAt(index)
            pathSegments.add(index, "ccCenter")

            pathSegments.forEach {
                // Each segment is written back at the index of its first match in the list.
                httpUrlBuilder.setEncodedPathSegment(pathSegments.indexOf(it), it)
            }

        }

        var url = request.url.toUrl().toString()
        // This reads the original request URL, so the saCenter swap above does not affect this
        // check.
        if (url.contains("hantok-center/")) {
            if (request.body is FormBody) {
                builder.method(request.method, request.body)
            } else if (request.body is MultipartBody) {
                builder.method(request.method, request.body)
            } else {
                //从request中获取原有的参数
                val body = request.body
                // With a null body, e.g. a GET, the builder keeps the request as copied.
                if (body != null) {

                    //生成新的请求参数
                    val oldParamsJson = StringBuilder()
                    val buffer = Buffer()
                    // The whole body is copied into memory so it can be read as text.
                    body.writeTo(buffer)
                    val charset = Charset.forName("UTF-8")
                    val contentType = body.contentType()
                    // With no content type, the body is not wrapped and the copied body is sent.
                    if (null != contentType) {
                        val newCharset = contentType.charset(charset)
                        if (null != newCharset) {
                            oldParamsJson.append(buffer.readString(newCharset));
                            val obj =
                                JSONObject()


                            val objApp =
                                JSONObject()
                            objApp.put("appId","1")
                            objApp.put("appname","hantok-android")
                            val versionName = AppUtils.getAppVersionName()
                            objApp.put("version", versionName)
                            objApp.put("timeStamp", System.currentTimeMillis())
                            objApp.put("nonce", "NONCE")

                            val signature = "YOUR_SIGNATURE"
                            objApp.put("signature",
                                signature)
                            obj.put("app", objApp)
                            // This throws JSONException unless the old body is a JSON object; for
                            // example, {"uuid":"a"} becomes {"app":{...},"body":{"uuid":"a"}}.
                            obj.put("body", JSONObject(oldParamsJson.toString()))


                            val newParamsBody =
                            obj.toString()

                            // The wrapped body keeps the original content type.
                            builder.method(
                                request.method,
                                newParamsBody.toRequestBody(body.contentType())
                            )

                        }
                    }
                }
            }
        } else {
            builder.method(request.method, request.body)
        }
        builder.url(uriTemp.build())

        var newRequest = builder.build()

        // If the rewritten request throws, the error is logged and passed on to the caller.
        try {
            return chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    //以分钟为单位，取UTC偏移的相反数，东8区为-480
    private fun internal(): Long {
        val calendar: Calendar = Calendar.getInstance()
        // The offset is taken for the current instant, so daylight saving is included.
        val timeZone = calendar.getTimeZone().getOffset(System.currentTimeMillis())
        // Integer division drops any leftover milliseconds, giving whole minutes.
        val min = (timeZone / 60000)
        return -min.toLong()
    }
}
