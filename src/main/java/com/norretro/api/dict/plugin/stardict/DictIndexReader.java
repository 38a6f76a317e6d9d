/*
 * Parses a StarDict-style index: each entry is the word's bytes ended by a 0 byte, then 4 bytes of
 * offset and 4 bytes of size, read by ByteConverter. readIndexFile loads a whole asset index into
 * a list sorted by word, which StarDictReader binary-searches. readIndexSDFile instead scans a
 * file on disk entry by entry until one word equals the headword. Both parse with the same phase
 * sequence: word, offset, size.
 */
package com.norretro.api.dict.plugin.stardict;

import android.content.Context;

import com.norretro.api.dict.plugin.stardict.util.ByteConverter;
import com.norretro.api.dict.plugin.stardict.util.FileAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 词典索引读取类
 *
 */
public class DictIndexReader {
	private String indexFileName;
	private Context context = null;
	/**
	 * Raw list of DictIndex; it is null after destroy, so getDictIndexList then returns null.
	 */
	private ArrayList dictIndexList = new ArrayList();

	public DictIndexReader(Context context, String indexFileName) {
		this.context = context;
		this.indexFileName = indexFileName;
	}

	// 释放内存
	public void destroy() {
		if (dictIndexList != null) {
			dictIndexList.clear();
			dictIndexList = null;
		}
	}

	// get索引列表
	public ArrayList getDictIndexList() {
		return dictIndexList;
	}

	// getter
	public String getIndexFileName() {
		return indexFileName;
	}

	// setter
	public void setIndexFileName(String indexFileName) {
		this.indexFileName = indexFileName;
	}

	/**
	 * 读索引文件
	 * 
	 */
	public void readIndexFile() {
		String s = null;
		long offset = 0;
		long size = 0;

		InputStream fin = null;
		// Phase flags: flag reads the word, flag1 the offset and flag2 the size; exactly one is
		// active at a time.
		boolean flag = true;
		boolean flag1 = true;
		boolean flag2 = false;
		try {
			fin = context.getAssets().open(indexFileName);
			// One entry at a time sits in buf from index 0. A word of L bytes uses indices up to
			// L+8, so words up to 256 bytes fit in 265.
			int buffer_size = 265;
			int data;
			int ind = -1;
			int start = 0;
			byte[] buf = new byte[buffer_size];
			// The outer read supplies the first byte of each phase; the offset and size branches
			// read their remaining three bytes themselves.
			while ((data = fin.read()) != -1) {
				buf[++ind] = (byte) data;
				if (flag) {// 读单词，以 '\0' 结尾
					if (buf[ind] == 0) {
						// Example "cat": bytes at 0..2, terminator at 3, offset at 4..7, size at
						// 8..11.
						s = new String(buf, start, ind - start, "UTF-8");
						start = ind;
						flag = false;
						flag1 = true;
					}

				} else if (flag1) {

					data = fin.read();
					buf[++ind] = (byte) data;
					data = fin.read();
					buf[++ind] = (byte) data;
					data = fin.read();
					buf[++ind] = (byte) data;

					// start moves from the terminator to the first offset byte.
					start++;
					if (ind >= buffer_size)
						ind = buffer_size - 1;

					offset = ByteConverter.unsigned4BytesToInt(buf, start);
					start = ind + 1;
					flag1 = false;
					flag2 = true;
				} else if (flag2) {
					// 读词条数据的大小
					data = fin.read();
					buf[++ind] = (byte) data;
					data = fin.read();
					buf[++ind] = (byte) data;
					data = fin.read();
					buf[++ind] = (byte) data;

					size = ByteConverter.unsigned4BytesToInt(buf, start);
					flag2 = false;
					flag = true;
					// Resetting ind to -1 marks the entry as complete and starts the next word at
					// buf[0].
					ind = -1;
					start = 0;
				}

				// 初始化DictIndex
				if (ind == -1) {
					// An entry is added only in the iteration where the size phase has just reset
					// ind.
					DictIndex dictIndex = new DictIndex();
					dictIndex.word = s;
					dictIndex.offset = offset;
					dictIndex.size = size;
					// 添加DictIndex进dictIndexList
					dictIndexList.add(dictIndex);
				}
			}
			fin.close();
			// Sorting uses the same case-sensitive String.compareTo that lookupData's binary
			// search relies on, so the search works whatever order the file uses.
			Collections.sort(dictIndexList, new WordComparator(this));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在索引文件中查找单词
	 * 
	 */
	public DictIndex readIndexSDFile(String headWord) {
		FileAccessor fin = null;
		try {
			// Here indexFileName is treated as a file path opened through FileAccessor, not as an
			// asset name.
			fin = new FileAccessor(indexFileName,"r");
			int buffer_size = 265;
			int ind = 0;
			byte[] buf = new byte[buffer_size];
			// Each pass reads 265 bytes at the current position and parses only the single entry
			// at the start of buf.
			while (fin.read(buf, 0, buffer_size) != -1) {
				String s = null;
				long offset = 0;
				boolean flag = true;
				boolean flag1 = false;
				boolean flag2 = false;
				int start = 0;
				int wordEnd = 0;
				for (int i = 0; i < buffer_size; i++) {

					if (flag) {
						if (buf[i] == 0) {
							s = new String(buf, start, i - start,
									"UTF-8");
							start = i;
							wordEnd = start;
							flag = false;
							flag1 = true;
						}
					} else if (flag1) {
						// Skips to the last offset byte; the offset is taken from the four bytes
						// after the terminator.
						i += 3;
						start++;
						if (i >= buffer_size)
							i = buffer_size - 1;
						offset = ByteConverter.unsigned4BytesToInt(buf,
								start);
						start = i + 1;
						flag1 = false;
						flag2 = true;
					} else {
						// 读词条数据的大小
						long size = flag2 ? ByteConverter.unsigned4BytesToInt(buf,
								start) : 0L;
						// Matching is exact and case-sensitive.
						if (headWord.equals(s)) {
							DictIndex dictIndex = new DictIndex();
							dictIndex.word = s;
							dictIndex.offset = offset;
							dictIndex.size = size;
							return dictIndex;
						}
						// 跳到下一个词条：结束符 + 4字节偏移 + 4字节大小
						wordEnd++;
						// ind advances by the entry's full length, word + 1 + 8 bytes; for "cat",
						// 12 bytes.
						ind = wordEnd + 4 + 4 + ind;
						fin.seek(ind);
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null means the headword was not found or an I/O error occurred.
		return null;
	}

}
