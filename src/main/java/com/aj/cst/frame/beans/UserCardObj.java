/*
 * Serializable holder for a card record: owner uid, card id, start and end date strings, and front
 * and back images as raw byte arrays. The full constructor sets all of these except name, which
 * only setName fills. The arrays are kept and handed out by reference, so callers share them with
 * this object.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

public class UserCardObj implements Serializable{

	private static final long serialVersionUID = 1675848555194179172L;
	private String name;
	private long uid;
	private String cardid;
	private String startDate;
	private String endDate;
	/**
	 * pic and backpic stay null after the no-argument constructor.
	 */
	private byte[] pic;
	private byte[] backpic;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
    public UserCardObj(){
		
	}
    public UserCardObj(long uid, String cardid, String startDate,
			String endDate, byte[] pic, byte[] backpic) {
		super();
		this.uid = uid;
		this.cardid = cardid;
		this.startDate = startDate;
		this.endDate = endDate;
		this.pic = pic;
		this.backpic = backpic;
	}
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public byte[] getPic() {
		return pic;
	}
	public void setPic(byte[] pic) {
		this.pic = pic;
	}
	public byte[] getBackpic() {
		return backpic;
	}
	public void setBackpic(byte[] backpic) {
		this.backpic = backpic;
	}
	/**
	 * Leaves out name and both image arrays, so printing the object never writes image bytes.
	 */
	@Override
	public String toString() {
		return "UserCardObj [uid=" + uid + ", cardid=" + cardid
				+ ", startDate=" + startDate + ", endDate=" + endDate + "]";
	}
	
	
}
