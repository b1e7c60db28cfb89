/*
 * A mutable holder of nine String fields describing one story record; each field is read and
 * written only through its own getter and setter, with no validation, defaults or derived values.
 */
package hgzp.object;

// 获取高见信息(删除之前获取删除后返回的参数)，包括稿件id,媒体名称,稿件异动类型（退回，删除）,异动类型名称（退回，删除）
public class Obj_GetEndStoryInfo {
	private String sGuidID;
	private String snMediaName;
	private String snMainTitle;
	/**
	 * StoryType and sStoryType are separate fields that differ only by the s prefix, matching the
	 * pair in model_gaojian, and each must be set on its own.
	 */
	private String StoryType;
	private String sStoryType;
	/**
	 * Publish and process times are raw Strings, so any date parsing or formatting happens outside
	 * this class.
	 */
	private String dPublishTime;
	private String snUserName;
	private String ProcessDate;
	private String sPageName;

	public String getsGuidID() {
		return sGuidID;
	}

	public void setsGuidID(String sGuidID) {
		this.sGuidID = sGuidID;
	}

	public String getSnMediaName() {
		return snMediaName;
	}

	public void setSnMediaName(String snMediaName) {
		this.snMediaName = snMediaName;
	}

	public String getSnMainTitle() {
		return snMainTitle;
	}

	public void setSnMainTitle(String snMainTitle) {
		this.snMainTitle = snMainTitle;
	}

	public String getStoryType() {
		return StoryType;
	}

	/**
	 * The lowercase parameter name differs from the capitalized field, which is why the assignment
	 * needs no this qualifier.
	 */
	public void setStoryType(String storyType) {
		StoryType = storyType;
	}

	public String getsStoryType() {
		return sStoryType;
	}

	public void setsStoryType(String sStoryType) {
		this.sStoryType = sStoryType;
	}

	public String getdPublishTime() {
		return dPublishTime;
	}

	public void setdPublishTime(String dPublishTime) {
		this.dPublishTime = dPublishTime;
	}

	public String getSnUserName() {
		return snUserName;
	}

	public void setSnUserName(String snUserName) {
		this.snUserName = snUserName;
	}

	public String getProcessDate() {
		return ProcessDate;
	}

	public void setProcessDate(String processDate) {
		ProcessDate = processDate;
	}

	public String getsPageName() {
		return sPageName;
	}

	public void setsPageName(String sPageName) {
		this.sPageName = sPageName;
	}

}
