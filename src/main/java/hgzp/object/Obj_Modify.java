/*
 * Carries one story's edit data as eleven String fields, including body text, word count and two
 * ownership fields, each with a plain getter and setter. It implements Serializable so an instance
 * can be written out whole, and because every field is a String, no custom serialization is
 * needed.
 */
package hgzp.object;

import java.io.Serializable;

public class Obj_Modify implements Serializable {
	/**
	 * Streams written under a different serialVersionUID fail to deserialize into this class, so
	 * changing this value cuts off previously stored instances.
	 */
	private static final long serialVersionUID = 1L;
	private String sGuidID;
	private String sStoryId;
	private String snMediaName;
	private String snMainTitle;
	/**
	 * The word count is a String, so callers must parse it before any arithmetic, and text that is
	 * not a number is not rejected here.
	 */
	private String iWordCount;
	private String sStoryType;
	private String sStatus;
	private String tContent;
	/**
	 * sStoryBelong and sGuidIDBelong are stored independently, and nothing here keeps the two
	 * consistent.
	 */
	private String sStoryBelong;
	private String sGuidIDBelong;
	private String Publisher;

	public String getsGuidID() {
		return sGuidID;
	}

	public void setsGuidID(String sGuidID) {
		this.sGuidID = sGuidID;
	}

	public String getsStoryId() {
		return sStoryId;
	}

	public void setsStoryId(String sStoryId) {
		this.sStoryId = sStoryId;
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

	public String getiWordCount() {
		return iWordCount;
	}

	public void setiWordCount(String iWordCount) {
		this.iWordCount = iWordCount;
	}

	public String getsStoryType() {
		return sStoryType;
	}

	public void setsStoryType(String sStoryType) {
		this.sStoryType = sStoryType;
	}

	public String getsStatus() {
		return sStatus;
	}

	public void setsStatus(String sStatus) {
		this.sStatus = sStatus;
	}

	public String gettContent() {
		return tContent;
	}

	public void settContent(String tContent) {
		this.tContent = tContent;
	}


	public String getsStoryBelong() {
		return sStoryBelong;
	}

	public void setsStoryBelong(String sStoryBelong) {
		this.sStoryBelong = sStoryBelong;
	}

	public String getsGuidIDBelong() {
		return sGuidIDBelong;
	}

	public void setsGuidIDBelong(String sGuidIDBelong) {
		this.sGuidIDBelong = sGuidIDBelong;
	}

	public String getPublisher() {
		return Publisher;
	}

	public void setPublisher(String publisher) {
		Publisher = publisher;
	}
}
