package com.ixsanix.client.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixsanix.R;

/**
 * The unit's purchase window on the task list: the products (tasks_list), the chosen price, the notice's title,
 * content and button (dialog_task_sure), whose click goes to the caller's listener.
 */
public class LearnTasksPopupWindow extends PopupWindow {

    public LearnTasksPopupWindow(Activity activity, View.OnClickListener listener) {
        super(View.inflate(activity, R.layout.popup_learn_tasks, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        getContentView().findViewById(R.id.dialog_task_sure).setOnClickListener(listener);
    }
}
