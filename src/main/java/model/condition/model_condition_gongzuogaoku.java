/*
 * Six public String fields, none initialized, so unset ones stay null; Serializable with a fixed
 * serialVersionUID of 1.
 */
package model.condition;

import java.io.Serializable;

/**
 * 
 *	这个类是用来存储请求联网所需的参数类
 *	作用为一个载体
 */
public class model_condition_gongzuogaoku implements Serializable{
	/**
	 * 工作稿库
	 */
	private static final long serialVersionUID = 1L;
	public String RowsPage;
	public String currentPageNum;
	public String StartDate;
	public String EndDate;
	public String KeyWord;
	public String gerenId;
}
