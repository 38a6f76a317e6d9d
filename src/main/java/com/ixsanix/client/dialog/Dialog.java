/*
 * Base dialog that applies the MyDialogStyle theme by default and removes the title bar. It also
 * lets subclasses show toasts and open or close the soft keyboard. The input method manager is
 * looked up once in the constructor and shared by both keyboard methods.
 */
package com.ixsanix.client.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.ixsanix.R;
import com.ixsanix.client.util.Util;

public class Dialog extends android.app.Dialog {
    private InputMethodManager inputMethodManager;

    public Dialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public Dialog(Context context, int theme) {
        super(context, theme);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before their own setContentView, so the feature is
        // requested before content exists, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void toast(String message) {
        Util.toast(getContext(),message);
    }

    public void showSoftKeyboard(View et) {
        inputMethodManager.showSoftInput(et, 0);
    }

    public void hideSoftKeyboard(View et) {
        inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
}
