package model;

import java.io.Serializable;

/** 稿件（基类） */
public class model_gaojian implements Serializable {
	/**
	 * Adding or removing a field here changes the serialized form of every subclass. Each subclass
	 * also declares its own serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The total count is held on each item, so every instance carries its own copy of it.
	 */
	public String RowCount = "";// 稿件总数
	public String sGuidID = "";// 稿件ID
	public String sStoryId = "";// 版面稿件
	public String snMediaName = "";// 媒体
	public String snMainTitle = "";// 主标题
	public String StoryType = "";// 文体 存储文体名称
	public String sStoryType = "";// 文体ID
	public String sStoryBelong = "";// 稿件从属关系
	public String sGuidIDBelong = "";// 稿件从属ID
	public String sStatus = "";// 稿件异动类型
	public String sGuidIDtWorkOriginalStory = "";// 采访任务ID

	public String iWordCount = "";// 字数
	public int rowPosition = 0;//行位置
}
