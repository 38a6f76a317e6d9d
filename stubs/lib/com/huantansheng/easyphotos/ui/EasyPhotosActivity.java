// Stand-in for the EasyPhotos library: an activity without a screen of its own that opens Android's picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE), copies the images to files and returns them as Photos.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static final String COUNT = "easyphotos.count", CAMERA = "easyphotos.camera", AUTHORITY = "easyphotos.authority";
    private static final int PICK = 1;
    private File shot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String s = savedInstanceState.getString("shot");
            shot = s == null ? null : new File(s);
            return;
        }
        Intent intent;
        if (getIntent().getBooleanExtra(CAMERA, false)) {
            shot = file();
            Uri uri = FileProvider.getUriForFile(this, getIntent().getStringExtra(AUTHORITY), shot);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(COUNT, 1) > 1);
        }
        startActivityForResult(intent, PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (shot != null) outState.putString("shot", shot.getPath());
    }

    private File file() {
        File dir = new File(getCacheDir(), "easyphotos");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Photo> photos = new ArrayList<>();
        if (resultCode == RESULT_OK && shot != null) {
            if (shot.length() > 0) photos.add(new Photo(shot.getPath()));
        } else if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            else if (data.getData() != null) uris.add(data.getData());
            int count = getIntent().getIntExtra(COUNT, 1);
            for (Uri uri : uris) {
                if (photos.size() >= count) break;
                // Each picked image is copied into this app's cache and the copy's path is
                // returned; the library returns the path of the picked image itself.
                File f = file();
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    photos.add(new Photo(f.getPath()));
                } catch (IOException | NullPointerException e) {
                    f.delete();
                }
            }
        }
        setResult(photos.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        finish();
    }
}
