/*
 * Parses an XML reply into model_paper objects, one per Table element, using a pull parser. A
 * Table start tag creates a fresh object, the sGuidID, sCode and snMediaName children set its
 * fields from their trimmed text, and the Table end tag adds it to the list. Names match
 * case-insensitively and every other tag is ignored. Any parse error returns null, while XML
 * without Table elements returns an empty list.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_paper;

import org.xmlpull.v1.XmlPullParser;

public class xml_Getpaper {
	//解析的方法
	public List<model_paper> GetPaperFromXmlString(String xmlcontent){
		List<model_paper> paper_list = new ArrayList<model_paper>();
		model_paper m_paper = new model_paper();
		
		String xml = xmlcontent;
		
		ByteArrayInputStream tInputStringStream = null;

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
				case XmlPullParser.START_TAG:
					String name = parser.getName();  // 当前节点的名称
					if (name.equalsIgnoreCase("xml") || name.equalsIgnoreCase("string") || name.equalsIgnoreCase("NewDataSet")) {
						
					}else if(name.equalsIgnoreCase("Table")){
						m_paper = new model_paper();
					}else if(name.equalsIgnoreCase("sGuidID")){
						String title = parser.getAttributeValue(null, "sGuidID");
						// After nextText the parser sits on this element's end tag, so
						// parser.next() moves past it and only end tags such as Table reach
						// END_TAG.
						m_paper.sGuidID = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("sCode")){
						String title = parser.getAttributeValue(null, "sCode");
						m_paper.sCode = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("snMediaName")){
						String title = parser.getAttributeValue(null, "snMediaName");
						m_paper.snMediaName = parser.nextText().trim();;
					}
					break;
				case XmlPullParser.END_TAG:
					// Example: <Table><sCode> 01 </sCode></Table> appends one object with sCode 01
					// and the other two fields not assigned.
					if(parser.getName().equalsIgnoreCase("Table")){
						paper_list.add(m_paper);
					}
					break;
				}
				eventType = parser.next(); //直到文档的结尾处才停止循环
			}
			tInputStringStream.close();
		} catch (Exception e) {
			String test = e.getMessage();
			e.printStackTrace();
			paper_list = null;
		}
		

		return paper_list;
	}
}
