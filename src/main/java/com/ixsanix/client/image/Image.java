/*
 * Abstract base for an image taken from an Intent or a camera path. Subclasses implement
 * setBitmapAndThumbnail to fill the source path and thumbnail through setPath and setThumbnail,
 * and may use the readBitmap helpers. These helpers decode a downsampled bitmap and record the
 * full-size dimensions in width and height. execute runs that hook, then writes a JPEG copy into
 * the temp directory and points path at the copy. The copy is the source file if it exists, or
 * otherwise the thumbnail compressed at the set quality. Call execute before getPath to get the
 * temp copy, and recycle when done with the thumbnail.
 */
package com.ixsanix.client.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;

public abstract class Image {

	protected Context context;

	protected ContentResolver contentResolver;

	/**
	 * Source file chosen by the subclass until execute replaces it with the temp copy's path.
	 */
	private String path;

	protected int width;

	protected int height;

	private Bitmap thumbnail;

	/**
	 * JPEG quality given to ImageUtil.saveBitmap, used only when execute has to compress the
	 * thumbnail.
	 */
	private int quality = 100;

	protected Intent data;

	protected String cameraPath;

	public Image() {
	}

	public Image(Context context) {
		this.context = context;
	}

	/**
	 * Constructors taking an Intent also fetch the ContentResolver that readBitmap(Uri) needs;
	 * with the other two constructors it stays null.
	 */
	public Image(Context context, Intent data) {
		this.context = context;
		this.data = data;
		this.contentResolver = context.getContentResolver();
	}

	public Image(Context context, Intent data, String cameraPath) {
		this.context = context;
		this.data = data;
		this.cameraPath = cameraPath;
		this.contentResolver = context.getContentResolver();
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	protected void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Hands the thumbnail to ImageUtil.recycle; the field keeps its reference, so getThumbnail
	 * still returns that bitmap afterwards.
	 */
	public void recycle() {
		ImageUtil.recycle(thumbnail);
	}

	public Context getContext() {
		return context;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public String getPath() {
		return path;
	}

	protected void setPath(String path) {
		this.path = path;
	}

	protected abstract void setBitmapAndThumbnail();

	public void execute() {
		setBitmapAndThumbnail();
		// The copy is named by the current time in milliseconds, as TMP_PATH + "/<millis>.jpg".
		final String saveCompressPath = FileUtil.TMP_PATH + "/" + System.currentTimeMillis() + ".jpg";

		// exists comes from com.ixsanix.client.file.FileUtil, while TMP_PATH and copyFile come
		// from the imported util FileUtil. An existing source is copied byte for byte, whatever
		// its format, and otherwise the thumbnail is compressed.
		if (com.ixsanix.client.file.FileUtil.exists(path)) {
			FileUtil.get().copyFile(path, saveCompressPath);
		} else {
			ImageUtil.saveBitmap(thumbnail, saveCompressPath, Bitmap.CompressFormat.JPEG, getQuality());
		}
		
		// From here getPath returns the temp copy, so a second execute copies that copy again.
		path = saveCompressPath;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	/**
	 * Two-pass decode: the first pass reads only the dimensions into width and height, the
	 * full-size values before any rotation. The second pass decodes a sampled-down bitmap.
	 */
	protected Bitmap readBitmap(String path) {
		Bitmap bm = null;

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);

			width = opt.outWidth;
			height = opt.outHeight;

			// Sample size is the longer side over 300, truncated and at least 1. For example,
			// 4000x3000 gives 13.33 and so 13, about 307x230, while 250x200 gives 0 and so 1, full
			// size.
			double maxValue = Math.max(opt.outWidth, opt.outHeight);
			int inSampleSize = (int) (maxValue / 300);

			if (inSampleSize < 1)
				inSampleSize = 1;

			opt.inSampleSize = inSampleSize;
			opt.inJustDecodeBounds = false;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inInputShareable = true;
			opt.inPurgeable = true;

			bm = BitmapFactory.decodeFile(path, opt);
			// Only a positive degree from ImageUtil.readPictureDegree rotates the bitmap. The
			// rotated copy replaces bm after the original is recycled, and width and height keep
			// the unrotated values.
			int degree = ImageUtil.readPictureDegree(path);
			if (degree> 0 && bm!=null) {
				//创建旋转角度的Matrix
				Matrix m = new Matrix();
				m.setRotate(degree);

				//新建旋转后的bitmap
				Bitmap newBM = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
				ImageUtil.recycle(bm);
				bm = newBM;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e) {
			e.printStackTrace();
		}

		return bm;
	}

	/**
	 * Same sampling rule as readBitmap(String), but with no rotation step. It needs the
	 * ContentResolver from an Intent constructor; without it the NullPointerException is caught
	 * and null is returned.
	 */
	protected Bitmap readBitmap(Uri uri) {
		Bitmap bm = null;
		InputStream is = null;

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			is = contentResolver.openInputStream(uri);
			BitmapFactory.decodeStream(is, null, opt);
			// A stream cannot be rewound after the bounds pass, so it is closed here and the URI
			// reopened below. The finally block closes whichever stream is held last.
			is.close();

			width = opt.outWidth;
			height = opt.outHeight;

			double maxValue = Math.max(opt.outWidth, opt.outHeight);
			int inSampleSize = (int) (maxValue / 300);

			if (inSampleSize < 1)
				inSampleSize = 1;

			opt.inSampleSize = inSampleSize;
			opt.inJustDecodeBounds = false;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inInputShareable = true;
			opt.inPurgeable = true;

			is = contentResolver.openInputStream(uri);
			bm = BitmapFactory.decodeStream(is, null, opt);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bm;
	}

}
