package model;

/**发稿方向*/
public class model_senddirection {
	/**
	 * Holds slots for paper, department and user together. Any group that is never assigned keeps
	 * its "" defaults.
	 */
	public String senddirection = "";// 发稿方向
	//报纸
	public String paperID = "";
	public String paperCode = "";//报纸代码
	public String paperName = "";//报纸名称
	//部门
	public String departmentID = "";
	public String departmentName = "";//部门名称
	//用户
	public String employeeID = "";
	public String employeeName = "";//用户姓名
}
