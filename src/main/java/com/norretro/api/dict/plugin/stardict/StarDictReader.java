/*
 * Lazily created singleton over a bundled English–Chinese StarDict. The constructor loads the
 * whole "dict/ec.idx" index into a sorted list and opens "dict/ec.dict.dz" for data. lookupData
 * binary-searches the list for the exact headword, reads the definition's byte range, trims it and
 * turns newlines into spaces. destroy releases the readers and clears the static instance.
 */
package com.norretro.api.dict.plugin.stardict;

import android.content.Context;

import java.util.ArrayList;

/**
 * stardict读取类
 *
 *         使用单例
 */
public class StarDictReader {

    private ArrayList dictIndexList = null;
    private DictIndexReader indexReader = null;
    private DictDataReader dataReader;
    private boolean useSdDict = false;
    private Context context = null;
    private static StarDictReader instance;

    private StarDictReader(Context context) {
        this.context = context;

        // The whole index is parsed synchronously here, so the first getDefDict call bears that
        // cost.
        DictIndexReader loadedReader = new DictIndexReader(context, "dict/ec.idx");
        dataReader = new DictDataReader(context, "dict/ec.dict.dz");

        loadedReader.readIndexFile();
        dictIndexList = loadedReader.getDictIndexList();
    }

    public static StarDictReader getDefDict(Context context) {
        if (instance == null) {
            instance = new StarDictReader(context);
        }
        // Later calls keep the existing instance; a new Context is stored only if none is held.
        if (instance.context == null) {
            instance.context = context;
        }
        return instance;
    }

    // 释放内存
    public void destroy() {
        if (dictIndexList != null) {
            dictIndexList.clear();
            dictIndexList = null;
        }
        if (dataReader != null) {
            dataReader.destroy();
            dataReader = null;
        }
        if (indexReader != null) {
            indexReader.destroy();
            indexReader = null;
        }
        // Clearing the static reference makes the next getDefDict build a fresh reader.
        if (instance == this) {
            instance = null;
        }

    }

    public String lookupData(String headWord) {
        if (!useSdDict) {
            //binary search
            int i = 0, j = dictIndexList.size() - 1;
            int m;

            while (true) {
                if (i > j) {
                    // A miss is encoded as a negative insertion point. Example: with [apple, cat]
                    // and "bat", m=0 moves i to 1, m=1 moves j to 0, and m becomes -2. An empty
                    // list gives -1.
                    m = -(i + 1);
                    break;
                }
                m = (i + j) >>> 1;
                DictIndex di = (DictIndex) dictIndexList.get(m);
                // The same case-sensitive compareTo as WordComparator, matching the order
                // readIndexFile sorted in.
                if (di.word.compareTo(headWord) < 0) {
                    i = m + 1;
                } else if (di.word.compareTo(headWord) > 0) {
                    j = m - 1;
                } else {
                    break;
                }
            }

            if (m < 0) {
                // A missing headword gives null, while a read failure below gives an error
                // message.
                return null;
            }
            DictIndex dictIndex = ((DictIndex) dictIndexList.get(m));
            try {
                String data = dataReader
                        .readData(dictIndex.offset, dictIndex.size);
                // Newlines become spaces so the definition fits on a single line.
                return null == data ? null : data.trim().replace("\n", " ");
            } catch (Exception e) {
                e.printStackTrace();
                return "本地词库操作失败！";
            }
        } else {
            try {
                //循环查询
                DictIndex dictIndex = indexReader.readIndexSDFile(headWord);
                if (dictIndex != null) {
                    String data = dataReader.readSDData(dictIndex.offset,
                            dictIndex.size);
                    System.out.println("dict:" + data);
                    return null == data ? null : data.trim().replace("\n", " ");
                } else {
                    return "本地词库操作失败！";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "本地词库操作失败！";
            }
        }
    }
}
