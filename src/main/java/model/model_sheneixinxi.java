package model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so any change to its members breaks reading older serialized
 * instances.
 */
public class model_sheneixinxi implements Serializable {
	public String sGuidID = "";// 审阅主键
	public String snUserName = "";// 用户 审阅人
	public String snTitle = "";// 主题
	public String ntContent = "";// 内容
	public String sType = "";// 类型
	public String dCreateTime = "";// 日期;发出、创建时间
	public String dValidTime = "";// 有效时间
	public String iAppendixCount = "";// 附件数量
	/**
	 * Read state is the text "true" or "false", not a boolean. It starts as "false", meaning
	 * unread.
	 */
	public String bFlagRead = "false";// false为未读，true为读
	public int rowPosition = 0;//行位置
}
