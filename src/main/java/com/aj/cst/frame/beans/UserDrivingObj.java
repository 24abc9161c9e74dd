/*
 * Serializable holder for a uid, a card id, inspection and cjh strings, a name, and two image byte
 * arrays. The four-argument constructor fills uid, cardid and both images; inspection, cjh and
 * name stay null until their setters run.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 行驶证信息
 * 
 */
public class UserDrivingObj implements Serializable {

	private static final long serialVersionUID = 4221863437268481595L;
	private long uid;
	private String cardid;
	private String inspection;
	private String cjh;
    private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCjh() {
		return cjh;
	}
	public void setCjh(String cjh) {
		this.cjh = cjh;
	}
	/**
	 * Declared below the accessors but still ordinary instance fields; the arrays are stored by
	 * reference.
	 */
	private byte[] pic;
	private byte[] backpic;
	public UserDrivingObj(){
		
	}
	
	public UserDrivingObj(long uid, String cardid, byte[] pic, byte[] backpic) {
		super();
		this.uid = uid;
		this.cardid = cardid;
		this.pic = pic;
		this.backpic = backpic;
	}
	
	public String getInspection() {
		return inspection;
	}
	public void setInspection(String inspection) {
		this.inspection = inspection;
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
	 * Prints only uid and cardid, which keeps image bytes, name, cjh and inspection out of the
	 * output.
	 */
	@Override
	public String toString() {
		return "UserDrivingObj [uid=" + uid + ", cardid=" + cardid + "]";
	}
	
	
}
