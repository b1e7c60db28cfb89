/*
 * Extends model_gaojian with publish flag, publisher id, publish time and position strings.
 */
package model;

/**
 * 审签稿件
 * 
 * 
 */
public class model_jianbaogaojian extends model_gaojian{
	private static final long serialVersionUID = 1L;
	public String sPublishFlag = "";// 发表状态
	public String sPublishGuidID = "";// 作者
	public String dPublishTime = "";// 时间
	/**
	 * Unlike the other fields, this one defaults to "0" rather than empty.
	 */
	public String iPosition = "0";//稿件是否加红（置顶）
}
