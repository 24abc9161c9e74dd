/*
 * Serializable result row keyed by id and owner uid, holding a card string, the int counters sum
 * and interal, a list of QueryCarDetailObj entries, a yearCheckDate string and num. The two field
 * constructors differ only in num, which the shorter one leaves at 0. Every constructor leaves the
 * detail list and yearCheckDate null, so only their setters fill them.
 */
package com.aj.cst.frame.beans;

import java.io.Serializable;
import java.util.List;

public class QueryCarObj implements Serializable {
	private long id;
	private long uid;
	private String card;
	private int sum;
	private int interal;
	/**
	 * Stored by reference: changes made through the returned list show up in this object.
	 */
	private List<QueryCarDetailObj> queryCarDetailList;
	private String yearCheckDate;
	private int num;

	private static final long serialVersionUID = 1L;

	public QueryCarObj() {
	}

	public QueryCarObj(long id, long uid, String card, int sum, int interal) {
		this.id = id;
		this.uid = uid;
		this.card = card;
		this.sum = sum;
		this.interal = interal;
	}

	public QueryCarObj(long id, long uid, String card, int sum, int interal,
			int num) {
		this.id = id;
		this.uid = uid;
		this.card = card;
		this.sum = sum;
		this.interal = interal;
		this.num = num;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public int getInteral() {
		return interal;
	}

	public void setInteral(int interal) {
		this.interal = interal;
	}

	public List<QueryCarDetailObj> getQueryCarDetailList() {
		return queryCarDetailList;
	}

	public void setQueryCarDetailList(
			List<QueryCarDetailObj> queryCarDetailList) {
		this.queryCarDetailList = queryCarDetailList;
	}

	public void setYearCheckDate(String yearCheckDate) {
		this.yearCheckDate = yearCheckDate;
	}

	public String getYearCheckDate() {
		return yearCheckDate;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Leaves out yearCheckDate and num; the detail list prints through each element's own
	 * toString, or as null when it was never set.
	 */
	@Override
	public String toString() {
		return "QueryCarObj [id=" + id + ", uid=" + uid + ", card="
				+ card + ", sum=" + sum + ", interal=" + interal
				+ ", queryCarDetailList=" + queryCarDetailList + "]";
	}
	
	
}
