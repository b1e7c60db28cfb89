/*
 * Exposes one static version string that needs no instance.
 */
package hgzp.erp.phone.myCode;

public class version {
	public static String yidongcaibian_version = "2011/11/25";
}
