/*
 * Extends model_gaojian with a processing time and an employee id string, both empty by default.
 */
package model;

/**
 * 稿件流向(部门)
 * 
 */
public class model_gaojianliuxiang_bumen extends model_gaojian {

	private static final long serialVersionUID = 5L;
	public String dProcessTime = "";// 流向时间
	public String sGuidIDtBaseEmploy = "";//处理人ID
}
