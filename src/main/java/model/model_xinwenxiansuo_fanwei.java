/*
 * A Serializable entry that stands for either a department or a user, told apart by the sScope
 * string, with a name shown through toString.
 */
package model;

import java.io.Serializable;

/**
 * 新闻工作-新闻线索-选择范围
 *
 */
public class model_xinwenxiansuo_fanwei implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sGuidID = "";// 部门或者用户id
	public String sName = "";// 部门或者用户名称
	/**
	 * sScope is plain text, and nothing here limits it to one value for department and one for
	 * user.
	 */
	public String sScope = "";// 该项数据是部门还是用户,部门1用户0
	public String bFlagApprove = "";// 都是false
	public String bFlagArrageTask = "";// 都是false
	public int rowPosition = 0;//行位置

	@Override
	public String toString() {
		// The name is trimmed for display, and its "" default keeps trim from running on null.
		return sName.trim();
	}
}
