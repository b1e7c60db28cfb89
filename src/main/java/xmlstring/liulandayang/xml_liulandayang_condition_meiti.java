/*
 * Turns an XML string into a list of model_paper records, one per Media element, filling
 * snMediaName and sCode from child elements with those tag names. The string is trimmed, wrapped
 * in a byte stream and walked once with an Android pull parser. A Media start tag begins a fresh
 * record, the named child elements write into the current record, and the Media end tag appends
 * it. Tag names match regardless of case, and any exception during parsing makes the method return
 * null instead of a partial list.
 */
package xmlstring.liulandayang;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_paper;

import org.xmlpull.v1.XmlPullParser;

public class xml_liulandayang_condition_meiti 
{
	public List<model_paper> Get_meiti_FromXmlString(String xmlcontent)  				//Get_meiti_FromXmlString函数
	{
		List<model_paper> meiti_list = new ArrayList<model_paper>();					//声明本地缓存List
		// Placeholder, so child elements met before any Media start tag have a record to write
		// into; it reaches the list only if a Media end tag follows.
		model_paper meiti = new model_paper();
		if (xmlcontent != null) xmlcontent = xmlcontent.trim();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent!=null && !xmlcontent.trim().equals("")) 							//若xml不为空，则载入xml原始数据
		{
			try
			{
				// getBytes() uses the platform default charset, which on Android is UTF-8, the
				// same encoding passed to setInput below.
				tInputStringStream = new ByteArrayInputStream(xmlcontent.getBytes());
			}catch (Exception e)
			{
				e.getMessage();
				e.printStackTrace();
			}	
		}
		XmlPullParser parser = Xml.newPullParser(); 									//由android.util.Xml创建一个XmlPullParser实例
		try 
		{
			parser.setInput(tInputStringStream, "UTF-8"); 								//设置输入流,并指明编码方式
			int eventType = parser.getEventType();										//声明局部变量eventType为当前事件
			while (eventType != XmlPullParser.END_DOCUMENT)								//读到文档结束为止
			{
				switch (eventType){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:										//若为起始标签，则获取标签内容
						String tag = parser.getName();
						if( tag.equalsIgnoreCase("Media")  )
						{
							meiti = new model_paper();
						}else if( tag.equalsIgnoreCase("snMediaName") )
						{
							String snMediaName = parser.getAttributeValue(null, "snMediaName");
							// nextText() returns the element's text and leaves the parser on its
							// end tag, so the following next() moves past the element.
							meiti.snMediaName = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("sCode") )
						{
							String sCode = parser.getAttributeValue(null, "sCode");
							meiti.sCode = parser.nextText().trim();
						}
						break;
					case XmlPullParser.END_TAG: 
						if( parser.getName().equalsIgnoreCase("Media") )
						{
							// A new record is made at each Media start tag, so every list entry is
							// a separate object; two Media blocks give a list of two.
							meiti_list.add(meiti);
						}
						break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();													//若解析完毕，则关闭 InputStream流
			return meiti_list;
		}catch (Exception e){
			e.getMessage();
			e.printStackTrace();
			meiti_list=null;
		}
		// Null tells the caller that parsing failed, unlike an empty list, which means no Media
		// elements were found.
		return meiti_list;																//若发生异常，则返回null
	}
}
