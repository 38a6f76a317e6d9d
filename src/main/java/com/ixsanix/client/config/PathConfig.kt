/*
 * Builds cache folder paths under the app's external files folder, and each getter creates its
 * folder on read. The qiniu and cover paths are built through cacheDirPath during object setup, so
 * the cache folder exists once PathConfig is first used.
 */
package com.ixsanix.client.config

import com.lanreria.core.CoreApp

import java.io.File

object PathConfig {

    /**
     * The !! throws if getExternalFilesDir returns null, and object setup then fails.
     */
    private val cacheDir = CoreApp.instance.getExternalFilesDir(null)!!.absolutePath + File.separator + "cache"
    /**
     * Must stay below cacheDir, which the getter reads.
     */
    private val qiniuCacheDir = cacheDirPath + File.separator + "qiniu"
    private val coverDir = cacheDirPath + File.separator + "cover"

    val qiniuPathDir = "hantok"

    //获取七牛上传缓存目录
    val qiniuCachePathDir: String
        get() {
            if (!File(this.qiniuCacheDir).exists()) {
                File(this.qiniuCacheDir).mkdirs()
            }
            return this.qiniuCacheDir
        }

    //获取缓存目录
    val cacheDirPath: String
        get() {
            if (!File(this.cacheDir).exists()) {
                File(this.cacheDir).mkdirs()
            }
            return this.cacheDir
        }


    /**
     * 获取封面缓存目录
     */
    val coverDirPath: String
        get() {
            if (!File(this.coverDir).exists()) {
                File(this.coverDir).mkdirs()
            }
            return this.coverDir
        }
}
