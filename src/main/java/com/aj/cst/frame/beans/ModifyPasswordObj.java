/*
 * Write-only serializable carrier for the old and new password: it has setters but no getters.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;

/**
 * 修改密码
 */
public class ModifyPasswordObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String oldPassword;
	private String newPassword;

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
