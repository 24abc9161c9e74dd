/*
 * Serializable report as received: ids, a title, an author, a voice string with its int length,
 * text sections, a thumbnail, picture strings and a Date send time. Only id, title, voice and
 * sections have setters; the other fields are read-only here, and uid has no accessor at all.
 * Arrays are stored and returned as the same references, so changing one changes this object.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * 报料
 */
public class NewsObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private long uid;
	private String title;
	private String author;
	private String voice;
	private int voiceLen;
	private String[] sections;
	private String thumb;
	private String[] pics;
	private Date sendTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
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

	public String[] getSections() {
		return sections;
	}

	public void setSections(String[] sections) {
		this.sections = sections;
	}

	public String getThumb() {
		return thumb;
	}

	public String[] getPics() {
		return pics;
	}

	public Date getSendTime() {
		return sendTime;
	}
}
