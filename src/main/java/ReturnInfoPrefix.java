/*
 * Extends model_gaojian with public string columns, all preset to "", and an int rowPosition
 * preset to 0. The static stripPrefix needs no instance and keeps no state: it rewrites any string
 * with one regular expression, so it can be called on text that never touched a row.
 */
import model.model_gaojian;

public class ReturnInfoPrefix extends model_gaojian
{
	private static final long serialVersionUID = 1L;
	/**
	 * Fields start as empty strings rather than null.
	 */
	public String RowCount = "";
	public String sGuidID = "";
	
	public String sStoryId = "";
	
	public String snMediaName = "";
	public String snMainTitle = "";
	public String StoryType = "";
	public String sStoryType = "";
	public String sStoryBelong = "";
	public String sGuidIDBelong = "";
	public String sStatus = "";
	public String dProcessTime = "";
	public String sGuidIDtWorkOriginalStory = "";
	public int rowPosition = 0;
	// Strips any word-character prefix glued to "ReturnInfo"
	public static String stripPrefix(String source){   		
		// For example, "ab_1ReturnInfo" becomes "ReturnInfo". Every occurrence is replaced, and a
		// null source throws NullPointerException.
		String  target = source.replaceAll("[A-Za-z0-9_]+ReturnInfo", "ReturnInfo");   
		
		return target;           
}
}
