/*
 * Keeps one lazily created instance that makes sure the app's storage folders exist, writes byte
 * arrays over files, and builds paths for record JSON files. get() recreates the base, Image, Tmp,
 * AppDownload and down_pic folders on every call, while the record folder is made only when
 * getRecordMsgJson runs. Folder paths are built by string concatenation, so VStatic2.NEWURL must
 * end with a separator for them to nest inside it.
 */
package com.ixsanix.client.util;

import com.norretro.api.util.StrUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil3{

    public static final String PATH = VStatic2.NEWURL;
    public static final String IMAGE_PATH = PATH + "Image";
    public static final String TMP_PATH = PATH + "Tmp";
    public static final String APP_PATH = PATH + "AppDownload";
    public static final String DOWN_PIC_PATH = PATH + "down_pic";
    public static final String RECORD_PATH = PATH + "record";

    private static FileUtil3 fileUtil = null;
    private FileUtil3() {
        super();
    }

    public static final String JSONSUFFIX = ".json";

    /**
     * Directory creation runs on every call, not just the first, so folders deleted at runtime
     * come back the next time get() is called.
     */
    public static FileUtil3 get() {
        if (fileUtil == null) {
            fileUtil = new FileUtil3();
        }
        fileUtil.mkdir(PATH);
        fileUtil.mkdir(IMAGE_PATH);
        fileUtil.mkdir(TMP_PATH);
        fileUtil.mkdir(APP_PATH);
        fileUtil.mkdir(DOWN_PIC_PATH);
        return fileUtil;
    }
    /**
     * Returns true when the directory was absent before the call and false when it already
     * existed.
     */
    public boolean mkdir(String path) {
        File sauceDir = new File(path);
        if (!sauceDir.exists()) {
            sauceDir.mkdirs();
            return true;
        }
        return false;
    }

    /**
     * Null content or a blank name returns false before touching the disk.
     */
    public boolean writeToFile(String fileName, byte[] content) {
        if (content == null || StrUtil.isBlank(fileName)) {
            return false;
        }
        FileOutputStream fos = null;
        boolean isSucess = true;
        try {
            // Parent folders come from the text before the last '/'; index > 0 skips names with no
            // slash or with a slash only at position 0.
            int index = fileName.lastIndexOf('/');
            if (index > 0) {
                String dirPath = fileName.substring(0, index);
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            // Writes only over a file that already exists; a missing file returns false and
            // nothing is written.
            File file = new File(fileName);
            if (!file.exists()) {
                return false;
            }

            // Append is false, so existing content is truncated and replaced.
            fos = new FileOutputStream(fileName, false);
            fos.write(content);
        } catch (Exception e) {
            isSucess = false;
            e.printStackTrace();
        } finally {
            // Closing happens in finally; a close failure is printed but does not change the
            // returned result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSucess;
    }

    /**
     * 获取当前语录记录文件
     *
     * @param suffix 文件名后缀, 为null时使用today
     */
    public File getRecordMsgJson(String suffix) {
        // Creates the record folder on demand; a suffix of "abc" gives record_msg_abc.json inside
        // it.
        File dir = new File(RECORD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();// 如果路径不存在就创建目录
        }

        if (suffix == null) {
            return new File(dir, "record_msg_today.json");
        } else {
            return new File(dir, "record_msg_" + suffix + JSONSUFFIX);
        }
    }

}
