/*
 * Plain bean: both fields start null, and the accessors store and return them without checks.
 */
package hgzp.object;

/**
 * A page of a GetIssuePageInfo_Multi reply: its name and id.
 */
public class Obj_GetIssuePageInfo_Multi {
	private String PageName;
	private String PageId;

	public String getPageName() {
		return PageName;
	}

	public void setPageName(String pageName) {
		PageName = pageName;
	}

	public String getPageId() {
		return PageId;
	}

	public void setPageId(String pageId) {
		PageId = pageId;
	}

}
