/*
 * GetPageStatus ignores its argument and always returns an empty string.
 */
package xmlstring;

public class xml_GetPageStatus {
	public String GetPageStatus(String xmlcontent){
		return "";
	}
}
