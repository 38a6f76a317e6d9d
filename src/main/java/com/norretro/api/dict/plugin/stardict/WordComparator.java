package com.norretro.api.dict.plugin.stardict;

import java.util.Comparator;

/**
 * Orders DictIndex entries by String.compareTo on word (UTF-16, case-sensitive). indexReader plays
 * no part in the ordering.
 */
final class WordComparator implements Comparator {
	final DictIndexReader indexReader;

	/**
	 * Constructor of WordComparator;
	 */
	WordComparator(DictIndexReader dictIndexReader) {
		this.indexReader = dictIndexReader;
	}

	/**
	 * compare two DictIndex objects by word
	 * 
	 * @param o1
	 *            the first DictIndex object
	 * @param o2
	 *            the second DictIndex object
	 * @return int
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		DictIndex dI1 = (DictIndex) o1;
		DictIndex dI2 = (DictIndex) o2;

		// A null word throws NullPointerException.
		return dI1.word.compareTo(dI2.word);
	}
}
