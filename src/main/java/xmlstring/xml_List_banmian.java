/*
 * Parses an XML reply into model_page objects, one per Table element, with a pull parser; when the
 * given text is blank, it parses a built-in XML string instead. Inside each Table, nine child tags
 * set the matching fields from trimmed text, and the Table end tag adds the object to the list.
 * Tags match case-insensitively, unlisted tags and whitespace text are skipped, and any parse
 * exception makes the result null.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_page;

import org.xmlpull.v1.XmlPullParser;

public class xml_List_banmian{
	//解析的方法
	public List<model_page> GetPageInformationFromXmlString(String xmlcontent){
		
		List<model_page> banmian_list = new ArrayList<model_page>();
		// Fields read before the first Table tag land in this object, which the first Table start
		// then replaces.
		model_page banmian = new model_page();
		String xml = null;
		// xmlcontent must not be null, since trim runs outside the try block; a blank or
		// whitespace-only string selects the built-in XML.
		if(xmlcontent.trim().equals("")){
			// The built-in XML yields two objects: 一版 with iSort 0 and bFlagIssue true, then 二版
			// with iSort 1 and bFlagIssue false. It has no bFlagFetch tag, so that field is not
			// assigned, and the space before <iSort> is text outside the tag that never reaches
			// the value.
			xml = "<?xml version='1.0' encoding='utf-8' ?>"+
					"<string xmlns='http://tempuri.org/'>"+
						"<NewDataSet>"+
							"<Table>"+
								"<sPageId>fe0e47949c5946faba8dcdeb45983b94</sPageId>"+
								"<sPageName>一版</sPageName>"+
								"<sGuidIDtBaseFolder>a248bb6b6e804fa2a98fff15531cb27e</sGuidIDtBaseFolder>"+
								"<iSort>0</iSort>"+
								"<sMediaName>示例媒体</sMediaName> "+
								"<sFolderName>A叠</sFolderName> "+
								"<bFlagBrowse>true</bFlagBrowse> "+
								"<bFlagIssue>true</bFlagIssue> "+
							"</Table>"+
							"<Table>"+
								"<sPageId>5f17edf5eafe4e3c95d0ee3e6fd4f91c</sPageId>"+
								"<sPageName>二版</sPageName>"+
								"<sGuidIDtBaseFolder>a248bb6b6e804fa2a98fff15531cb27e</sGuidIDtBaseFolder>"+
								" <iSort>1</iSort>"+
								"<sMediaName>示例媒体</sMediaName>"+
								"<sFolderName>A叠</sFolderName> "+
								"<bFlagBrowse>true</bFlagBrowse>"+
								"<bFlagIssue>false</bFlagIssue>"+
							"</Table>"+
						"</NewDataSet>"+
					"</string>";
		}else{
			xml = xmlcontent;
		}
		
		
		
		ByteArrayInputStream tInputStringStream = null;

		// After the blank check above, xml is never blank here, so a stream is always created.
		if (xml != null && !xml.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xml.getBytes());
			} catch (Exception e) {
				String test = e.getMessage();
				e.printStackTrace();
			}
		}
		
		//实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		try {
			
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			//直到文档的结尾处才停止循环
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// START_DOCUMENT is the first event and carries no data.
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();  // 当前节点的名称
					// Only xml is named, but string, NewDataSet and any other unlisted tag fall
					// through every branch and are skipped the same way.
					if (name.equalsIgnoreCase("xml")) {
						
					}else if(name.equalsIgnoreCase("Table")){
						banmian = new model_page();
					}else if(name.equalsIgnoreCase("sPageId")){
						String title = parser.getAttributeValue(null, "sPageId");
						// nextText consumes the element's text and its end tag, so only end tags
						// like Table reach END_TAG; a child element inside one of these tags makes
						// nextText throw, and the method returns null.
						banmian.sPageId = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("sPageName")){
						String title = parser.getAttributeValue(null, "sPageName");
						banmian.sPageName = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("sGuidIDtBaseFolder")){
						String title = parser.getAttributeValue(null, "sGuidIDtBaseFolder");
						banmian.sGuidIDtBaseFolder = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("iSort")){
						String title = parser.getAttributeValue(null, "iSort");
						// iSort and the flag fields stay strings such as "0" and "true"; no number
						// or boolean conversion happens here.
						banmian.iSort = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("sMediaName")){
						String title = parser.getAttributeValue(null, "sMediaName");
						banmian.sMediaName = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("sFolderName")){
						String title = parser.getAttributeValue(null, "sFolderName");
						banmian.sFolderName = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("bFlagBrowse")){
						String title = parser.getAttributeValue(null, "bFlagBrowse");
						banmian.bFlagBrowse = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("bFlagIssue") ){
						String title = parser.getAttributeValue(null, "bFlagIssue");
						banmian.bFlagIssue = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("bFlagFetch") ){
						String title = parser.getAttributeValue(null, "bFlagFetch");
						banmian.bFlagFetch = parser.nextText().trim();;
					}
					break;
				case XmlPullParser.END_TAG:
					if(parser.getName().equalsIgnoreCase("Table")){
						// A Table missing some child tags is still added, with those fields not
						// assigned.
						banmian_list.add(banmian);
					}
					break;
				}
				eventType = parser.next(); //直到文档的结尾处才停止循环
			}
			tInputStringStream.close();
		} catch (Exception e) {
			String test = e.getMessage();
			e.printStackTrace();
			banmian_list = null;
		}
		return banmian_list;
	}
}
