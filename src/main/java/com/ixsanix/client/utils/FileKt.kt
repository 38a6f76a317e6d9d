/*
 * File and media helpers: a size getter and a deleter that walk directory trees with a deque
 * instead of recursion, plus an album save and Uri descriptor helpers. saveToAlbum inserts a
 * MediaStore row and, from Android Q on, streams the file's bytes into it through copyTo. copyTo
 * opens the row's Uri through safeDescriptor, which closes the descriptor with safeClose even when
 * the block throws.
 */
@file:JvmName("FileKt")

package com.ixsanix.client.utils

import android.content.ContentValues
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.ArrayDeque

/**
 * Total bytes: a plain file returns length(), a directory is walked breadth-first summing only
 * files, and a missing path gives 0.
 */
val File.size: Long
    get() {
        var res: Long = 0
        if (exists()) {
            if (isFile) {
                return length()
            } else {
                val deque = ArrayDeque<File>()
                deque.addLast(this)
                while (!deque.isEmpty()) {
                    // The head is read and its children queued before it is polled, so each entry
                    // is counted once; a null listFiles() adds nothing.
                    val temp = deque.first!!
                    if (temp.isFile)
                        res += temp.length()
                    else temp.listFiles()?.forEach {
                        deque.addLast(it)
                    }
                    deque.pollFirst()
                }
            }
        }
        return res
    }

/**
 * 删除文件与文件夹
 * @return 返回删除是否完全成功
 */
fun File?.deleteAll(): Boolean {
    if (this == null || !exists())
        return false
    // Depth-first walk: children are pushed above their directory, so they are handled before it
    // is seen again.
    val deque = ArrayDeque<File>()
    val expanded = HashSet<File>()
    var res = true
    deque.addLast(this)
    while (!deque.isEmpty()) {
        val temp = deque.last!!
        if (temp.isFile) {
            deque.pollLast()
            res = temp.delete()
        } else {
            val list = temp.listFiles()
            // A directory is deleted when it is empty or already expanded once. Example: dir A
            // holding file f gives A expanded, f deleted, then A seen again, add fails, A deleted.
            if (list.isNullOrEmpty() || !expanded.add(temp)) {
                deque.pollLast()
                res = temp.delete()
            } else {
                list.forEach {
                    deque.addLast(it)
                }
            }
        }
    }
    return res
}

fun isOverAndroidQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

@Suppress("DEPRECATION")
fun File.saveToAlbum(context: Context, isVideo: Boolean = false): Boolean {
    val values = ContentValues()
    val uri: Uri
    var res = false
    // Before Q the row points at the file's own path via DATA; from Q on it gets a relative DCIM/
    // location and the bytes are copied in after the insert.
    if (!isVideo) {
        if (isOverAndroidQ())
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/")
        else values.put(MediaStore.Images.Media.DATA, absolutePath)
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    } else {
        if (isOverAndroidQ()) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/")
        } else values.put(MediaStore.Video.Media.DATA, absolutePath)
        val current = System.currentTimeMillis()
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        values.apply {
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.TITLE, name)
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
            put(MediaStore.Video.Media.DATE_TAKEN, current)
            put(MediaStore.Video.Media.DATE_MODIFIED, current)
            put(MediaStore.Video.Media.DATE_ADDED, current)
            put(MediaStore.Video.Media.DATA, absolutePath)
            put(MediaStore.Video.Media.SIZE, length())
        }
    }
    // A null Uri from insert leaves the result false and copies nothing.
    val insert = context.contentResolver.insert(uri, values)
    if (insert != null) {
        res = true
        if (isOverAndroidQ()) res = absolutePath.file().copyTo(insert, context)
    }
    return res
}

fun String.file(): File = File(this)

/**
 * @return if copy successfully
 */
fun File.copyTo(uri: Uri, context: Context): Boolean {
    var res = false
    // Any exception while opening or copying is swallowed and leaves false, because res is set
    // only after the copy completes.
    try {
        uri.safeDescriptor(context, "rw") {
            this.inputStream().use { input ->
                it.createOutputStream().use { output ->
                    input.copyTo(output)
                }
            }
            res = true
        }
    } catch (e: Exception) {
    }
    return res
}

fun Uri?.openDescriptor(context: Context, mode: String = "r"): AssetFileDescriptor? {
    return this?.let {
        context.contentResolver.openAssetFileDescriptor(this, mode)
    }
}

fun Uri.safeDescriptor(
    context: Context,
    mode: String = "r",
    block: (AssetFileDescriptor) -> Unit
) {
    // When the descriptor can't be opened the block is never run.
    val descriptor = openDescriptor(context, mode)
    descriptor?.let {
        try {
            block(descriptor)
        } finally {
            it.safeClose()
        }
    }
}

/**
 * Null receivers are ignored; an IOException from close is printed, not rethrown.
 */
fun Closeable?.safeClose() {
    this?.let {
        try {
            it.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
