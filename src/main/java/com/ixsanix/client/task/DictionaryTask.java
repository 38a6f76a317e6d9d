/*
 * Looks up a word through MessageAsyncTask and shows the entry in a DictionaryDialog.
 * getMessageBase wraps params[0] in a MessageDictionary request. doInBackground may first publish
 * a provisional entry built from extra params, then fetches the real one. Both onProgressUpgrade
 * and onPostExecute feed showDialog, which creates the dialog once and afterwards only swaps its
 * content, so the provisional entry is replaced in place.
 */
package com.ixsanix.client.task;

import android.content.Context;
import android.content.DialogInterface;

import com.ixsanix.client.dialog.DictionaryDialog;
import com.ixsanix.client.message.MessageBase;
import com.ixsanix.client.message.MessageDictionary;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.vo.VoDictionary;

import java.util.ArrayList;
import java.util.List;

public class DictionaryTask extends MessageAsyncTask {

	private String word;
	private DictionaryDialog dictionaryDialog;
	private OnDictionaryDialogDismissListener onDictionaryDialogDismissListener;
	private DictionaryDialog.IOpWord opWord = null;

	public DictionaryTask(Context context, boolean refresh) {
		super(context, refresh);
	}

	@Override
	protected MessageBase getMessageBase(String... params) {
		// Kept so that onPostExecute can still show the word when the fetch returns null.
		word = params[0];
		MessageDictionary messageDictionary = new MessageDictionary();
		messageDictionary.setWord(word);
		return messageDictionary;
	}

	@Override
	protected void onProgressUpgrade(Object... data) {
		super.onProgressUpgrade(data);
		// 显示
		VoDictionary voDictionary = (VoDictionary) data[0];
		showDialog(voDictionary);
	}

	@Override
	protected Object doInBackground(String... params) {
		VoDictionary item = null;
		try {
			// With refresh set, the base class goes straight to the network, so no provisional
			// entry is shown.
			if (isRefresh()) { // 强制刷新
				item = (VoDictionary) super.doInBackground(params);
				if (item != null) {
					VoDictionary.getWord(item);
				}
			} else { // 非强制刷新
				String word = params[0];
				// The extra form needs five params: word, requested word, UK phonetic, translation
				// and flag. Two to four params throw here, and the catch then returns null without
				// showing anything early.
				if (params.length > 1) { // 显示临时内容
					String requestWord = params[1];
					String ukphonetic = params[2];
					String translation = params[3];
					String flag = params[4];
					VoDictionary voDictionary = new VoDictionary();
					// A flag equal to "257" selects params[1] as the displayed word; any other
					// value keeps params[0]. The translation becomes the only meaning.
					if (StringUtil.equals(flag, String.valueOf(257))) {
						voDictionary.setWord(requestWord);
					} else {
						voDictionary.setWord(word);
					}
					voDictionary.setUKPhonetic(ukphonetic);
					List<String> means = new ArrayList<String>();
					means.add(translation);
					voDictionary.setMeans(means);
					// Queued before the fetch below starts, so onProgressUpgrade reaches the
					// dialog before POST does.
					publishProgress(voDictionary);
				}
				item = (VoDictionary) super.doInBackground(params);
				if (item != null) {
					VoDictionary.getWord(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}

	@Override
	protected void onPostExecute(Object result, RefreshType refreshType) {
		super.onPostExecute(result, refreshType);
		VoDictionary voDictionary = (VoDictionary) result;
		// A null result still opens the dialog, showing only the stored word.
		if (voDictionary == null) {
			voDictionary = new VoDictionary();
			voDictionary.setWord(word);
		}
		showDialog(voDictionary);
	}

	@Override
	protected void dismissDialog() {
		try {
			// If no dialog was ever shown, the field is null; the resulting exception is caught
			// and printed.
			dictionaryDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showDialog(VoDictionary item) {
		if (item != null) {
			try {
				// The first call builds and shows the dialog and hooks the dismiss listener once.
				// Later calls reuse it, so a second showDialog updates the content instead of
				// stacking dialogs.
				if (dictionaryDialog == null) {
					dictionaryDialog = new DictionaryDialog(getContext());
					dictionaryDialog.setOpWord(opWord);
					dictionaryDialog.setDictionary(item);
					dictionaryDialog.show();
					dictionaryDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// The listener field is read at dismiss time, so setting it
									// after the dialog exists still takes effect.
									if (onDictionaryDialogDismissListener != null) {
										onDictionaryDialogDismissListener
												.onDismiss();
									}
								}
							});
				} else {
					dictionaryDialog.setDictionary(item);
					dictionaryDialog.setOpWord(opWord);
					if (!dictionaryDialog.isShowing()) {
						dictionaryDialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	public static interface OnDictionaryDialogDismissListener {
		public void onDismiss();
	}

	public DictionaryDialog.IOpWord getOpWord() {
		return opWord;
	}

	public void setOpWord(DictionaryDialog.IOpWord opWord) {
		this.opWord = opWord;
	}

	public void setOnDictionaryDialogDismissListener(
			OnDictionaryDialogDismissListener onDictionaryDialogDismissListener) {
		this.onDictionaryDialogDismissListener = onDictionaryDialogDismissListener;
	}

}
