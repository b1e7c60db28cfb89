/*
 * Parses an XML string holding one ReturnInfo element into a single content object with an
 * XmlPullParser. The ReturnInfo start tag creates the object, the child tags that follow copy
 * their trimmed text into its fields, and end tags do nothing. The method returns that object, or
 * null when no ReturnInfo appeared or parsing threw.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import model.model_xhs_gaojian_content;

import org.xmlpull.v1.XmlPullParser;

public class xml_xhs_gaojian_content {
	
	/*根据解析字符串方式解析xml*/
	public model_xhs_gaojian_content Get_xhs_content_InformationFromXmlString(String xmlcontent){
		// Starts as null and is created only by a ReturnInfo start tag, which must come before any
		// field tag: if a field tag comes first, the write goes through null, throws, and the
		// catch returns null.
		model_xhs_gaojian_content xhs=null;
		String xmlCon = xmlcontent;
		ByteArrayInputStream tInputStringStream = null;
		if (xmlCon != null && !(xmlCon.trim().equals(""))) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlCon.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
		// 声明XmlPullParser对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 将字符串输入流对象设置为XmlPullParser要解析的数据，编码UTF-8
			parser.setInput(tInputStringStream, "UTF-8");
			int eventType = parser.getEventType();// 取得第一个事件
			// 根据事件类型解析Xml项目
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 判断事件类型
				switch (eventType) {
				case XmlPullParser.START_TAG:{
					String name = parser.getName();
					if (!name.equalsIgnoreCase("xml")) {
						if(name.equalsIgnoreCase("ReturnInfo")){
							// If several ReturnInfo elements appear, each start tag replaces the
							// object, so only the last one's fields are returned.
							xhs=new model_xhs_gaojian_content();
						}
						else if (name.equalsIgnoreCase("State")) {
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"State");
							xhs.State = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("MainTitle")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"MainTitle");
							xhs.MainTitle = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("MainAuthor")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"MainAuthor");
							xhs.MainAuthor = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sContent")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sContent");
							// trim removes only leading and trailing whitespace, so line breaks
							// inside the content are kept.
							xhs.sContent = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("WordCount")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"WordCount");
							xhs.WordCount = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sUrl")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sUrl");
							xhs.sUrl = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("StoryType")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"StoryType");
							xhs.StoryType = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sModifyTime")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sModifyTime");
							xhs.sModifyTime = parser.nextText().trim();
						}
					}}
					break;
				case XmlPullParser.END_TAG:{
					}
				break;
				default:
					break;
				}
				eventType = parser.next();// 取得下一个事件
			}
			tInputStringStream.close();
		}
			
		catch(Exception e){
			e.getMessage();
			e.printStackTrace();
			xhs=null;
		}
		return xhs;
	}
}
