package com.ixsanix.client.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * Helpers of the learn-center screens: toasts, network state, streams, hashes, input rules.
 */
public class Util {

	public static void toast(Context context, String text) {
		if (context != null && text != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void toastInt(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, String text) {
		if (context != null && text != null) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	/** A toast in the middle of the screen with an icon above the text. */
	public static void showToastCenter(Context context, String text, int iconRes) {
		if (context == null) {
			return;
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		TextView tv = new TextView(context);
		tv.setText(text);
		layout.addView(icon);
		layout.addView(tv);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showDialog3(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	/** Hex MD5 of the text, used as a cache file name. */
	public static String md5file(String text) {
		return HashUtil.getMD5String(text);
	}

	public static String MD5(String text) {
		return HashUtil.getMD5String(text);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** True when the active connection is a mobile one through the "cmwap" proxy APN. */
	public static boolean iscmwap(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& "cmwap".equalsIgnoreCase(info.getExtraInfo());
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork(Utils.getApp());
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean checkWifi(Context context) {
		return isWifi(context);
	}

	/** Reads the stream to its end and closes it; null when reading fails. */
	public static byte[] getStreamByte(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** The stream as UTF-8 text; null when reading fails. */
	public static String getStreamString(InputStream in) {
		byte[] data = getStreamByte(in);
		return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Address of a message-site request: under the learn-center root of the server setting when it is set. */
	public static String getUrl(String url) {
		return VStatic2.serverUrl(url, "/learn-center");
	}

	/** A learn-center request "path^json" on the learn-center root. */
	public static String getNewUrl(String req) {
		return VStatic2.NEWURL + req;
	}

	/** 6 to 20 letters or digits. */
	public static boolean checkPwd(String pwd) {
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,20}");
	}

	/** An 11-digit mobile number starting with 1. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.trim().matches("1[3-9]\\d{9}");
	}

	/** v1 / v2 rounded half-up to scale decimals. */
	public static double div(double v1, double v2, int scale) throws IllegalAccessException {
		if (scale < 0) {
			throw new IllegalAccessException("scale must not be negative");
		}
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static boolean isNotEmpty(Collection<?> list) {
		return list != null && !list.isEmpty();
	}

	/** Writes the bytes to dir/fileName on external storage, optionally appending and ending the line. */
	public static boolean writeFileToSDCard(byte[] data, String dir, String fileName, boolean append, boolean autoLine) {
		if (data == null) {
			return false;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName), append);
			out.write(data);
			if (autoLine) {
				out.write('\n');
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/** Recording length for display: 5 -> 5", 65 -> 1'05". */
	public static String recVoiceStr(int seconds) {
		if (seconds < 60) {
			return seconds + "\"";
		}
		return seconds / 60 + "'" + String.format("%02d", seconds % 60) + "\"";
	}

	public static WeakReference<Drawable> readWeakImg(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		return bitmap == null ? null : new WeakReference<Drawable>(new BitmapDrawable(Resources.getSystem(), bitmap));
	}

	/** A drawable resource decoded at RGB_565 to save memory. */
	public static SoftReference<Bitmap> readBitMap(Resources res, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = res.openRawResource(resId);
		try {
			return new SoftReference<Bitmap>(BitmapFactory.decodeStream(in, null, opt));
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** The path with a trailing "/". */
	public static String addFileTab(String path) {
		return path.endsWith("/") ? path : path + "/";
	}
}
