/*
 * Holds process-wide download bookkeeping in static fields: a one-thread executor, a list of
 * notification ids stored as strings, and a block-size constant. cancelNotification cancels a
 * notification through the system NotificationManager and drops its id from the list. clearTask
 * repeats that for every listed id.
 */
package com.ixsanix.client.task;

import android.app.NotificationManager;
import android.content.Context;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.net.NumUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManage {
	/**
	 * A fixed pool of one thread runs submitted jobs one at a time, in the order they were
	 * submitted.
	 */
	public static ExecutorService ADSERVICE = Executors.newFixedThreadPool(1);

	public static List<String> FN_NTLIST = new ArrayList<String>();

	private static DownloadManage downloadManage = null;

	public static int DOWNLOADBLOCK = 1024;

	private DownloadManage() {

	}

	public static DownloadManage get() {
		// Created on the first call and returned afterwards; the instance holds no state of its
		// own.
		if (downloadManage == null) {
			downloadManage = new DownloadManage();
		}
		return downloadManage;
	}

	public void clearTask() {
		try {
			// cancelNotification removes the entry, so walk the list from the end
			for (int i = FN_NTLIST == null ? -1 : FN_NTLIST.size() - 1; i >= 0; i--) {
				int id = NumUtil.toInt(FN_NTLIST.get(i));
				cancelNotification(id);
			}
		} catch (Exception e) {
		}
	}

	private void addNTList(int id) {
		// An id already in the list is not added twice.
		for (int i = 0; FN_NTLIST != null && i < FN_NTLIST.size(); i++) {
			if (NumUtil.toInt(FN_NTLIST.get(i)) == id) {
				return;
			}
		}
		FN_NTLIST.add(String.valueOf(id));
	}

	public void cancelNotification(int id) {
		NotificationManager notificationManager = (NotificationManager) MyApplication.MYAPPLICATION
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.cancel(id);

		for (int i = 0; FN_NTLIST != null && i < FN_NTLIST.size(); i++) {
			if (NumUtil.toInt(FN_NTLIST.get(i)) == id) {
				FN_NTLIST.remove(i);
				break;
			}
		}
	}

}
