/*
 * Plain holder with three public fields: a string payload, an integer tag and an edit-time string.
 * Each field also has a getter and a setter.
 */
package com.aj.module.scan_uploadservice.db;

public class AttchObjectInfo {
	public String AJInData;
	public int upTag;
	public String edittime;

	public String getAJInData() {
		return AJInData;
	}

	public void setAJInData(String aJInData) {
		AJInData = aJInData;
	}

	public int getUpTag() {
		return upTag;
	}

	public void setUpTag(int upTag) {
		this.upTag = upTag;
	}

	public String getEdittime() {
		return edittime;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}
}
