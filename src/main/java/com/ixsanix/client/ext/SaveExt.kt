/*
 * Captures a view's drawing cache and writes it out on a new thread. The result goes either to the
 * gallery through SaveUtil or to a time-named JPEG in an images folder named after the package on
 * external storage. Results found on that thread, including succ, come back on it, so UI work in
 * the callbacks must switch threads. Only setup errors call fail on the caller's thread.
 */
package com.ixsanix.client.ext

import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import com.ixsanix.client.utils.SaveUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.concurrent.thread

fun View.saveToGallery(
    succ: () -> Unit,
    fail: () -> Unit,
) {
    try {
        isDrawingCacheEnabled = true
        buildDrawingCache()
        thread {
            SaveUtil.saveBitmapToGallery(context, drawingCache)
            succ.invoke()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        fail.invoke()
    }
}

fun View.saveViewToFile(
    succ: (File) -> Unit,
    fail: () -> Unit,
) {
    try {
        isDrawingCacheEnabled = true
        buildDrawingCache()
        thread {
            var fos: FileOutputStream
            // The name is the current millisecond count, so two saves in the same millisecond get
            // the same file.
            val imageName = System.currentTimeMillis().toString() + ".jpg"
            var file: File? = null
            val pictureFolder = File(
                Environment.getExternalStorageDirectory(),
                context.packageName
            )
            val picFile = File(pictureFolder, "images")
            // mkdirs returns false when the folder already exists, so the isDirectory check lets
            // that case continue.
            if (picFile.mkdirs() || picFile.isDirectory) {
                file = File(picFile, imageName)
            } else {
                fail.invoke()
                return@thread
            }
            try {
                fos = FileOutputStream(file)
                // 100 is the highest JPEG quality setting.
                drawingCache.compress(
                    Bitmap.CompressFormat.JPEG,
                    100, fos
                )
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                fail.invoke()
                return@thread
            } catch (e: IOException) {
                e.printStackTrace()
                fail.invoke()
                return@thread
            }
            // file is non-null here because the only branch that leaves it null has already
            // returned.
            succ.invoke(file!!)
        }

    } catch (e: Exception) {
        e.printStackTrace()
        fail.invoke()
    }
}
