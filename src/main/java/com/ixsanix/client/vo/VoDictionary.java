/*
 * Holds one dictionary entry and converts it to and from VoWord. getWord joins the meanings into
 * one newline-separated base string and the two phonetics into a 'US|UK' string. getDictionary
 * splits base back into a list, but it does not split a combined phonetic and keeps it whole as
 * the US phonetic. The phonetic and URL setters ignore blank input, so a field that is set can't
 * be cleared through its setter, and neither conversion carries the URLs.
 */
package com.ixsanix.client.vo;

import com.ixsanix.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VoDictionary {

	private String word;
	private String USPhonetic;
	private String UKPhonetic;
	private String USPhoneticUrl;
	private String UKPhoneticUrl;
	private List<String> means;

	/**
	 * A null list gives null. Otherwise the entries are joined with newlines and trimmed, e.g.
	 * ['n. apple', 'v. eat'] gives 'n. apple\nv. eat', and an empty list gives an empty string.
	 */
	public static String getMeans(List<String> means) {
		String meansString = null;
		if (means != null) {
			StringBuilder stringBuilder = new StringBuilder();
			for (String mean : means) {
				stringBuilder.append(mean);
				stringBuilder.append("\n");
			}
			meansString = stringBuilder.toString().trim();
		}
		return meansString;
	}

	/**
	 * Returns null for a null dictionary.
	 */
	public static VoWord getWord(VoDictionary dictionary) {
		VoWord word = null;
		if (dictionary != null) {
			word = new VoWord();
			word.setWord(dictionary.getWord());
			word.setBase(getMeans(dictionary.getMeans()));
			String phonetic = null;
			// A phonetic string is built only when at least one side is not blank, e.g. US 'a' and
			// UK 'b' give 'a|b'; otherwise null is passed to StringUtil.getString.
			if (StringUtil.isNotBlank(dictionary.getUSPhonetic()) || StringUtil.isNotBlank(dictionary.getUKPhonetic())) {
				phonetic = StringUtil.getString(dictionary.getUSPhonetic()) + "|" + StringUtil.getString(dictionary.getUKPhonetic());
			}
			word.setPhonetic(StringUtil.getString(phonetic));
		}
		return word;
	}

	/**
	 * Returns null for a null word; a non-null word always yields a dictionary, even when all its
	 * fields are empty.
	 */
	public static VoDictionary getDictionary(VoWord word) {
		VoDictionary dictionary = null;
		if (word != null) {
			List<String> means = null;
			String base = word.getBase();
			if (StringUtil.isNotBlank(base)) {
				means = new ArrayList<>();
				// Splits on newline, and String.split drops trailing empty strings, so 'a\nb\n'
				// gives ['a', 'b']; a blank base leaves means null.
				String[] split = base.split("\\n");
				for (int i = 0; i < split.length; i++) {
					means.add(split[i]);
				}
			}
			dictionary = new VoDictionary();
			dictionary.setWord(word.getWord());
			dictionary.setMeans(means);
			// Precedence is both separate phonetics, else whichever one is present, else the
			// combined phonetic goes into the US field, whose setter drops it if blank.
			if (StringUtil.isNotBlank(word.getUSPhonetic()) && StringUtil.isNotBlank(word.getUKPhonetic())) {
				dictionary.setUSPhonetic(word.getUSPhonetic());
				dictionary.setUKPhonetic(word.getUKPhonetic());
			} else if (StringUtil.isNotBlank(word.getUSPhonetic())) {
				dictionary.setUSPhonetic(word.getUSPhonetic());
			} else if (StringUtil.isNotBlank(word.getUKPhonetic())) {
				dictionary.setUKPhonetic(word.getUKPhonetic());
			} else {
				dictionary.setUSPhonetic(word.getPhonetic());
			}
		}
		return dictionary;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getUSPhonetic() {
		return USPhonetic;
	}

	/**
	 * Blank input is ignored and the previous value is kept; the other phonetic and URL setters
	 * behave the same way.
	 */
	public void setUSPhonetic(String usPhonetic) {
		if (StringUtil.isNotBlank(usPhonetic)) {
			this.USPhonetic = usPhonetic;
		}
	}

	public String getUKPhonetic() {
		return UKPhonetic;
	}

	public void setUKPhonetic(String ukPhonetic) {
		if (StringUtil.isNotBlank(ukPhonetic)) {
			this.UKPhonetic = ukPhonetic;
		}
	}

	public String getUSPhoneticUrl() {
		return USPhoneticUrl;
	}

	public void setUSPhoneticUrl(String UsPhoneticUrl) {
		if (StringUtil.isNotBlank(UsPhoneticUrl)) {
			this.USPhoneticUrl = UsPhoneticUrl;
		}
	}

	public String getUKPhoneticUrl() {
		return UKPhoneticUrl;
	}

	public void setUKPhoneticUrl(String ukPhoneticUrl) {
		if (StringUtil.isNotBlank(ukPhoneticUrl)) {
			this.UKPhoneticUrl = ukPhoneticUrl;
		}
	}

	public List<String> getMeans() {
		return means;
	}

	public void setMeans(List<String> means) {
		this.means = means;
	}

}
