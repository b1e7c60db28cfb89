/*
 * Walks the reply with Android's XmlPullParser, one event at a time until END_DOCUMENT, adding the
 * trimmed text of each sFolderName element to a list. sPageId elements are read past. Other tags,
 * text and end tags change nothing.
 */
package xmlstring.qianfa;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class xml_qianfa_fold {
	/**
	 * Collects each distinct sFolderName text in first-seen order, so A, B, A gives [A, B]. Tag
	 * names match ignoring case, and current_Meiti is not read.
	 */
	public List<String>  GetFoldFromXmlString(String current_Meiti,String xmlcontent) {
		String fold="";
		List<String> fold_list= new ArrayList<String>();
		xmlcontent=xmlcontent.trim();
		int eventType;
		String tag = "";
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent!= null && !xmlcontent.trim().equals("")) {
			tInputStringStream = new ByteArrayInputStream(
					xmlcontent.getBytes());
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(tInputStringStream, "UTF-8");

			eventType = parser.getEventType();
			// TEXT and other events have no case and go straight to next().
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					
					// Matching ignores case, so SFOLDERNAME counts too.
					if (tag.equalsIgnoreCase("sFolderName")) {
						parser.getAttributeValue(null, "sFolderName");
						// nextText leaves the parser on the closing tag, so the next() below moves
						// past this element.
						fold = parser.nextText().trim();

						// contains scans the whole list, so each check costs more as the list
						// grows; an empty element adds "" once.
						if (!fold_list.contains(fold)){
							fold_list.add(fold);
							}
						
					} else if (tag.equalsIgnoreCase("sPageId")) {
						parser.getAttributeValue(null, "sPageId");
						// nextText consumes the sPageId text, so the loop moves on past that
						// element.
						String sPageID = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equalsIgnoreCase("sFolderName")) {

					}
					break;

				}
				eventType = parser.next();
			}
			tInputStringStream.close();

		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// Any parse failure returns null, not the names gathered so far.
			fold_list=null;
		}

		return fold_list;
	}
}
