/*
 * Pulls every element with one name out of an XML string at any depth and keeps each trimmed text
 * once, in first-seen order; the other list parsers call this single static method and get null
 * when parsing fails.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared by the parsers that list one element's values (xml_fileInfo, xml_jianbao_condition_meiti,
 * xml_xuansong_other_bumen).
 */
public class xml_tag_texts {
	/**
	 * The distinct trimmed texts of the elements named tag (ignoring case, any depth), in
	 * first-seen order; null when the text does not parse.
	 */
	public static List<String> GetDistinctTexts(String xmlcontent, String tag) {
		List<String> list = new ArrayList<String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			// Trimming first matters because a pull parser rejects any whitespace before an XML
			// declaration.
			parser.setInput(new ByteArrayInputStream(xmlcontent.trim().getBytes("UTF-8")), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase(tag)) {
					// nextText moves past the end tag, so the following next() continues after
					// this element; an element with child elements makes it throw, which nulls the
					// whole result.
					String text = parser.nextText().trim();
					if (!list.contains(text)) {
						list.add(text);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
