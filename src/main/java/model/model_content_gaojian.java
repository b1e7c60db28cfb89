package model;

/**
 * 稿件内容
 *
 */
public class model_content_gaojian {
	/**
	 * Same content fields as model_xhs_gaojian_content, but this class is not Serializable and has
	 * no modify time.
	 */
	public String State = "";//稿件状态
	public String MainTitle = "";//主标题
	public String MainAuthor = "";// 主写
	public String sContent = "";//内容
	public String WordCount = "";//稿件字数
	public String StoryType = "";//文体类型
	public String sUrl = "";
}
