/*
 * Serializable carrier of three public String fields, all null until assigned, with no behavior of
 * its own.
 */
package model.condition;

import java.io.Serializable;

public class model_condition_daibiangaoku_gaoqian implements Serializable{
	/**
	 * 代编稿库-稿签
	 */
	private static final long serialVersionUID = 1L;
	public String sGuidIDtWorkOriginalStory;//发稿id
	public String sStoryType;//稿签类别
	public String snMediaName;//媒体名称
}
