/*
 * Groups one media entry's name, id and sort key with a list of Obj_bumen_table entries.
 */
package hgzp.object;

import java.util.List;

public class Obj_bumen_media {
	private String MediaName;
	private String MediaId;
	/**
	 * iSort is a String, so sorting on it compares text: "10" orders before "9" unless it is
	 * parsed first.
	 */
	private String iSort;
	private List<Obj_bumen_table> list;

	public String getMediaName() {
		return MediaName;
	}

	public void setMediaName(String mediaName) {
		MediaName = mediaName;
	}

	public String getMediaId() {
		return MediaId;
	}

	public void setMediaId(String mediaId) {
		MediaId = mediaId;
	}

	public String getiSort() {
		return iSort;
	}

	public void setiSort(String iSort) {
		this.iSort = iSort;
	}

	public List<Obj_bumen_table> getList() {
		return list;
	}

	/**
	 * The list reference is kept as given, so later changes to the caller's list show through
	 * getList.
	 */
	public void setList(List<Obj_bumen_table> list) {
		this.list = list;
	}

}
