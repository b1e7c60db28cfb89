/*
 * Returns the employees of one department from an XML string of Employ elements. For each Employ,
 * the pull parser fills UserName, UserID and iSort into a new model_employee and stores the DeptId
 * text in a separate variable. At the Employ end tag, the employee is kept only when that id,
 * trimmed, equals departmentGuid, trimmed, ignoring case. Other tags are ignored, and any
 * exception during parsing returns null.
 */
package xmlstring.xinwenxiansuo;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_employee;

import org.xmlpull.v1.XmlPullParser;

public class xml_xinwenxiansuo_AcceptTaskPerson_renyuan 
{
	/*
	 * renyuan
	 */
	public List<model_employee> Get_xinwenxiansuo_AcceptTaskPerson_renyuan_FromXmlString(String xmlcontent,String departmentGuid)
	{
		List<model_employee> employee_list = new ArrayList<model_employee>();								//声明本地缓存List
		// Placeholder, so fields read before the first Employ start tag have a target; it is
		// listed only if an Employ end tag follows and the department matches.
		model_employee employee = new model_employee();
		// Holds the DeptId of the latest element read and is not reset for each Employ, so an
		// Employ without DeptId inherits the previous employee's department.
		String currentDepartmentGuid = "";
		if (xmlcontent != null) xmlcontent = xmlcontent.trim();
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
					if( tag.equalsIgnoreCase("Employ")  )
					{
						employee = new model_employee();
					}else if( tag.equalsIgnoreCase("UserName") )
					{
						String UserName = parser.getAttributeValue(null, "UserName");
						employee.UserName = parser.nextText().trim();
					}else if( tag.equalsIgnoreCase("UserID") )
					{
						String UserID = parser.getAttributeValue(null, "UserID");
						employee.UserID = parser.nextText().trim();
					}else if( tag.equalsIgnoreCase("iSort") )
					{
						String iSort = parser.getAttributeValue(null, "iSort");
						// Kept as a trimmed string; it is not parsed as a number, and the list is
						// not sorted by it.
						employee.iSort = parser.nextText().trim();
					}else if( tag.equalsIgnoreCase("DeptId") )
					{
						String DeptId = parser.getAttributeValue(null, "DeptId");
						currentDepartmentGuid = parser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG: 
					if( parser.getName().equalsIgnoreCase("Employ") 
							&& currentDepartmentGuid.trim().equalsIgnoreCase(departmentGuid.trim()) )
					{
						employee_list.add(employee);
					}
					break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();													//若解析完毕，则关闭 InputStream流
			return employee_list;
		}catch (Exception e){
			e.getMessage();
			e.printStackTrace();
			employee_list=null;
		}
		// Null means parsing failed, while an empty list means no employee belonged to that
		// department.
		return employee_list;																//若发生异常，则返回null
	}
}
