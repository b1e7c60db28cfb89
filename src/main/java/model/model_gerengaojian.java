/*
 * Extends model_gaojian with one processing-time String, empty until assigned.
 */
package model;

/**
 * 个人稿件
 * 
 */
public class model_gerengaojian extends model_gaojian {

	private static final long serialVersionUID = 5L;
	public String dProcessTime = "";// 流向时间

}
