package model;

/**
 * 媒体
 */
public class model_media {
	public String sGuidID = "";// 媒体ID
	public String sName = "";// 媒体名称
	public String iSort = "";// 排序码
	public String bFlagBrowse = "";//流程管理：媒体的“浏览稿件”权限
	public String bFlagIssue = "";//流程管理：媒体的“发稿管理”权限
	public String bFlagFetch = "";//流程管理：媒体的“网上参编”权限
	
	/**
	 * Shows the trimmed media name. It throws if sName was set to null.
	 */
	@Override
	public String toString() {
		return sName.trim();
	}
}
