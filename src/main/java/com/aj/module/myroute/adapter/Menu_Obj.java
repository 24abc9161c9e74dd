/*
 * Plain holder for a menu entry's id, display name and count, with getters and setters and no
 * other logic.
 */
package com.aj.module.myroute.adapter;

public class Menu_Obj {
	public int Sid;
	public String menuName;
	public int this_num;

	public int getSid() {
		return Sid;
	}

	public void setSid(int sid) {
		Sid = sid;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public int getThis_num() {
		return this_num;
	}

	public void setThis_num(int this_num) {
		this.this_num = this_num;
	}

}
