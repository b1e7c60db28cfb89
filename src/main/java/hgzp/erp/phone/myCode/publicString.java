/*
 * One global slot that database helpers overwrite with caught exception messages.
 */
package hgzp.erp.phone.myCode;

public class publicString {
	
	public static String ExceptionString = "";//保存最近一次异常的错误信息
}
