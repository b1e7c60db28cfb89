/*
 * A Serializable employee record that also carries its department's id, name and sort key, so one
 * instance describes both the person and the department.
 */
package model;

import java.io.Serializable;

/**
 * 选择范围（人员）
 *
 */
public class model_employee implements Serializable {
	/**
	 * iSort is the department's sort key and iSort_employee the employee's own, two separate
	 * strings.
	 */
	private static final long serialVersionUID = 1L;
	/** 部门id */
	public String DeptId = "";
	/**部门名称 */
	public String DeptName = "";
	/** 部门排序号 */
	public String iSort = "";
	/** 员工guidid */
	public String UserGuid = "";
	/** 员工id*/
	public String UserID = "";
	/** 员工名称 */
	public String UserName = "";
	/** 员工排序号 */
	public String iSort_employee = "";
	/** 行位置 */
	public int rowPosition = 0;//行位置

	@Override
	public String toString() {
		// Only the trimmed user name appears in the string, never any department field.
		return UserName.trim();
	}
}
