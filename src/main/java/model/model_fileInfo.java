package model;

/**连接服务器获取返回XML model*/
public class model_fileInfo {
	/**
	 * Both fields start as "", and rowPosition starts at 0.
	 */
	public String snTitle = "";
	public String snContent = "";
	public int rowPosition = 0;//行位置
}
