/*
 * A base fragment that, when created, caches an input method manager and a guide popup bound to
 * the host activity. It also switches that activity's window to draw under a transparent or
 * translucent status bar. Subclasses use its helpers for toasts, verbose logging under one fixed
 * tag, clear-top intents and image views for guide bitmaps. The helpers go through getActivity(),
 * so they are only usable while the fragment is attached.
 */
package com.ixsanix.client.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixsanix.client.popup.GuidePopupWindow;
import com.ixsanix.client.util.Util;

public class FBase extends Fragment {
    private InputMethodManager inputMethodManager;
    private String contextString;
    protected GuidePopupWindow guidePopupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the simple class name from the context's default toString: the text after the last
        // dot, up to the first @. For example, com.app.MainActivity@1a2b becomes MainActivity.
        contextString = getContext().toString().substring(getContext().toString().lastIndexOf(".") + 1, getContext().toString().indexOf("@"));
        guidePopupWindow = new GuidePopupWindow(getActivity());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        fullScreen(getActivity());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void toast(String s) {
        Util.toast(getActivity(), s);
    }

    protected void toast(int i) {
        Util.toast(getActivity(), getResources().getString(i));
    }

    protected void log(String local) {
        Log.v("IxsaNix", local);
    }

    protected Intent getIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished rather than a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public ImageView getGuideImageView(Bitmap bitmap) {
        ImageView guideImage = new ImageView(getActivity());
        guideImage.setImageBitmap(bitmap);
        return guideImage;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

private void fullScreen(Activity activity) {
        // API 21 and above sets the layout-fullscreen and light-status-bar flags and paints the
        // status bar transparent. API 19 and 20 fall back to the translucent status flag, and
        // older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }



}
