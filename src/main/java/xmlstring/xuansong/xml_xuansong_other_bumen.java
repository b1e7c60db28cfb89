/*
 * Delegates to xml_tag_texts with the tag snDeptName, so matching ignores case and depth.
 */
package xmlstring.xuansong;

import java.util.List;

import xmlstring.xml_tag_texts;

public class xml_xuansong_other_bumen {
	/**
	 * The distinct department names (snDeptName) of the GetSendTargetByPower Person rows, in
	 * first-seen order; null when the reply does not parse.
	 */
	public List<String> GetOther_bumenFromXmlString(String xmlcontent) {
		return xml_tag_texts.GetDistinctTexts(xmlcontent, "snDeptName");
	}
}
