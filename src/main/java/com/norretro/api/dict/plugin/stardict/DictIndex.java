package com.norretro.api.dict.plugin.stardict;

/**
 * 索引类
 *
 */
public class DictIndex {
	/** The word of this entry. */
	public String word;

	/** The offset of this entry's definition in the .dict file. */
	public long offset;

	/** The length of this entry's definition in the .dict file. */
	public long size;

	@Override
	public String toString() {
		// Tab-separated form: word, offset, size.
		return this.word + "\t" + this.offset + "\t"+this.size;
	}
}
