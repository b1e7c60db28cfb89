/*
 * A Serializable department record holding an id, a name, a sort key, two flag strings and a row
 * position.
 */
package model;

import java.io.Serializable;

/**
 * 选择范围（部门）
 *
 */
public class model_department implements Serializable {
	private static final long serialVersionUID = 1L;
	public String DeptId = "";//部门guidid
	public String DeptName = "";//部门名称
	public String iSort = "";//部门排序号
	public String bFlagFetch = "";// 编辑参编稿件标记
	public String bFlagIssue = "";// 编辑发稿标记
	public int rowPosition = 0;//行位置
	
	@Override
	public String toString() {
		return DeptName.trim();
	}
}
