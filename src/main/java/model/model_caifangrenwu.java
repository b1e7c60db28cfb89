package model;

import java.io.Serializable;

/**
 * All values, including the date, are text that starts as "". rowPosition starts at 0.
 */
public class model_caifangrenwu implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sStatus = "";// 任务状态
	public String snTitle = "";// 主题
	public String snPeople = "";// 采访对象
	public String tnContent = "";// 目的
	public String dCreateTime = "";// 日期
	public String AssignUserName = "";// 布置人
	public String ReceiveUserName = "";// 执行人
	public String ResourceName = "";// 来源
	public int rowPosition = 0;//行位置
}
