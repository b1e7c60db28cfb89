package model;

/***
 * 部门
 */
public class model_bumen {
	public String sGuidID = "";// 部门ID
	public String sName = "";// 部门名称
	public String iSort = "";// 排序码
	public String sGuidIDtBaseMedia = "";// 媒体主键
	public String bFlagBrowse = "";// 浏览稿件标记
	public String bFlagIssue = "";// 编辑发稿标记
	public String bFlagFetch = "";// 编辑参编稿件标记

	/**
	 * toString returns the trimmed name, so padded values display without spaces. It throws if
	 * sName was set to null.
	 */
	@Override
	public String toString() {
		return sName.trim();
	}
}
