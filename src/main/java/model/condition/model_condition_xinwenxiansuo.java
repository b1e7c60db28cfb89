/*
 * Serializable set of seven private String fields, each with a plain getter and setter, all null
 * until set. Nothing here checks or converts the values, so page numbers and dates are kept
 * exactly as the caller passes them.
 */
package model.condition;

import java.io.Serializable;

public class model_condition_xinwenxiansuo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String currentPageNum;
	public String getCurrentPageNum() {
		return currentPageNum;
	}
	public void setCurrentPageNum(String currentPageNum) {
		this.currentPageNum = currentPageNum;
	}
	private String RowsPage;
	private String StartDate;
	private String EndDate;
	private String KeyWord;
	private String UserId;
	private String sScope;
	private String sGuidIDsScope;
	
	public String getRowsPage() {
		return RowsPage;
	}
	public void setRowsPage(String rowsPage) {
		RowsPage = rowsPage;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	/**
	 * The s-prefixed fields get accessors named getsScope, setsScope, getsGuidIDsScope and
	 * setsGuidIDsScope, with the lowercase s kept right after get or set.
	 */
	public String getsScope() {
		return sScope;
	}
	public void setsScope(String sScope) {
		this.sScope = sScope;
	}
	public String getsGuidIDsScope() {
		return sGuidIDsScope;
	}
	public void setsGuidIDsScope(String sGuidIDsScope) {
		this.sGuidIDsScope = sGuidIDsScope;
	}
	/**
	 * Static accessor for the serialization version, always 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
