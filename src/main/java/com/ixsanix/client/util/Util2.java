package com.ixsanix.client.util;

import android.content.Context;

import java.io.InputStream;

/**
 * The live-center twin of Util: the same helpers, with requests on the live-center root.
 */
public class Util2 {

	/** A live-center request "path^json" on the live-center root. */
	public static String getNewUrl(String req) {
		return VStatic3.NEWURL + req;
	}

	public static String getStreamString(InputStream in) {
		return Util.getStreamString(in);
	}

	public static boolean isNetworkAvailable() {
		return Util.isNetworkAvailable();
	}

	public static boolean iscmwap(Context context) {
		return Util.iscmwap(context);
	}

	public static void toast(Context context, String text) {
		Util.toast(context, text);
	}
}
