package com.ixsanix.client.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Snapshot of a view saved to the gallery.
 */
public class SimpleUtils {

	/** Draws the laid-out view into a new bitmap; null when the view has no size yet. */
	public static Bitmap getCacheBitmapFromView(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Saves the bitmap as name.jpg in the pictures collection; false when it could not be written. */
	public static boolean saveBitmapToSdCard(Context context, Bitmap bitmap, String name) {
		if (bitmap == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null) {
			return false;
		}
		try {
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
