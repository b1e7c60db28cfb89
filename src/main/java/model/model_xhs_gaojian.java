/*
 * A standalone Serializable story summary of id, page story id, title and two story-type strings;
 * it does not extend model_gaojian.
 */
package model;

import java.io.Serializable;

/** 稿件（基类） */
public class model_xhs_gaojian implements Serializable {
	private static final long serialVersionUID = 5L;
	public String sGuidID = "";// 稿件ID
	public String sStoryId = "";// 版面稿件
	public String snMainTitle = "";// 主标题
	public String StoryType = "";// 文体名称
	public String sStoryType = "";// 文体ID
}
