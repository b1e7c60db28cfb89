/*
 * Extends model_gaojian with one processing-time String, empty until set.
 */
package model;

/**
 * 部门稿件
 *
 */
public class model_bumengaojian extends model_gaojian{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3L;
	public String dProcessTime = "";// 流向时间

}
