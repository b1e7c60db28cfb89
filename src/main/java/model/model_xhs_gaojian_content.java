/*
 * A Serializable snapshot of one story's content: state, title, author, body, word count, story
 * type, URL and modification date, all Strings.
 */
package model;

import java.io.Serializable;

/**
 * 稿件内容
 *
 */
public class model_xhs_gaojian_content implements Serializable {
	private static final long serialVersionUID = 5L;
	public String State = "";//稿件状态
	public String MainTitle = "";//主标题
	public String MainAuthor = "";// 主写
	public String sContent = "";//内容
	public String WordCount = "";//稿件字数
	public String StoryType = "";//文体类型
	public String sUrl = "";
	/**
	 * The modification date is kept as text, so ordering by it compares characters rather than
	 * dates.
	 */
	public String sModifyTime = "";//稿件修改日期
}
