package model;

import java.io.Serializable;

/***
 * 新闻工作-新闻线索
 *
 */
public class model_xinwenxiansuo implements Serializable {
	/**
	 * sStatus, sStatusType and ArrangeStatus are separate text fields. Setting one does not update
	 * the others.
	 */
	private static final long serialVersionUID = 1L;
	public String snProvider = "";// 提供人
	public String sResourceTypeName = "";// 线索类型
	public String sGuidID = "";// 线索ID
	public String sScope = "";// 采编范围
	public String snTitle = "";// 主题
	public String sStatus = "";// 状态
	public String sStatusType = "";// 线索状态枚举
	public String dCreateTime = "";// 日期
	public String ArrangeStatus = "";// 布置状态枚举
	public String tnContent = "";// 内容
	/**
	 * rowPosition starts at 0, and every String field starts as "".
	 */
	public int rowPosition = 0;//行位置
}
