package model;

/**
 * 版面
 */
public class model_banmian {
	/**
	 * Every String starts as "", so reading an unassigned field never gives null.
	 */
	public String snMediaName = "";//媒体名
	public String sCode = "";//版面代码
	public String iMediaSort = "";//媒体排序号
	public String FolderName = "";//分版名
	public String iFolderSort = "";//分版排序号
	public String PageName = "";//版面名称
	public String iPageNumber = "";//版面号
	public int rowPosition = 0;//行位置
}
