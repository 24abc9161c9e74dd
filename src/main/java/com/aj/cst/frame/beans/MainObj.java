/*
 * Serializable container that groups one user's data: a list of integer codes, a UserObj, a list
 * of QueryCarObj results, a UserDriverObj and a UserDrivingObj. All fields are reached through
 * plain getters and setters, and the code list is the only one created up front.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainObj implements Serializable{

    private static final long serialVersionUID = -1643083836601498032L;

	private List<Integer> codeList;

	private UserObj userObj;

	private List<QueryCarObj> queryCarObjList;

	private UserDriverObj  userDriverObj;

	/**
	 * Holds a UserDrivingObj, which is a different type from the UserDriverObj held in
	 * userDriverObj.
	 */
	private UserDrivingObj driverObj;

	public UserDriverObj getUserDriverObj() {
		return userDriverObj;
	}

	public void setUserDriverObj(UserDriverObj userDriverObj) {
		this.userDriverObj = userDriverObj;
	}

	public List<QueryCarObj> getQueryCarObjList() {
		return queryCarObjList;
	}

	public void setQueryCarObjList(List<QueryCarObj> queryCarObjList) {
		this.queryCarObjList = queryCarObjList;
	}

	public UserObj getUserObj() {
		return userObj;
	}

	public void setUserObj(UserObj userObj) {
		this.userObj = userObj;
	}

	{
		// The instance initializer runs before any constructor body, so getCodeList returns a
		// non-null list until setCodeList replaces it; 3 is only the starting capacity, not a
		// limit.
		codeList = new ArrayList<Integer>(3);
	}

	public List<Integer> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<Integer> codeList) {
		this.codeList = codeList;
	}

	public UserDrivingObj getDriverObj() {
		return driverObj;
	}

	public void setDriverObj(UserDrivingObj driverObj) {
		this.driverObj = driverObj;
	}
}
