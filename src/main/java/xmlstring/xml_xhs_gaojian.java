/*
 * Reads an XML string of Table records into a list of story objects, filling five text fields per
 * record with an XmlPullParser. A Table start tag makes a new object, matching child tags
 * (compared ignoring case) set its fields from their trimmed text, and a Table end tag appends the
 * object. Any exception returns null in place of the list.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_xhs_gaojian;

import org.xmlpull.v1.XmlPullParser;

public class xml_xhs_gaojian 
{
		/*根据解析字符串方式解析xml*/
		public List<model_xhs_gaojian> Get_xhs_InformationFromXmlString(String xmlcontent){
			List<model_xhs_gaojian> xhs_list=new ArrayList<model_xhs_gaojian>();
			model_xhs_gaojian xhs=new model_xhs_gaojian();
			String xmlCon = xmlcontent;
			ByteArrayInputStream tInputStringStream = null;
			// Only a non-null, non-blank string is wrapped into a byte stream, and although the
			// blank check uses trim, the untrimmed string is what gets parsed.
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
							if(name.equalsIgnoreCase("Table")){
								xhs=new model_xhs_gaojian();
							}
							else if (name.equalsIgnoreCase("sGuidID")) {
								@SuppressWarnings("unused")
								String tvalue = parser.getAttributeValue(null,"sGuidID");
								xhs.sGuidID = parser.nextText().trim();
							}
							else if (name.equalsIgnoreCase("sStoryId")) { 
								@SuppressWarnings("unused")
								String tvalue = parser.getAttributeValue(null,"sStoryId");
								xhs.sStoryId = parser.nextText().trim();
							}
							else if (name.equalsIgnoreCase("snMainTitle")) { 
								@SuppressWarnings("unused")
								String tvalue = parser.getAttributeValue(null,"snMainTitle");
								xhs.snMainTitle = parser.nextText().trim();
							}
							else if (name.equalsIgnoreCase("StoryType")) { 
								@SuppressWarnings("unused")
								String tvalue = parser.getAttributeValue(null,"StoryType");
								// StoryType and sStoryType are separate tags that feed separate
								// fields, and the case-insensitive match still tells them apart
								// because the names differ by one letter.
								xhs.StoryType = parser.nextText().trim();
							}
							else if (name.equalsIgnoreCase("sStoryType")) { 
								@SuppressWarnings("unused")
								String tvalue = parser.getAttributeValue(null,"sStoryType");
								xhs.sStoryType = parser.nextText().trim();
							}
						}}
						break;
					case XmlPullParser.END_TAG:{
		//如果遇到标签结束，则把存储对象保存到xhs列表中
						if ( parser.getName().equalsIgnoreCase("Table") ) { 
							xhs_list.add(xhs);
							}}
					break;
					default:
						break;
					}
					// Advancing here after nextText skips the field's end tag, so only Table end
					// tags trigger an append.
					eventType = parser.next();// 取得下一个事件
				}
				tInputStringStream.close();
			}
				
			catch(Exception e){
				e.getMessage();
				e.printStackTrace();
				xhs_list=null;
			}
			return xhs_list;
		}
	}
