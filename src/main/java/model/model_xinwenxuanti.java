package model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so changing its members breaks reading older serialized instances.
 */
public class model_xinwenxuanti implements Serializable {
	public String snTitle = "";// 主题
	public String dCreateTime = "";// 日期
	public String sStatus = "";// 状态
	public String tnContent = "";// 内容
	public String snMediaName = "";// 采编范围
	public String snUserName = "";// 申请人
	public String ResourceTitle = "";// 线索来源(线索主题)
	public int rowPosition = 0;//行位置
}
