/*
 * Extends model_gaojian with a flow time and an employee id string, both initially empty.
 */
package model;

/**
 * 稿件流向-个人流向
 * 
 */
public class model_gaojianliuxiang_geren extends model_gaojian {
	
	private static final long serialVersionUID = 5L;
	public String dProcessTime = "";// 流向时间
	public String sGuidIDtBaseEmploy = "";//处理人ID
}
