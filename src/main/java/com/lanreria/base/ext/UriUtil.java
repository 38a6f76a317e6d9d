/*
 * Turns a content or FileProvider Uri into a local file path. getFPUriToPath searches installed
 * packages for the provider whose authority matches the Uri. If that provider is androidx
 * FileProvider, it calls FileProvider's non-public path strategy by reflection to map the Uri back
 * to the File it was built from. The two getFilePathFromURI overloads instead copy the Uri's bytes
 * into the cache dir or a given dir and return the copy's absolute path. The copy is named by
 * getFileName, and a name that resolves outside that dir is refused. copyFile and copyStream do
 * the byte copy and delete the partial output on failure.
 */
package com.lanreria.base.ext;

import android.content.ContentResolver;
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

/**
 * 描述:uri工具
 */
public class UriUtil {

    /**
     * FileProvider获取路径
     */
    public static String getFPUriToPath(Context context, Uri mUri) {
        try {
            // GET_PROVIDERS is what fills PackageInfo.providers; without this flag every providers
            // array is null and nothing can match.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);

            if (packages != null) {
                String fileProvider = FileProvider.class.getName();
                for (PackageInfo pack : packages) {
                    ProviderInfo[] providers = pack.providers;
                    if (providers != null) {
                        for (ProviderInfo provider : providers) {
                            // 找到 authority 相同的 provider，检查它是否就是 FileProvider
                            if (!Objects.equals(mUri.getAuthority(), provider.authority))
                                continue;
                            // Only an exact class-name match with androidx FileProvider counts,
                            // ignoring case, so a provider registered under a subclass's name is
                            // not resolved here.
                            if (provider.name.equalsIgnoreCase(fileProvider)) {
                                Class<FileProvider> fileProviderClass = FileProvider.class;
                                // getPathStrategy is not public, hence getDeclaredMethod plus
                                // setAccessible; it is invoked with a null receiver, so it is used
                                // as a static method keyed by authority.
                                Method getPathStrategy = fileProviderClass.getDeclaredMethod("getPathStrategy", Context.class, String.class);
                                getPathStrategy.setAccessible(true);
                                Object invoke = getPathStrategy.invoke(null, context, mUri.getAuthority());
                                if (invoke != null) {
                                    // PathStrategy is a nested type, so Class.forName needs its
                                    // binary name with the "$" separator.
                                    String PathStrategyStringClass = FileProvider.class.getName() + "$PathStrategy";
                                    Class<?> PathStrategy = Class.forName(PathStrategyStringClass);
                                    Method getFileForUri = PathStrategy.getDeclaredMethod("getFileForUri", Uri.class);
                                    getFileForUri.setAccessible(true);
                                    // The strategy object maps the Uri's path segments back to a
                                    // File under one of the provider's configured roots.
                                    Object invoke1 = getFileForUri.invoke(invoke, mUri);
                                    if (invoke1 instanceof File) {
                                        String filePath = ((File) invoke1).getAbsolutePath();
                                        return filePath;
                                    }
                                }
                            }
                            // The first provider with a matching authority ends the search of that
                            // package, whether or not it was a FileProvider.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection or lookup failure falls through to the null result below.
            e.printStackTrace();
        }
        // Null means no matching FileProvider was found or its path could not be resolved.
        return null;
    }

    /**
     * 通过uri获取文件路径  会复制该文件到cache下
     */
    public static String getFilePathFromURI(Context context, Uri contentUri) {
        File rootDataDir = context.getCacheDir();
        String fileName = getFileName(context, contentUri);
        if (!TextUtils.isEmpty(fileName)) {
            // fileName comes from the provider's display name and may hold "../" parts;
            // isInsideDir checks the canonical result before anything is written.
            File copyFile = new File(rootDataDir + File.separator + fileName);
            if (!isInsideDir(rootDataDir, copyFile)) {
                return null;
            }
            // copyFile deletes a failed or partial copy, so null is returned when no copy exists.
            copyFile(context, contentUri, copyFile);
            if (!copyFile.exists()) {
                return null;
            }
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 判断文件是否位于指定目录下
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String basePath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator keeps siblings out: with base "/data/cache", the path
            // "/data/cache2/a" starts with "/data/cache" but not with "/data/cache/". A name of
            // "." resolves to the dir itself and also fails.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过uri获取文件路径  会复制该文件到指定目录下
     */
    public static String getFilePathFromURI(Context context, String path, Uri contentUri) {
        File rootDataDir = null;
        // A null path falls back to the cache dir, so this then matches the two-argument overload.
        if (path == null) {
            rootDataDir = context.getCacheDir();
        } else {
            rootDataDir = new File(path);
        }
        String fileName = getFileName(context, contentUri);
        if (!TextUtils.isEmpty(fileName)) {
            File copyFile = new File(rootDataDir + File.separator + fileName);
            if (!isInsideDir(rootDataDir, copyFile)) {
                return null;
            }
            copyFile(context, contentUri, copyFile);
            if (!copyFile.exists()) {
                return null;
            }
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取文件名
     */
    public static String getFileName(Context context, Uri contentUri) {
        String displayName = null;
        if (ContentResolver.SCHEME_CONTENT.equals(contentUri.getScheme())) {
            try (Cursor cursor = context
                    .getApplicationContext()
                    .getContentResolver()
                    .query(contentUri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {

                // An empty cursor leaves displayName null, so the path fallback is used.
                if (cursor != null && cursor.moveToFirst()) {

                    // If the column is missing or unreadable, the exception is caught below,
                    // displayName stays null and the path fallback applies.
                    displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (displayName == null) {
            // Example: "/external/images/media/42" yields "42". A path ending in "/" yields "",
            // and a Uri without a path yields null; callers reject both through TextUtils.isEmpty.
            displayName = contentUri.getPath();
            // 取路径的最后一段作为文件名
            if (displayName != null) {
                int index = displayName.lastIndexOf('/');
                if (index != -1) {
                    displayName = displayName.substring(index + 1);
                }
            }
        }
        return displayName;
    }

    /**
     * 复制文件
     */
    private static void copyFile(Context context, Uri srcUri, File dstFile) {
        try {
            // If openInputStream throws, the catch below runs and deletes any dstFile.
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) {
                // A null stream returns before dstFile is created, so callers see no file.
                return;
            }

            OutputStream outputStream;
            try {
                outputStream = new FileOutputStream(dstFile);
            } catch (IOException e) {
                // Closes the input before rethrowing, so a failed open of the destination does not
                // leave it open.
                inputStream.close();
                throw e;
            }
            // copyStream already closes both streams through its buffered wrappers in its finally
            // block.
            copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial output is what lets callers treat a missing file as a failed
            // copy.
            dstFile.delete();
        }

    }

    /**
     * 流的写入操作
     */
    private static int copyStream(InputStream input, OutputStream output)
            throws Exception {
        // Data moves in chunks of at most 2048 bytes through a buffer of the same size.
        final int BUFFER_SIZE = 2048;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // Flushing inside the try lets write errors propagate to copyFile; errors on close are
            // swallowed.
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException e) {

            }
            try {
                in.close();
            } catch (IOException e) {

            }
        }
        // The byte total is an int, so it only holds sizes up to Integer.MAX_VALUE.
        return count;
    }
}
