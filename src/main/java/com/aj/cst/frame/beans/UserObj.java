/*
 * Serializable user for login and registration. phone and passWord can be read and set; sim and
 * verifyCode can only be set; name and carid can only be read. id has no accessor at all.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 登录/注册用户
 */
public class UserObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String phone;
	private String passWord;
	private String sim;
	private String verifyCode;
	private String name;
	private String carid;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getName() {
		return name;
	}

	public String getCarid() {
		return carid;
	}
}
