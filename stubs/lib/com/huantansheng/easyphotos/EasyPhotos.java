// Stand-in for the EasyPhotos library: picks images with Android's own picker or takes one with its camera; the caller's onActivityResult gets them as Photos under "keyOfEasyPhotosResult".
package com.huantansheng.easyphotos;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** isShowCamera: Android's picker offers its own sources. */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null, false);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment, false);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity) {
        return new AlbumBuilder(activity, null, true);
    }

    public static AlbumBuilder createCamera(Fragment fragment) {
        return new AlbumBuilder(null, fragment, true);
    }

    public static class AlbumBuilder {
        private final FragmentActivity activity;
        private final Fragment fragment;
        private final boolean camera;
        private int count = 1;
        private String authority;

        AlbumBuilder(FragmentActivity activity, Fragment fragment, boolean camera) {
            this.activity = activity;
            this.fragment = fragment;
            this.camera = camera;
        }

        /** At most count images are handed back. */
        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        /** The FileProvider authority the camera writes its photo through. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(activity != null ? activity : fragment.requireContext(), EasyPhotosActivity.class)
                    .putExtra(EasyPhotosActivity.COUNT, count)
                    .putExtra(EasyPhotosActivity.CAMERA, camera)
                    .putExtra(EasyPhotosActivity.AUTHORITY, authority);
            if (activity != null) activity.startActivityForResult(intent, requestCode);
            else fragment.startActivityForResult(intent, requestCode);
        }
    }
}
