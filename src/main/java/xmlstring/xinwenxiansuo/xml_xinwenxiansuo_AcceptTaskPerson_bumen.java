/*
 * Reads an XML string that lists departments and returns one model_department per Dept element,
 * with DeptName and DeptId taken from its children. The pull parser walks the document once. A
 * Dept start tag creates a fresh object, the trimmed text of the child elements fills it, and the
 * Dept end tag appends it. No filtering is done, so every Dept end tag adds an entry, even one
 * lacking either child. A parse exception returns null.
 */
package xmlstring.xinwenxiansuo;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_department;

import org.xmlpull.v1.XmlPullParser;

public class xml_xinwenxiansuo_AcceptTaskPerson_bumen 
{
	/*
	 * bumen
	 */
	public List<model_department> Get_xinwenxiansuo_AcceptTaskPerson_bumen_FromXmlString(String xmlcontent)
	{
		List<model_department> department_list = new ArrayList<model_department>();								//声明本地缓存List
		// Target for child elements seen before the first Dept start tag; it is never listed
		// unless a Dept end tag follows.
		model_department department = new model_department();
		xmlcontent = xmlcontent.trim();
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent!=null && !xmlcontent.trim().equals("")) 							//若xml不为空，则载入xml原始数据
		{
			try
			{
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
					// Tag names compare case-insensitively, so Dept and DEPT both start a record.
					if( tag.equalsIgnoreCase("Dept")  )
					{
						department = new model_department();
					}else if( tag.equalsIgnoreCase("DeptName") )
					{
						String DeptName = parser.getAttributeValue(null, "DeptName");
						// nextText() consumes the element through its end tag, so the loop's
						// next() continues after it.
						department.DeptName = parser.nextText().trim();
					}else if( tag.equalsIgnoreCase("DeptId") )
					{
						String DeptId = parser.getAttributeValue(null, "DeptId");
						department.DeptId = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: 
					if( parser.getName().equalsIgnoreCase("Dept") )
					{
						// The list follows document order, so Dept blocks with ids 1 then 2 give
						// [1, 2].
						department_list.add(department);
					}
					break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();													//若解析完毕，则关闭 InputStream流
			return department_list;
		}catch (Exception e){
			e.getMessage();
			e.printStackTrace();
			department_list=null;
		}
		// Null means parsing failed, while an empty list means the document had no Dept elements.
		return department_list;																//若发生异常，则返回null
	}
}
