/*
 * Extends model_gaojian with a processing-time String that defaults to empty.
 */
package model;

public class model_meitigaojian extends model_gaojian {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6L;

	public String dProcessTime = "";// 流向时间
}
