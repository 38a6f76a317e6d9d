/*
 * Shows one full-screen image, stretched to fit, from the drawable resource id given to
 * newInstance. The id is saved in the instance state and restored in onCreate, so a recreated
 * fragment shows the same image. The bitmap is held only through a SoftReference, which is cleared
 * whenever the view is rebuilt or destroyed.
 */
package com.ixsanix.client.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixsanix.client.util.Util;

import java.lang.ref.SoftReference;

/**
 * 欢迎界面
 */
public class FWelcome extends Fragment {

    /**
     * 0 means no image; only a positive id is loaded.
     */
    private int rid = 0;
    private SoftReference<Bitmap> soft = null;

    public static FWelcome newInstance(int rid) {
        FWelcome f = new FWelcome();
        f.rid = rid;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            rid = savedInstanceState.getInt("rid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the reference from a previous view before a new bitmap is loaded.
        if (soft != null) {
            soft.clear();
            soft = null;
        }

        ImageView img = new ImageView(getActivity());
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        if (rid > 0) {
            SoftReference<Bitmap> reference = Util.readBitMap(getResources(), rid);
            Bitmap bitmap = null;
            // If readBitMap returns null or the referent is already cleared, setImageBitmap
            // receives null and the view stays empty.
            if (reference != null) {
                bitmap = reference.get();
            }

            img.setImageBitmap(bitmap);
            soft = reference;
        }

        return img;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("rid", rid);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bitmap reference together with the view.
        if (soft != null) {
            soft.clear();
            soft = null;
        }
    }

}
