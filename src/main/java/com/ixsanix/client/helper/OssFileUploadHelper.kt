/*
 * Uploads local files to an OSS bucket through the Alibaba OSS Android SDK and reports per-file
 * and overall progress to one registered listener. initOss must run first: it builds the shared
 * OSSClient on a background thread and ties release to the host activity's destroy. uploadFile and
 * multiTypeUpload send files one at a time, each one starting from the previous file's completion
 * callback. uploadFileToOss does the single asynchronous put and turns the result into a presigned
 * public URL. Progress counters, the collected URLs and the listener are singleton state shared by
 * every batch, so two batches running together would mix their values.
 */
package com.ixsanix.client.helper

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ixsanix.client.util.VStatic2
import com.lanreria.core.ext.bindLifecycleByDestroy
import com.lanreria.core.ext.log
import java.io.File
import kotlin.concurrent.thread

object OssFileUploadHelper {
    /**
     * Null until the background thread in initOss assigns it, and null again after release;
     * uploadFileToOss refuses to upload while it is null.
     */
    var ossClient: OSSClient? = null

    //当前上传文件的总大小
    private var fileTotalSize = -1L

    //当前上传文件大小
    private var currentUploadFileSize = 0L

    //单个文件当前上传大小
    private var singleFileLastProgressSize = 0L

    //文件服务器上的视频文件
    val TYPE_VIDEO = 1

    //文件服务器上的图片文件
    val TYPE_IMAGE = 2


    /**
     * Replaced on every initOss call, even when a client already exists, so the latest caller
     * receives all later callbacks.
     */
    private var listener: OnOssHelperListener? = null

    //服务器配置的OSS链接
    private val Oss_EndPoint = VStatic2.serverUrl("https://oss-cn-hongkong.aliyuncs.com", "/oss")

    //服务器配置的Bucket ID
    private const val Bucket_Name = "xzw-audio"

    //上传成功之后返回的地址集合
    private val filesUrl = ArrayList<String>()


    /**
     * 初始化 oss 客户端
     * @context 宿主的上下文
     */
    fun initOss(
        context: FragmentActivity,
        listener: OnOssHelperListener? = null,
        accessKeyId: String,
        secretKeyId: String,
        securityToken: String
    ) {
        this.listener = listener
        // A repeated initOss keeps the existing client and reports completion at once, on the
        // caller's thread.
        if (ossClient != null) {
            listener?.onInitComplete()
            Log.d("orvik", "请勿重复调用初始化方法")
            return
        }
        // Clears all shared state when the activity is destroyed; after that, initOss must be
        // called again before uploading.
        context.bindLifecycleByDestroy(release = {
            this.release()
        })
        //sts
        val credentialProvider: OSSStsTokenCredentialProvider =
            OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken)
        var conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时，15秒
        conf.socketTimeout = 15 * 1000 // socket超时，15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数，5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数，2次

        // The client is built off the caller's thread, so onInitComplete arrives on that worker
        // thread, and an upload started before the assignment returns null.
        thread {
            ossClient =
                OSSClient(
                    context,
                    Oss_EndPoint,
                    credentialProvider,
                    conf
                )
            OSSLog.enableLog()
            listener?.onInitComplete()
            log("oss init success ossClient:$ossClient")

        }
    }

    //支持多文件类型的上传
    fun multiTypeUpload(dataMap: List<MultiFileBean>) {

        // -1 marks that no batch is in progress, so only the first call of a batch sums the sizes
        // and the recursive calls keep that total. Files that do not exist add nothing.
        if (fileTotalSize == -1L) {
            var totalSize = 0L;
            dataMap.forEach {
                val file = File(it.filePath)
                if (file.exists()) {
                    totalSize += file.length()
                }
            }
            fileTotalSize = totalSize
        }

        // The list itself serves as the queue. Each completion removes the head entry through this
        // iterator and calls multiTypeUpload again with the shorter list, so files go up strictly
        // one after another.
        val iterator = dataMap.iterator() as MutableIterator<MultiFileBean>
        if (iterator.hasNext()) {
            val item = iterator.next()
            // Overall progress adds only the bytes sent since the last callback for this file.
            // Example: files of 100 and 300 bytes give a total of 400. Callbacks at 50 and 100
            // raise the counter to 50, then 100 (12%, then 25%). After success resets the per-file
            // mark to 0, a callback at 150 in the second file brings the counter to 250, or 62%.
            uploadFileToOss(
                File(item.filePath),
                success = {
                    iterator.remove()
                    singleFileLastProgressSize = 0
                    filesUrl.add(it)
                    listener?.onUploadSuccess(it)
                    multiTypeUpload(dataMap)
                }, progress = { currentSize, totalSize ->
                    currentUploadFileSize += currentSize - singleFileLastProgressSize
                    singleFileLastProgressSize = currentSize
                    //当前文件的进度
                    listener?.currentFileProgress(((currentSize / totalSize.toFloat()) * 100).toInt())
                    //全部文件的进度
                    listener?.uploadProgress(
                        ((currentUploadFileSize / fileTotalSize.toFloat()) * 100).toInt()
                    )

                }, fail = { code, msg ->
                    iterator.remove()
                    singleFileLastProgressSize = 0
                    listener?.onUploadFail(code, msg)
                    multiTypeUpload(dataMap)
                })

        } else {
            // An empty queue ends the batch. The counters return to their idle values, and the
            // listener receives the URLs before the shared list is cleared, so it must copy them
            // if it keeps them.
            currentUploadFileSize = 0
            fileTotalSize = -1L
            listener?.onUploadComplete(filesUrl)
            filesUrl.clear()
        }
    }

    /**
     * 多文件上传
     * @filePaths 文件存放地址list
     */
    fun uploadFile(filePaths: List<String>) {

        // Same queue-driven flow as multiTypeUpload, but for bare paths; both methods share the
        // same counters, URL list and listener.
        if (fileTotalSize == -1L) {
            var totalSize = 0L;
            filePaths.forEach {
                val file = File(it)
                if (file.exists()) {
                    totalSize += file.length()
                }
            }
            fileTotalSize = totalSize
        }

        val iterator = filePaths.iterator() as MutableIterator<String>
        if (iterator.hasNext()) {
            val item = iterator.next()
            uploadFileToOss(
                File(item),
                success = {
                    iterator.remove()
                    singleFileLastProgressSize = 0
                    filesUrl.add(it)
                    listener?.onUploadSuccess(it)
                    uploadFile(filePaths)
                }, progress = { currentSize, totalSize ->
                    currentUploadFileSize += currentSize - singleFileLastProgressSize
                    singleFileLastProgressSize = currentSize
                    //当前文件的进度
                    listener?.currentFileProgress(((currentSize / totalSize.toFloat()) * 100).toInt())
                    //全部文件的进度
                    listener?.uploadProgress(
                        ((currentUploadFileSize / fileTotalSize.toFloat()) * 100).toInt()
                    )

                }, fail = { code, msg ->
                    iterator.remove()
                    singleFileLastProgressSize = 0
                    listener?.onUploadFail(code, msg)
                    uploadFile(filePaths)
                })

        } else {
            currentUploadFileSize = 0
            fileTotalSize = -1L
            listener?.onUploadComplete(filesUrl)
            filesUrl.clear()
        }

    }


    /**
     * 上传文件
     *
     * @file 文件
     * @success 成功
     * @progress 进度
     * @fail 失败
     * @key 上传后的对象名，默认使用文件名
     */
    fun uploadFileToOss(
        file: File, success: ((String) -> Unit),
        progress: ((Long, Long) -> Unit)? = null,
        fail: ((errorCode: String, errorMsg: String) -> Unit)? = null,
        key: String? = null
    ): OSSAsyncTask<PutObjectResult?>? {
        // Returns null without calling success or fail when there is no client.
        if (ossClient == null) {
            Log.e("orvik", "未初始化或初始化失败!")
            return null
        }
        // 构造上传请求，传入文件全路径
        val put = PutObjectRequest(Bucket_Name, key ?: file.name, file.path)


        // 设置上传进度回调
        put.progressCallback = OSSProgressCallback<PutObjectRequest?> { request, currentSize, totalSize ->
            progress?.invoke(currentSize, totalSize)
        }
        // 异步上传，可以设置进度回调
        val task = ossClient!!.asyncPutObject(put, object :
                OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                    Log.d("AliOssHelper", "UploadSuccess")
                    Log.d("AliOssHelper", "ETag" + result?.eTag)
                    Log.d("AliOssHelper", "RequestId" + result?.requestId)
                    // The URL is presigned for the same key used in the put, the file name by
                    // default. success is skipped when presigning returns null.
                    ossClient?.presignPublicObjectURL(
                        Bucket_Name,
                        key ?: file.name
                    )?.let { uri ->
                        success.invoke(uri)
                    }
                }

                // 上传失败
                override fun onFailure(
                    request: PutObjectRequest?,
                    clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // A client-side error without a service exception is only logged here and
                    // reaches fail as the fixed fallback code below.
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        Log.e("AliOssHelper", "本地异常，如网络异常等。")
                        clientExcepion.printStackTrace()
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("AliOssHelper", "ErrorCode" + serviceException.errorCode)
                        Log.e("AliOssHelper", "RequestId" + serviceException.requestId)
                        Log.e("AliOssHelper", "HostId" + serviceException.hostId)
                        Log.e("AliOssHelper", "RawMessage" + serviceException.rawMessage)
                        fail?.invoke(
                            serviceException.errorCode,
                            serviceException.rawMessage
                        )
                    } else {
                        fail?.invoke("-1024", "未知错误")
                    }
                }
            })
        // The task is returned so a caller can track or cancel a single upload; the batch methods
        // ignore it.
        return task
    }


    /**
     * Resets all shared state and drops the client reference, so uploadFileToOss returns null
     * until initOss runs again.
     */
    fun release() {
        this.ossClient = null
        this.listener = null
        this.filesUrl.clear()
        this.fileTotalSize = -1L
        this.currentUploadFileSize = 0L
        this.singleFileLastProgressSize = 0L
    }


    /**
     * onUploadSuccess and onUploadFail fire once per file. onUploadComplete fires once per batch
     * after them and carries only the URLs of successful uploads.
     */
    interface OnOssHelperListener {
        fun onInitComplete()

        fun onUploadSuccess(fileUrl: String)

        fun onUploadComplete(fileUrls: MutableList<String>)

        fun onUploadFail(errorCode: String, errorMsg: String)

        //当前文件的上传进度
        fun currentFileProgress(progress: Int)

        //全部文件的上传进度
        fun uploadProgress(progress: Int)
    }


    /**
     * fileType is carried along, but the upload path reads only filePath.
     */
    open class MultiFileBean(
        //文件类型 目前支持视频和图片
        val fileType: Int,
        //本地文件地址
        val filePath: String
    )


}
