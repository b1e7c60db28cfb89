/*
 * A Serializable pair of story text and title, plus an int row position starting at 0.
 */
package model;

import java.io.Serializable;

public class model_gaojian_xhs_wenzi implements Serializable {
	private static final long serialVersionUID = 1L;
	public String StoryInfo = "";// 内容
	public String snMainTitle = "";// 标题
	public int rowPosition = 0;//行位置
}
