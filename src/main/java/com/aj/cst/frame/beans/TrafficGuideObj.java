/*
 * Serializable pairing of a name with a list of BranchObj entries. The list is stored and returned
 * by reference, not copied.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 路况详情类
 * 
 */
public class TrafficGuideObj implements Serializable {
	private static final long serialVersionUID = 1L;

	public TrafficGuideObj(String name, List<BranchObj> branchObjList) {
		super();
		this.name = name;
		this.branchObjList = branchObjList;
	}

	public TrafficGuideObj() {
		super();
	}

	private String name;
	private List<BranchObj> branchObjList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<BranchObj> getBranchObjList() {
		return branchObjList;
	}

	public void setBranchObjList(List<BranchObj> branchObjList) {
		this.branchObjList = branchObjList;
	}

	@Override
	public String toString() {
		// Wraps the name in single quotes, so a null name prints as 'null'.
		return "TrafficGuideObj{" + "name='" + name + '\''
				+ ", branchObjList=" + branchObjList + '}';
	}
}
