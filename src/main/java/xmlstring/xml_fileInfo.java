/*
 * Collects the distinct filename element texts of an XML string through xml_tag_texts.
 */
package xmlstring;

import java.util.List;

public class xml_fileInfo {
	/**
	 * The names in the <filename> elements of the local file list; null when it does not parse.
	 */
	public List<String> GetFileInfoFromXmlString(String xmlcontent) {
		return xml_tag_texts.GetDistinctTexts(xmlcontent, "filename");
	}
}
