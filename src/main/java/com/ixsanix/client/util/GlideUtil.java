/*
 * Loads an image URL into a view through Glide, using defaultResId as both the placeholder and the
 * error image; a view that isn't an ImageView is silently ignored.
 */
package com.ixsanix.client.util;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public abstract class GlideUtil {
    public static void loadImg(View iv, String url, int defaultResId) {
        if (iv instanceof ImageView) {
            Glide.with(iv)
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(defaultResId).error(defaultResId))
                    .load(url).into((ImageView) iv);
        }
    }
}
