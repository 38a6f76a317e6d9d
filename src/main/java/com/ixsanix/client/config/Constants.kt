/*
 * Holds fixed strings: web pages for user terms and the privacy policy, plus an object-storage
 * endpoint and bucket name.
 */
package com.ixsanix.client.config

object Constants {
    // 用户协议
    const val PROTOCOL_USER = "https://www.chatapp.example/Terms%20of%20Use.html"

    // 隐私政策
    const val PROTOCOL_PRIVACY = "https://www.chatapp.example/Privacy%20Policy%20.html"

    const val OSS_ENDPOINT = "http://oss-cn-hongkong.aliyuncs.com"
    const val BUCKET_NAME = "xzw-audio"

}
