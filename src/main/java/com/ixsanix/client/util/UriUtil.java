/*
 * Turns content URIs into file paths in two ways. getFPUriToPath finds the installed FileProvider
 * that owns the URI's authority and uses reflection on its non-public members to learn which file
 * the URI maps to. The getFilePathFromURI overloads instead copy the content into a directory.
 * getFileName picks a name, resolveSaveFile reduces it to a bare file name in the target
 * directory, and copyFile with copyStream writes the bytes. The path-returning methods report
 * failure by returning null.
 */
package com.ixsanix.client.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public class UriUtil {

    public static String getFPUriToPath(Context context, Uri uri) {
        try {
            // Providers are listed for every installed package, so a FileProvider in any visible
            // app can be matched by authority.
            List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packs != null) {
                String FileProviderClassName = FileProvider.class.getName();
                for (PackageInfo pack : packs) {
                    if (pack.providers != null) {
                        for (ProviderInfo provider : pack.providers) {
                            // Only the first provider in a package with a matching authority is
                            // examined; the break leaves that package's list, but the outer loop
                            // goes on to the next package.
                            if (Objects.equals(uri.getAuthority(), provider.authority)) {
                                if (provider.name.equalsIgnoreCase(FileProviderClassName)) {
                                    // invoke passes null as the receiver, so this works only while
                                    // getPathStrategy is static; it returns the strategy
                                    // configured for that authority.
                                    Method MetFileForUri = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
                                    MetFileForUri.setAccessible(true);
                                    Object pathStrategy = MetFileForUri.invoke(null, context, uri.getAuthority());
                                    if (pathStrategy != null) {
                                        Class<?> PathStrategy = Class.forName(FileProvider.class.getName() + "$PathStrategy");
                                        Method MetFile = PathStrategy.getDeclaredMethod("getFileForUri", Uri.class);
                                        MetFile.setAccessible(true);
                                        Object file = MetFile.invoke(pathStrategy, uri);
                                        if (file instanceof File) {
                                            return ((File) file).getAbsolutePath();
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no provider matches, when the match is not a FileProvider, or when any
        // reflective step fails.
        return null;
    }

	/**
	 * Copies the content into the cache directory under its file name and returns the copy's path.
	 * Returns null when no usable name is found or the copy fails. An existing file with that name is
	 * overwritten.
	 */
	public static String getFilePathFromURI(Context context, Uri uri) {
        File file = context.getCacheDir();
        String fileName = getFileName(context, uri);
        if(!TextUtils.isEmpty(fileName)) {
            File saveFile = resolveSaveFile(file, fileName);
            if (saveFile == null) {
                return null;
            }
            // copyFile deletes a failed or partial copy, so null is returned when no copy exists.
            copyFile(context, uri, saveFile);
            if (!saveFile.exists()) {
                return null;
            }
            return saveFile.getAbsolutePath();
        }

        return null;
	}

    /**
     * getName keeps only the last path component, so "a/b/photo.jpg" becomes "photo.jpg" inside
     * dir; empty, "." and ".." are rejected because they name no file of their own.
     */
    private static File resolveSaveFile(File dir, String fileName) {
        String name = new File(fileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return new File(dir + File.separator + name);
    }

    public static String getFilePathFromURI(Context context, String pathName, Uri uri) {
        File file = null;
        // A null pathName falls back to the cache directory, as in the two-argument overload;
        // nothing here creates a missing directory, so the copy then fails and null is returned.
        if(pathName == null) {
            file = context.getCacheDir();
        }else {
            file = new File(pathName);
        }

        String fileName = getFileName(context, uri);
        if(!TextUtils.isEmpty(fileName)) {
            File saveFile = resolveSaveFile(file, fileName);
            if (saveFile == null) {
                return null;
            }
            copyFile(context, uri, saveFile);
            if (!saveFile.exists()) {
                return null;
            }
            return saveFile.getAbsolutePath();
        }

        return null;
    }

	public static String getFileName(Context context, Uri uri) {
        String result = null;
        if ("content".equals(uri.getScheme())) {
            try {
                // Only the DISPLAY_NAME column is requested, and the cursor is closed in the
                // finally block whether or not a row was found.
                Cursor cursor = context.getApplicationContext().getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME }, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                        }
                    } finally {
                        cursor.close();
                    }
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For non-content URIs, or when the query gives no name, the name falls back to the last
        // segment of the URI path: "/storage/docs/report.pdf" gives "report.pdf". A path without
        // '/' is used whole, and a URI without a path yields null.
        if (result == null) {
            result = uri.getPath();
            if(result != null) {
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
        }

        return result;
	}

    private static void copyFile(Context context, Uri uri, File saveFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // Returns before saveFile is opened, so nothing is written.
            if (inputStream == null) {
                return;
            }

            try {
                OutputStream outputStream = new FileOutputStream(saveFile);
                copyStream(inputStream, outputStream);
                outputStream.close();
            } finally {
                inputStream.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Any failure deletes saveFile, even one from openInputStream before writing starts,
            // so a file that already had this name is removed too.
            saveFile.delete();
        }
    }

    /**
     * Copies in chunks of up to 2048 bytes and returns the total; for example, a 5000-byte input
     * read as 2048, 2048 and 904 yields 5000. copyFile ignores this count.
     */
    private static int copyStream(InputStream inputStream, OutputStream outputStream) throws Exception{
        final int BUFFER_LEN = 2048;
        byte[] buffer = new byte[BUFFER_LEN];
        int size = 0;

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream,BUFFER_LEN);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream,BUFFER_LEN);

        try {
            int len = 0;
            while ((len = bufferedInputStream.read(buffer,0,BUFFER_LEN)) != -1) {
                bufferedOutputStream.write(buffer, 0 ,len);
                size += len;
            }
            bufferedOutputStream.flush();
        }finally {
            // Closing the buffered wrappers also closes the streams they wrap; errors from close
            // are ignored so they cannot hide an exception from the copy loop.
            try{
                bufferedOutputStream.close();
            }catch (IOException e){}

            try{
                bufferedInputStream.close();
            }catch (IOException e){}
        }

        return size;
    }
}
