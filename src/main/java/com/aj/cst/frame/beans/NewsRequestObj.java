/*
 * Serializable report the client fills in: uid, title, a voice string and its int length, picture
 * strings, a gps string, a report type and a Date send time. Unlike NewsObj, every field has both
 * a getter and a setter. The pics array and the Date are kept by reference, so changing them after
 * setting also changes this object.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * 提交的报料
 */
public class NewsRequestObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private long uid;
	private String title;
	private String voice;
	private int voiceLen;
	private String[] pics;
	private String gps;
	private String newsType;
	private Date sendTime;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public int getVoiceLen() {
		return voiceLen;
	}

	public void setVoiceLen(int voiceLen) {
		this.voiceLen = voiceLen;
	}

	public String[] getPics() {
		return pics;
	}

	public void setPics(String[] pics) {
		this.pics = pics;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
}
