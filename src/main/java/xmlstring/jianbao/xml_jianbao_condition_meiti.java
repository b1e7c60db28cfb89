/*
 * Thin wrapper: all parsing and de-duplication happen in xml_tag_texts, given the fixed tag name
 * sMediaName.
 */
package xmlstring.jianbao;

import java.util.List;

import xmlstring.xml_tag_texts;

public class xml_jianbao_condition_meiti {
	/**
	 * The distinct media names (sMediaName) of the Table rows, in first-seen order; null when the
	 * reply does not parse.
	 */
	public List<String> Get_meiti_FromXmlString(String xmlcontent) {
		return xml_tag_texts.GetDistinctTexts(xmlcontent, "sMediaName");
	}
}
