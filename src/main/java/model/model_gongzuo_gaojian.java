package model;

/**
 * 稿件（基类）
 */
public class model_gongzuo_gaojian {
	/**
	 * Standalone class that does not extend model_gaojian, so fields added there do not appear
	 * here.
	 */
	public String sGuidID = "";// 稿件ID
	public String sStoryId = "";// 版面稿件
	public String snMainTitle = "";// 主标题
	public String StoryType = "";// 文体 存储文体名称
	public String sStoryType = "";// 文体ID
	public String snMediaName = "";// 媒体 存储媒体名称

	public int rowPosition = 0;//行位置
}
