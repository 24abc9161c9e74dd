/*
 * Serializable message record that can also hold other XxfsMessage instances in its members list,
 * so messages can nest into a tree. Every field starts with a default value: operateDate starts as
 * null, readflag as "1", the other strings as empty strings and the numbers as 0. There is only
 * the implicit constructor, so all state is set through setters.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class XxfsMessage implements Serializable {

    private static final long serialVersionUID = -6272993638701166550L;

    public static final String TAG = "XxfsMessage";
    
	/**
	 * Created eagerly, so getMembers returns a non-null list unless setMembers is given null; the
	 * list is shared, not copied, so adding to it through the getter changes this message.
	 */
	private ArrayList<XxfsMessage> members = new ArrayList<XxfsMessage>();

    private long id = 0;
    private String operateId = "";
	private String username="";
	private String msgId="";
	private String msgData="";
	private String serverDate = "";
	/**
	 * Unlike the other strings, operateDate defaults to null, so callers must check it before use.
	 */
	private String operateDate = null;
    private int msgType = 0;
    private int userType = 0;
	private int state=0;
	/**
	 * A string flag rather than a boolean, and it starts as "1" instead of empty.
	 */
	private String readflag="1";
	private int sessionId = 0;
	private String validdate = "";
    
	public ArrayList<XxfsMessage> getMembers() {
		return members;
	}
	public void setMembers(ArrayList<XxfsMessage> members) {
		this.members = members;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getMsgData() {
		return msgData;
	}
	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getValiddate() {
		return validdate;
	}
	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}
	public String getReadflag() {
		return readflag;
	}
	public void setReadflag(String readflag) {
		this.readflag = readflag;
	}
	public String getServerDate() {
		return serverDate;
	}
	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}
	public String getOperateDate() {
		return operateDate;
	}
	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public int getSessionId() {
		return sessionId;
	}
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
    public String getOperateId() {
        return operateId;
    }
    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }
    public int getUserType() {
        return userType;
    }
    public void setUserType(int userType) {
        this.userType = userType;
    }
}
