/*
 * Holds one vocabulary word with its phonetics, pronunciation and picture paths, memory-aid text,
 * affixes, and the learner's test results and familiarity. It is a Serializable bean with a fixed
 * serialVersionUID, so stored instances stay readable as long as that number and the field layout
 * remain compatible. Apart from getters and setters it carries no logic.
 */
package com.ixsanix.client.vo;

import android.text.Spanned;

import java.io.Serializable;

/**
 * 单词实例VO
 */
public class VoWord implements Serializable {
	/**
	 * Changing this value makes previously serialized VoWord objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 149840023L;

	/**
	 * Both counters are public and also have getters and setters, so they may be changed either
	 * directly or through the accessors.
	 */
	public int testRights = 0; // 测试的正确次数
	public int testErrors = 0; // 测试错误次数
	private String word = null; // 单词本体
	private String phonetic = null; // 音标
	private String UKPhonetic; // 英音
	private String USPhonetic; // 美音
	private String base = null;
	private String pron = null; // 单词发音
	private String pronpath = null; // 发音音频路径
	private String imgPath = null; // 图片路径
	private String helptxt = null; // 辅助文本
	private String helppic = null; // 辅助图片
	/**
	 * 辅助显示的总文本
	 */
	private Spanned helpAllText = null;
	/**
	 * 是否回答正确 <默认：false>
	 */
	private boolean answer = false;
	/**
	 * setDegree does not touch degreeTxt, so the number and its display text change together only
	 * if a caller sets both.
	 */
	private int degree = 0;
	private String helperPicName = null; // 辅助记忆的图片名
	private int syn = 0;
	/**
	 * No initializer, so time is 0 until setTime is called.
	 */
	private long time;
	private String degreeTxt = "新学"; // 熟悉程度的显示文本<默认：新学>
	/**
	 * 词缀：词头和词尾
	 */
	private String prefix = null;
	private String suffix = null;
	/**
	 * 词根
	 */
	private String etyma = null;
	/**
	 * 真题出处
	 */
	private String zhenti = null;

	public int getTestRights() {
		return testRights;
	}

	public void setTestRights(int testRights) {
		this.testRights = testRights;
	}

	public int getTestErrors() {
		return testErrors;
	}

	public void setTestErrors(int testErrors) {
		this.testErrors = testErrors;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getPron() {
		return pron;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

	public String getPronpath() {
		return pronpath;
	}

	public void setPronpath(String pronpath) {
		this.pronpath = pronpath;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getHelptxt() {
		return helptxt;
	}

	public void setHelptxt(String helptxt) {
		this.helptxt = helptxt;
	}

	public String getHelppic() {
		return helppic;
	}

	public void setHelppic(String helppic) {
		this.helppic = helppic;
	}

	/**
	 * Default serialization writes this field too, so a stored Spanned must itself be serializable
	 * or writing the word throws NotSerializableException; a null value is written without
	 * trouble.
	 */
	public Spanned getHelpAllText() {
		return helpAllText;
	}

	public void setHelpAllText(Spanned helpAllText) {
		this.helpAllText = helpAllText;
	}

	public boolean isAnswer() {
		return answer;
	}

	public void setAnswer(boolean answer) {
		this.answer = answer;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public String getHelperPicName() {
		return helperPicName;
	}

	public void setHelperPicName(String helperPicName) {
		this.helperPicName = helperPicName;
	}

	public int getSyn() {
		return syn;
	}

	public void setSyn(int syn) {
		this.syn = syn;
	}

	public String getDegreeTxt() {
		return degreeTxt;
	}

	public void setDegreeTxt(String degreeTxt) {
		this.degreeTxt = degreeTxt;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getEtyma() {
		return etyma;
	}

	public void setEtyma(String etyma) {
		this.etyma = etyma;
	}

	public String getZhenti() {
		return zhenti;
	}

	public void setZhenti(String zhenti) {
		this.zhenti = zhenti;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUSPhonetic() {
		return USPhonetic;
	}

	/**
	 * The parameter name differs in case from the field, so the assignment needs no this
	 * qualifier.
	 */
	public void setUSPhonetic(String usPhonetic) {
		USPhonetic = usPhonetic;
	}

	public String getUKPhonetic() {
		return UKPhonetic;
	}

	public void setUKPhonetic(String ukPhonetic) {
		UKPhonetic = ukPhonetic;
	}

	/**
	 * Returns the same constant used for serialization compatibility.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
