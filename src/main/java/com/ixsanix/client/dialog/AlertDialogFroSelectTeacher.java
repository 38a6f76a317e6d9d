/*
 * Wraps a plain Dialog around the inflated dialog_alert_select_teacher layout and fills its views
 * through chained setters that each return this. builder() creates the Dialog and finds every
 * view, so it must run before any setter or show(); a setter called first meets null fields.
 * show(TextView, String) sets a text and makes it visible. setButton wires each button so that the
 * caller's listener runs before the dialog is dismissed.
 */
package com.ixsanix.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixsanix.R;

/**
 * Confirm dialog for booking, cancelling or re-submitting a class: builder(), then a title, the
 * class (type, class name, teacher, time), up to three messages and the two buttons, then show().
 * Each part stays hidden until set; a button runs its listener and closes the dialog.
 */
public class AlertDialogFroSelectTeacher {
    /**
     * Kept so builder() can inflate the layout and create the Dialog.
     */
    private final Context context;
    /**
     * Null until builder() runs; each builder() call replaces it and all the view fields with a
     * fresh set.
     */
    private Dialog dialog;
    private TextView txtTitle;
    private View layoutClass;
    private TextView txtType;
    private TextView txtClassName;
    private TextView txtTeacher;
    private TextView txtTime;
    private TextView txtMsg;
    private TextView txtMsg2;
    private TextView txtMsg3;
    private Button btnNeg;
    private Button btnPos;

    public AlertDialogFroSelectTeacher(Context context) {
        this.context = context;
    }

    public AlertDialogFroSelectTeacher builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_select_teacher, null);
        txtTitle = view.findViewById(R.id.alert_title);
        layoutClass = view.findViewById(R.id.alert_class);
        txtType = view.findViewById(R.id.alert_class_type);
        txtClassName = view.findViewById(R.id.alert_class_name);
        txtTeacher = view.findViewById(R.id.alert_class_teacher);
        txtTime = view.findViewById(R.id.alert_class_time);
        txtMsg = view.findViewById(R.id.alert_msg);
        txtMsg2 = view.findViewById(R.id.alert_msg2);
        txtMsg3 = view.findViewById(R.id.alert_msg3);
        btnNeg = view.findViewById(R.id.alert_btn_neg);
        btnPos = view.findViewById(R.id.alert_btn_pos);
        dialog = new Dialog(context);
        // The framework needs this before setContentView; it drops the system title bar so that
        // only the layout's own title view shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialogFroSelectTeacher setTitle(String title) {
        show(txtTitle, title);
        return this;
    }

    /**
     * classInfo holds the class type, the class name, the teacher's name and the time, in that
     * order.
     */
    public AlertDialogFroSelectTeacher setClass(String[] classInfo) {
        // classInfo needs at least four entries; a shorter array throws
        // ArrayIndexOutOfBoundsException before the class block is shown.
        txtType.setText(classInfo[0]);
        txtClassName.setText(classInfo[1]);
        txtTeacher.setText(classInfo[2]);
        txtTime.setText(classInfo[3]);
        // The four class texts share one container, so they appear together.
        layoutClass.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogFroSelectTeacher setMsg(String msg) {
        show(txtMsg, msg);
        return this;
    }

    public AlertDialogFroSelectTeacher setMsg2(String msg) {
        show(txtMsg2, msg);
        return this;
    }

    public AlertDialogFroSelectTeacher setMsg3(String msg) {
        show(txtMsg3, msg);
        return this;
    }

    public AlertDialogFroSelectTeacher setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public AlertDialogFroSelectTeacher setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    /**
     * An empty text still makes the view visible, which leaves a blank line.
     */
    private void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must not be null; it runs
                // before the dialog is dismissed.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
