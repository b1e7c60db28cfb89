package model;

/**
 * 版面
 */
public class model_page {
	/**
	 * IDs, sort number and permission flags are all text that starts as "".
	 */
	public String sPageId = "";// 版面ID
	public String sPageName = "";// 版面名称
	public String sGuidIDtBaseFolder = "";// 分版ID
	public String iSort = "";//版面排序号
	public String sMediaName = "";// 媒体名称
	public String sFolderName = "";// 分版名称
	public String bFlagBrowse = "";//流程管理：版面的“浏览稿件”权限
	public String bFlagIssue = "";//流程管理：版面的“发稿管理”权限
	public String bFlagFetch = "";//流程管理：版面的“网上参编”权限
	
	/**
	 * Shows the trimmed page name. It throws if sPageName was set to null.
	 */
	@Override
	public String toString() {
		return sPageName.trim();
	}
}
