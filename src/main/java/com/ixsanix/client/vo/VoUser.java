/*
 * Carries a user's account, profile, third-party login and session data as a Serializable bean,
 * mostly plain getters and setters over private fields. copy and the copy constructor transfer
 * only part of the state from another VoUser, and the rest keeps whatever value the receiving
 * object already had. Most of the early string fields start as empty strings, while wbid, openid,
 * the Alipay fields and the fields from tags onward start as null, so callers must handle both.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoUser implements Serializable
{

    private int uid = 0;
    private String nick = "";
    private String moblile = "";
    private String password = "";
    private String sex = "";
    private String headUrl = "";
    private String birth = "";
    private boolean login = false;// 是否登录
    /**
     * Stays null until setPlayGoods is called, so getPlayGoods can return null.
     */
    private List<String> playGoods = null;
    private long duration = 0;
    private long etime = 0;
    private String email = "";
    /**
     * Unlike the string fields above, these ids and the token default to null rather than to an
     * empty string.
     */
    private String wbid = null;
    private String wxid;
    private String openid = null;
    private String alipayid = null;
    private String alipay_access_token = null;
    /**
     * Zero until set; copy carries it over together with the token.
     */
    private long alipay_expires_in = 0;
    private ArrayList<VoSurvey> surveyList = null;
    private String tags;//标签
    private String job;
    private String goal;
    private String audio;
    private String audio_time;
    private String motto;
    private String remind;
    private String imToken;
    private String iscc;
    private int isShowInitVideo;
    /**
     * Elements are VoTag, which is Serializable, so the list can be written with the user as long
     * as the List implementation is serializable too.
     */
    private List<VoTag> listTag;
    
 
	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getGoal() {
		return goal;
	}

	public void setGoal(String goal) {
		this.goal = goal;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}


	public VoUser()
    {
    }

    /**
     * Passing null leaves every field at its declared default, since copy ignores a null source.
     */
    public VoUser(VoUser user)
    {
        this.copy(user);
    }

    /**
     * Copies uid, nick, moblile, password, login, sex, headUrl, birth, duration, etime, email,
     * wbid, openid, alipayid, alipay_access_token and alipay_expires_in; playGoods, surveyList,
     * tags, listTag, job, goal, audio, audio_time, motto, remind, imToken, iscc, isShowInitVideo,
     * wxid and choseId are not touched. Example: new VoUser(u) for a u with listTag set yields a
     * user whose listTag is null.
     */
    public void copy(VoUser user)
    {
        if (user != null)
        {
            // Strings are assigned by reference; because String is immutable, later setter calls
            // on the source replace its references and do not reach this copy.
            this.setUid(user.getUid());
            this.setNick(user.getNick());
            this.setMoblile(user.getMoblile());
            this.setPassword(user.getPassword());
            this.setLogin(user.isLogin());
            this.setSex(user.getSex());
            this.setHeadUrl(user.getHeadUrl());
            this.setBirth(user.getBirth());
            this.setDuration(user.getDuration());
            this.setEtime(user.getEtime());
            this.setEmail(user.getEmail());
            this.setWbid(user.getWbid());
            this.setOpenid(user.getOpenid());
            this.setAlipayid(user.getAlipayid());
            this.setAlipay_access_token(user.getAlipay_access_token());
            this.setAlipay_expires_in(user.getAlipay_expires_in());
        }
    }

    public String getWbid()
    {
        return wbid;
    }

    public void setWbid(String wbid)
    {
        this.wbid = wbid;
    }
    public String getOpenid()
    {
        return openid;
    }

    public void setOpenid(String openid)
    {
        this.openid = openid;
    }

    public int getUid()
    {
        return uid;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }

    public String getNick()
    {
        return nick;
    }

    public void setNick(String nick)
    {
        this.nick = nick;
    }

    public String getMoblile()
    {
        return moblile;
    }

    public void setMoblile(String moblile)
    {
        this.moblile = moblile;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public boolean isLogin()
    {
        return login;
    }

    public void setLogin(boolean login)
    {
        this.login = login;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public String getHeadUrl()
    {
        return headUrl;
    }

    public void setHeadUrl(String headUrl)
    {
        this.headUrl = headUrl;
    }

    public String getBirth()
    {
        return birth;
    }

    public void setBirth(String birth)
    {
        this.birth = birth;
    }

    public List<String> getPlayGoods()
    {
        return playGoods;
    }

    public void setPlayGoods(List<String> playGoods)
    {
        this.playGoods = playGoods;
    }

    public long getDuration()
    {
        return duration;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public String getAlipayid() {
        return alipayid;
    }

    public void setAlipayid(String alipayid) {
        this.alipayid = alipayid;
    }

    public String getAlipay_access_token() {
        return alipay_access_token;
    }

    public void setAlipay_access_token(String alipay_access_token) {
        this.alipay_access_token = alipay_access_token;
    }

    public long getAlipay_expires_in() {
        return alipay_expires_in;
    }

    public void setAlipay_expires_in(long alipay_expires_in) {
        this.alipay_expires_in = alipay_expires_in;
    }

	public ArrayList<VoSurvey> getSurveyList() {
		return surveyList;
	}

	public void setSurveyList(ArrayList<VoSurvey> surveyList) {
		this.surveyList = surveyList;
	}

	

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
	
	public List<VoTag> getListTag() {
		return listTag;
	}

	public void setListTag(List<VoTag> listTag) {
		this.listTag = listTag;
	}

	/**
	 * getAudioTime and setAudio_Time both work on the audio_time field despite their differing
	 * names.
	 */
	public String getAudioTime() {
		return audio_time;
	}

	public void setAudio_Time(String audio_time) {
		this.audio_time = audio_time;
	}
	public String getWxid() {
		return wxid;
	}

	public void setWxid(String wxid) {
		this.wxid = wxid;
	}

	
	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getImToken() {
		return imToken;
	}

	public void setImToken(String imToken) {
		this.imToken = imToken;
	}

	public String getIscc() {
		return iscc;
	}

	public void setIscc(String iscc) {
		this.iscc = iscc;
	}

	public int getIsShowInitVideo() {
		return isShowInitVideo;
	}

	public void setIsShowInitVideo(int isShowInitVideo) {
		this.isShowInitVideo = isShowInitVideo;
	}

	public String getChoseId() {
		return choseId;
	}

	public void setChoseId(String choseId) {
		this.choseId = choseId;
	}

	/**
	 * Declared after its accessors, which Java allows; like the other reference fields from tags
	 * onward it starts as null and is not handled by copy.
	 */
	private String choseId;
}
