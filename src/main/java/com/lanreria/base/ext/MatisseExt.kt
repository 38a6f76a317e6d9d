/*
 * Launches an image album or the camera for an activity or fragment after asking for storage read
 * and write permissions, with the result arriving in onActivityResult under the caller's
 * requestCode. Each function switches on the receiver's runtime type because RxPermissions and
 * EasyPhotos take a FragmentActivity or a Fragment; any other receiver matches no branch and
 * nothing happens.
 */
package com.lanreria.base.ext

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.EasyPhotos
import com.tbruyelle.rxpermissions3.RxPermissions

/**
 * maxPic goes to setCount as the most images the album lets the user pick; the default of 1 means
 * single selection.
 */
fun Any.selectPicture(requestCode: Int, maxPic: Int = 1) {
    when (this) {
        is FragmentActivity -> RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                // Runs inside the subscribe callback, so the album opens only after RxPermissions
                // emits the outcome of the permission request.
                EasyPhotos.createAlbum(
                    this,
                    true,
                    GlideEngine.getInstance()
                ) //参数说明：上下文，是否显示相机按钮，图片加载引擎
                    .setCount(maxPic) //参数说明：最大可选图片数
                    .start(requestCode) //启动,将启动的activity返回的数据返回到onActivityResult中，使用requestCode作为标识
            };
        is Fragment -> RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                // Same launch as the activity branch, but the Fragment itself is handed to
                // EasyPhotos as the starting context.
                EasyPhotos.createAlbum(
                    this,
                    true,
                    GlideEngine.getInstance()
                ) //参数说明：上下文，是否显示相机按钮，图片加载引擎
                    .setCount(maxPic) //参数说明：最大可选图片数
                    .start(requestCode) //启动,将启动的activity返回的数据返回到onActivityResult中，使用requestCode作为标识
            };
    }
}

/**
 * Goes straight to capture through EasyPhotos.createCamera instead of the album, so no count or
 * camera-button option applies.
 */
fun Any.openCamera(requestCode: Int) {
    when (this) {
        is FragmentActivity -> RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                // The authority string must match a FileProvider declared in the app manifest;
                // Android 7.0 and later reject plain file URIs, so the camera needs a content URI
                // from that provider.
                EasyPhotos.createCamera(this) //参数说明：上下文
                    .setFileProviderAuthority("com.ixsanix.client.fileProvider") //参数说明：7.0及以上使用拍照功能的适配
                    .start(requestCode)
            };
        is Fragment -> RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                EasyPhotos.createCamera(this) //参数说明：上下文
                    .setFileProviderAuthority("com.ixsanix.client.fileProvider") //参数说明：7.0及以上使用拍照功能的适配
                    .start(requestCode)
            };
    }
}

/**
 * Runs the same album flow as selectPicture, with the same camera button and maxPic limit,
 * reporting under its own requestCode.
 */
fun Any.selectFile(
    requestCode: Int,
    maxPic: Int = 1
) {
    when (this) {
        is FragmentActivity -> RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                EasyPhotos.createAlbum(
                    this,
                    true,
                    GlideEngine.getInstance()
                ) //参数说明：上下文，是否显示相机按钮，图片加载引擎
                    .setCount(maxPic) //参数说明：最大可选图片数
                    .start(requestCode) //启动,将启动的activity返回的数据返回到onActivityResult中，使用requestCode作为标识
            };
        is Fragment -> RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe {
                EasyPhotos.createAlbum(
                    this,
                    true,
                    GlideEngine.getInstance()
                ) //参数说明：上下文，是否显示相机按钮，图片加载引擎
                    .setCount(maxPic) //参数说明：最大可选图片数
                    .start(requestCode) //启动,将启动的activity返回的数据返回到onActivityResult中，使用requestCode作为标识
            };
    }
}
