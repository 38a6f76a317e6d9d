package com.ixsanix.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain dialog without a title for a list the caller sets as its content and places in its
 * window.
 */
public class ListViewDialog extends Dialog {

    public ListViewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
