/*
 * Supplies the marker that replaces single quotes in stored text.
 */
package hgzp.erp.phone.myCode;

public class dyh {

	public static String GetDYH()//单引号替换中，自定义一个字符串给单引号
	{
		return "_DYH";
	}
	public String serverAddress;
	public String userID;
	public String userGuid;
	public String userName;
}
