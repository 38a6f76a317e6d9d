package com.lanreria.core.ext

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lanreria.core.R

/**
 * Loads [url] cropped to a circle; [defImg] shows while loading and when it fails.
 */
fun ImageView.loadCircleImg(url: String?, defImg: Int = R.drawable.core_shape_def_img) {
    Glide.with(this).load(url)
        .apply(RequestOptions.circleCropTransform().placeholder(defImg).error(defImg))
        .into(this)
}

/**
 * Loads [url] centre-cropped with corners of [radius] pixels.
 */
fun ImageView.loadCornerImg(url: String?, radius: Int, defImg: Int = R.drawable.core_shape_def_img) {
    Glide.with(this).load(url)
        .transform(CenterCrop(), RoundedCorners(radius))
        .placeholder(defImg).error(defImg)
        .into(this)
}

/**
 * Loads [url] as it is.
 */
fun ImageView.loadOriginImg(url: String?) {
    Glide.with(this).load(url).into(this)
}
