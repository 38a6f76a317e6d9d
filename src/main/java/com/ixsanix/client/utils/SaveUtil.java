/*
 * Saves media to the device gallery and reads basic video metadata, with each static entry point
 * working on its own. getVideoInfo runs on the shared cached thread pool and reports through
 * OnListener from that worker thread. saveImageUrlToGallery downloads on an RxJava io thread and
 * reports on the Android main thread. saveImageToGallery and saveBitmapToGallery run entirely on
 * the caller's thread and report nothing. Both of those gallery writers finish with a
 * MediaScannerConnection scan of the file, or on API levels below KitKat with a broadcast for its
 * parent directory.
 */
package com.ixsanix.client.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 保存工具
 */
public class SaveUtil {

    /**
     * 全局线程池
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Returns at once and does the retriever work on the pool, so the listener is called on a pool
     * thread, not the main thread.
     */
    public static void getVideoInfo(final String savePath, final OnListener listener) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(savePath);
                    // If the file lacks a metadata key, extractMetadata gives null and parsing
                    // null throws NumberFormatException, which lands in the catch and reports
                    // onFail. Only duringTime (milliseconds), width and height are filled;
                    // dateTaken and originalVideoFilePath stay at their defaults.
                    VideoInfo info = new VideoInfo();
                    // 时长
                    info.duringTime = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // 宽
                    info.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    // 高
                    info.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    // Released before the callback so native resources are freed whatever the
                    // listener then does.
                    retriever.release();
                    listener.onSuccess(info);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // release runs again here because the earlier call is skipped when an
                    // exception comes first; its checked IOException is swallowed so onFail still
                    // runs.
                    try { retriever.release(); } catch (IOException e) { }
                    listener.onFail();
                }
            }
        });
    }


    /**
     * @param url 图片链接
     * @param listener 监听
     */
    public static void saveImageUrlToGallery(Context context, String url, final OnListener listener) {
        // Observable.just emits the single url, and map runs on the io scheduler because Glide's
        // get() blocks until the download finishes.
        Observable.just(url)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Throwable {
                        File file = null;
                        try {
                            // A failed download is only logged and leaves file null; RxJava 3
                            // rejects a null from map with a NullPointerException, so that case
                            // ends in the error consumer below and onFail.
                            file = Glide.with(context).load(s).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return file;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Throwable {
                        // Runs on the main thread, where saveToAlbum's boolean picks the callback;
                        // success passes null because no VideoInfo applies.
                        boolean saved = FileKt.saveToAlbum(file, context, false);
                        if (saved) {
                            listener.onSuccess(null);
                        } else {
                            listener.onFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Only the error path checks for a null listener.
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                });
    }

    /**
     * Synchronous and without a callback. Example: '/sdcard/pics/a.jpg' gives filename 'a.jpg'; a
     * path with no '/' makes lastIndexOf return -1, so the whole path becomes the name.
     */
    public static void saveImageToGallery(Context context, String originalImageFilePath) {
        File file = new File(originalImageFilePath);
        String filename = originalImageFilePath.substring(originalImageFilePath.lastIndexOf("/") + 1);
        try {
            // Inserts the image into MediaStore under that title; a missing file is logged and the
            // method still goes on to the scan step.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the uri from the finished scan is rebroadcast with
            // ACTION_MEDIA_SCANNER_SCAN_FILE, asynchronously after this method has returned.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            // Older platforms get ACTION_MEDIA_MOUNTED for the parent directory instead of the
            // single file.
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
        }
    }

    /**
     * 保存bitmap到图库
     * @param context 上下文
     * @param bmp bitmap
     */
    public static void saveBitmapToGallery(Context context, Bitmap bmp) {
        // A millisecond timestamp names the file, e.g. 1234567890123.jpg, so two calls in the same
        // millisecond write to the same file.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        File file1 = new File(file, "images");
        File appDir;
        // mkdirs returns false when the directory already exists, so isDirectory separates that
        // case from a real failure; only a real failure returns early, silently.
        if (!file1.mkdirs() && !file1.isDirectory()) {
            appDir = null;
        } else {
            appDir = new File(file1, filename);
        }
        if (appDir == null) {
            return;
        }
        // 首先保存图片
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            // JPEG at quality 100; write errors are only logged, and the scan below still runs on
            // whatever file exists.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{appDir.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            String relationDir = appDir.getParent();
            File file2 = new File(relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file2.getAbsoluteFile())));
        }
    }

    public static class VideoInfo {
        // 视频时长
        public long duringTime;
        // 拍摄时间
        public long dateTaken;
        // 视频宽
        public int width;
        // 视频高
        public int height;
        /**
         * Not set by getVideoInfo.
         */
        public String originalVideoFilePath;
    }

    /**
     * onSuccess gets the filled VideoInfo from getVideoInfo and null from saveImageUrlToGallery,
     * so implementations have to handle both.
     */
    public interface OnListener {
        void onSuccess(VideoInfo info);

        void onFail();
    }

}
