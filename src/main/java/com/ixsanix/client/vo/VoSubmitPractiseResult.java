/*
 * Holds a practice submission's result string, completeness and paperId. The only constructor
 * takes all three, so there is no no-argument constructor, and the class is not Serializable.
 */
package com.ixsanix.client.vo;

public class VoSubmitPractiseResult {

	private String result;
	private int completeness;
	private int paperId;

	/**
	 * Values are stored as given, and completeness is not range-checked.
	 */
	public VoSubmitPractiseResult(String result, int completeness, int paperId) {
		this.result = result;
		this.completeness = completeness;
		this.paperId = paperId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getCompleteness() {
		return completeness;
	}

	public void setCompleteness(int completeness) {
		this.completeness = completeness;
	}

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

}
