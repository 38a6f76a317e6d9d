package com.ixsanix.client.booking.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows HTML in a TextView. The text shows at once; when it has images, they are fetched on a
 * worker thread and the text is set again with them.
 */
public class HtmlFromUtils {

    public static void setTextFromHtml(final Activity activity, final TextView textView, final String html) {
        textView.setText(Html.fromHtml(html));
        if (!html.contains("<img")) {
            return;
        }
        new Thread(() -> {
            final Spanned text = Html.fromHtml(html, source -> {
                try {
                    Drawable d = Glide.with(activity).asDrawable().load(source).submit().get();
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                } catch (Exception e) {
                    return null;
                }
            }, null);
            activity.runOnUiThread(() -> textView.setText(text));
        }).start();
    }
}
