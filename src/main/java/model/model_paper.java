/*
 * A Serializable media record of id, name, code and sort key; toString shows the trimmed media
 * name.
 */
package model;

import java.io.Serializable;

/***
 * 稿件报纸
 */
public class model_paper implements Serializable{
	public String sGuidID = "";// 媒体guidid
	public String snMediaName = "";
	public String sCode = "";
	public String iSort = "";
	public int rowPosition = 0;//行位置

	@Override
	public String toString() {
		return snMediaName.trim();
	}

}
