/*
 * Opens the PictureSelector image picker, either the gallery or the camera, limited to images and
 * using Glide to load them, and passes the chosen media to a caller-supplied block. Both methods
 * follow the same steps: create a selector only from an Activity, chain the options with safe
 * calls, and forward only a returned result.
 */
package com.ixsanix.client.frame.helper

import android.app.Activity
import android.content.Context
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

object PicSelectHelper {
    /**
     * Opens the image-only gallery. If context is not an Activity, picSelect stays null and
     * nothing is opened.
     */
    fun openGallery(context: Context, block: (List<LocalMedia>) -> Unit) {
        var picSelect: PictureSelector? = null
        if (context is Activity) {
            picSelect = PictureSelector.create(context)
        }

        picSelect?.openGallery(PictureMimeType.ofImage())
            ?.imageEngine(GlideEngine.createGlideEngine())
            ?.forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    block(result)
                }

                // Cancelling does nothing, so block runs only when the picker returns media.
                override fun onCancel() {
                }

            })

    }

    /**
     * Same flow as openGallery but starts the camera; with a non-Activity context the safe-call
     * chain never runs and block is never called.
     */
    fun openCamera(context: Context, block: (List<LocalMedia>) -> Unit) {
        var picSelect: PictureSelector? = null
        if (context is Activity) {
            picSelect = PictureSelector.create(context)
        }

        picSelect?.openCamera(PictureMimeType.ofImage())
            ?.imageEngine(GlideEngine.createGlideEngine())
            ?.forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    block(result)
                }

                override fun onCancel() {
                }

            })

    }
}
