/*
 * Turns an XML string of Table records into a list of media story objects using an XmlPullParser.
 * The loop walks the parser events: a Table start tag creates a new object, each recognised child
 * tag copies its trimmed text into the matching field, and a Table end tag appends the object to
 * the list. Tags not named here are ignored, and any exception makes the method return null
 * instead of a list.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_meitigaojian;

import org.xmlpull.v1.XmlPullParser;

public class xml_meitigaojian {

	/*根据解析字符串方式解析xml*/
	public List<model_meitigaojian> GetMediaInformationFromXmlString(String xmlcontent){
		List<model_meitigaojian> media_list=new ArrayList<model_meitigaojian>();
		// Field tags seen before the first Table start fill this placeholder, and the first Table
		// start then replaces it, so those values are lost.
		model_meitigaojian media=new model_meitigaojian();
		xmlcontent.trim().equals("");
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
						if(name.equalsIgnoreCase("Table")){
							// A new object is needed for each record because the list keeps
							// references, so reusing one object would make every entry show the
							// last record's values.
							media=new model_meitigaojian();
						}
						else if (name.equalsIgnoreCase("sGuidID")) {
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sGuidID");
							// nextText returns the element's text and stops on its end tag, and
							// the next call to next moves past that tag, so field end tags never
							// reach the END_TAG case. A record with no such child tag keeps the
							// field as the model initialises it.
							media.sGuidID = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sStoryId")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sStoryId");
							media.sStoryId = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("snMediaName")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"snMediaName");
							media.snMediaName = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("snMainTitle")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"snMainTitle");
							media.snMainTitle = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("StoryType")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"StoryType");
							media.StoryType = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sStoryType")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sStoryType");
							media.sStoryType = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sStoryBelong")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sStoryBelong");
							media.sStoryBelong = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sGuidIDBelong")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sGuidIDBelong");
							media.sGuidIDBelong = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sStatus")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sStatus");
							media.sStatus = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("dProcessTime")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"dProcessTime");
							media.dProcessTime = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("sGuidIDtWorkOriginalStory")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"sGuidIDtWorkOriginalStory");
							media.sGuidIDtWorkOriginalStory = parser.nextText().trim();
						}
						else if (name.equalsIgnoreCase("iWordCount")) { 
							@SuppressWarnings("unused")
							String tvalue = parser.getAttributeValue(null,"iWordCount");
							// The word count is kept as the trimmed text string, with no
							// conversion to a number here.
							media.iWordCount = parser.nextText().trim();
						}
					}}
					break;
				case XmlPullParser.END_TAG:{
	//如果遇到标签结束，则把存储对象保存到media列表中
					if ( parser.getName().equalsIgnoreCase("Table") ) { 
						// Records are added in document order, and a Table end with no Table start
						// before it appends the current object a second time.
						media_list.add(media);
						}}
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
			// On failure, the objects already added are dropped along with the list, so callers
			// must check for null.
			media_list=null;
		}
		return media_list;
	}
}
