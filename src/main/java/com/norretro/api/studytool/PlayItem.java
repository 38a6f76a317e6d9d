package com.norretro.api.studytool;

/**
 * The audio item the player engine plays: where it comes from, how much is downloaded and played,
 * the play mode (3 once, 4 repeat one, 5 next) and the A-B replay state (6 off, 7 start set, 8 end
 * set).
 */
public class PlayItem {

	private String mp3url;
	private String mp3path;
	private String cwId;
	private boolean online;
	private boolean onlineWaitToPlay;
	private boolean tmpPlay;
	private long playStart;
	private long playlength;
	private long httpTotal;
	private long downloaded;
	private int playTime;
	private int model;
	private int reState = 6;
	private int reStartIndex = -1;
	private int reEndIndex = -1;
	private boolean replayIsEnd;

	public String getMp3url() {
		return mp3url;
	}

	public String getMp3path() {
		return mp3path;
	}

	public void setMp3path(String mp3path) {
		this.mp3path = mp3path;
	}

	public String getCwId() {
		return cwId;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOnlineWaitToPlay() {
		return onlineWaitToPlay;
	}

	public void setOnlineWaitToPlay(boolean onlineWaitToPlay) {
		this.onlineWaitToPlay = onlineWaitToPlay;
	}

	public boolean isTmpPlay() {
		return tmpPlay;
	}

	public long getPlayStart() {
		return playStart;
	}

	public long getPlaylength() {
		return playlength;
	}

	public void setPlaylength(long playlength) {
		this.playlength = playlength;
	}

	public long getHttpTotal() {
		return httpTotal;
	}

	public void setHttpTotal(long httpTotal) {
		this.httpTotal = httpTotal;
	}

	public long getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getReState() {
		return reState;
	}

	public void setReState(int reState) {
		this.reState = reState;
	}

	public void setReStartIndex(int reStartIndex) {
		this.reStartIndex = reStartIndex;
	}

	public void setReEndIndex(int reEndIndex) {
		this.reEndIndex = reEndIndex;
	}

	/** Where an A-B replay starts again once it reaches its end: the A point, -1 when unset. */
	public int getStartEndReplay() {
		return reStartIndex;
	}

	public boolean isReplayIsEnd() {
		return replayIsEnd;
	}

	public void setReplayIsEnd(boolean replayIsEnd) {
		this.replayIsEnd = replayIsEnd;
	}
}
