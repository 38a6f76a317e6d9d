/*
 * Submits a practice or paper result. setParams copies every field into the body under the same
 * key names, and result reads "result", "completeness" and "paperId" from the reply into a
 * VoSubmitPractiseResult. Because isValid accepts any object, response calls result whenever the
 * reply holds an object under msg.cy.video.submit.
 */
package com.ixsanix.client.message;

import com.ixsanix.client.vo.VoSubmitPractiseResult;

import org.json.JSONObject;

public class MessageSubmitPractise extends MessageBase {
	private String poid; // 体系id
	private String paperId; // 试卷编号
	private String subJectId; // 科目Id
	private String type; // 试卷类型
	private String score; // 提交分数
	private String total; // 试卷总分
	private String source; // 试卷来源
	private String url;
	private String trytimes1;
	private String trytimes2;
	private String trytimes3;
	private String count;// 组卷数量
	private String topicId; // 知识点或专题的Id
	private String practiceTime;// 使用时间
	
	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getPoid() {
		return poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubJectId() {
		return subJectId;
	}

	public void setSubJectId(String subJectId) {
		this.subJectId = subJectId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTrytimes1() {
		return trytimes1;
	}

	public void setTrytimes1(String trytimes1) {
		this.trytimes1 = trytimes1;
	}

	public String getTrytimes2() {
		return trytimes2;
	}

	public void setTrytimes2(String trytimes2) {
		this.trytimes2 = trytimes2;
	}

	public String getTrytimes3() {
		return trytimes3;
	}

	public void setTrytimes3(String trytimes3) {
		this.trytimes3 = trytimes3;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPracticeTime() {
		return practiceTime;
	}

	public void setPracticeTime(String practiceTime) {
		this.practiceTime = practiceTime;
	}

	@Override
	protected boolean isValid(JSONObject messageContent) throws Exception {
		// Accepts any content; MessageBase.response passes no null here.
		return true;
	}

	@Override
	public void setParams(JSONObject parent) throws Exception {
		// With org.json, putting a null value removes the key, so fields never set are absent from
		// the body rather than sent as null.
		parent.put("poid", poid);
		parent.put("paperId", paperId);
		parent.put("subJectId", subJectId);
		parent.put("type", type);
		parent.put("score", score);
		parent.put("total", total);
		parent.put("source", source);
		parent.put("url", url);
		parent.put("trytimes1", trytimes1);
		parent.put("trytimes2", trytimes2);
		parent.put("trytimes3", trytimes3);
		parent.put("count", count);
		parent.put("topicId", topicId);
		parent.put("practiceTime", practiceTime);
	}

	@Override
	public Object result(JSONObject messageContent) throws Exception {
		// response never passes null, so this check only matters for direct calls.
		if(messageContent != null){
			try{
				// paperId is read as a string and parsed, so a number or a numeric string both
				// work. A missing key gives "" and a non-numeric value throws, which the catch
				// turns into a null result. completeness is 0 when missing. Example:
				// {"result":"ok","completeness":80,"paperId":"12"} gives paper id 12.
				return new VoSubmitPractiseResult(messageContent.optString("result"),messageContent.optInt("completeness"), Integer.parseInt(messageContent.optString("paperId")));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String getMessageId() {
		return "msg.cy.video.submit";
	}

}
