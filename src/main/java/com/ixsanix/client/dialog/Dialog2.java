/*
 * Same as Dialog: MyDialogStyle is the default theme, the title bar is removed, and toast and
 * soft-keyboard helpers are provided. The input method manager is fetched once at construction and
 * reused by the show and hide methods.
 */
package com.ixsanix.client.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.ixsanix.R;
import com.ixsanix.client.util.Util;

public class Dialog2 extends android.app.Dialog {
	public Dialog2(Context context) {
		this(context, R.style.MyDialogStyle);
	}
	private InputMethodManager inputMethodManager;

	public Dialog2(Context context, int theme) {
		super(context, theme);
		
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, so the title bar is off before a subclass attaches
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
	}
	public void toast(String message) {
		Util.toast(getContext(),message);
	}
	
	public void showSoftKeyboard(View et) {
		inputMethodManager.showSoftInput(et, 0);
	}

	public void hideSoftKeyboard(View et) {
		// The window token comes from the given view, so the view must already be attached to a
		// window.
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
