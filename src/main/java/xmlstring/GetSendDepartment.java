/*
 * Turns an XML reply into a list of model_department objects with a pull parser. Each Dept start
 * tag begins a new object, the DeptId, iSort and DeptName child elements fill it with trimmed
 * text, and the Dept end tag appends it. Tag names match case-insensitively; other tags and
 * whitespace text are skipped. Any exception while parsing returns null instead of a partial list,
 * and XML without Dept elements gives an empty list.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_department;

import org.xmlpull.v1.XmlPullParser;

public class GetSendDepartment {
	//解析的方法
	public List<model_department> GetPaperFromXmlString(String xmlcontent){
		
		List<model_department> department_list = new ArrayList<model_department>();
		model_department m_department = new model_department();
		
		String xml = xmlcontent;
		
		ByteArrayInputStream tInputStringStream = null;

		if (xml != null && !xml.trim().equals("")) {
			try {
				// getBytes uses the platform default charset, UTF-8 on Android, matching the
				// encoding given to setInput.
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
					if (name.equalsIgnoreCase("xml") ||name.equalsIgnoreCase("string") || name.equalsIgnoreCase("NewDataSet")) {
						
					}else if(name.equalsIgnoreCase("Dept")){
						m_department = new model_department();
					}else if(name.equalsIgnoreCase("DeptId")){
						String title = parser.getAttributeValue(null, "DeptId");
						// nextText leaves the parser on this element's end tag, so that end tag
						// never reaches the END_TAG case; a child element inside makes nextText
						// throw and the result null.
						m_department.DeptId = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("iSort")){
						String title = parser.getAttributeValue(null, "iSort");
						m_department.iSort = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("DeptName")){
						String title = parser.getAttributeValue(null, "DeptName");
						m_department.DeptName = parser.nextText().trim();;
					}else if(name.equalsIgnoreCase("Employ") ){
						
					}else if(name.equalsIgnoreCase("UserName") ){
						
					}else if(name.equalsIgnoreCase("UserID") ){
						
					}
					break;
				case XmlPullParser.END_TAG:
					// Example: <Dept><DeptId> 7 </DeptId><DeptName>A</DeptName></Dept> appends one
					// object with DeptId 7, DeptName A and iSort not assigned.
					if(parser.getName().equalsIgnoreCase("Dept")){
						department_list.add(m_department);
					}
					break;
				}
				eventType = parser.next(); //直到文档的结尾处才停止循环
			}
			tInputStringStream.close();
		} catch (Exception e) {
			String test = e.getMessage();
			e.printStackTrace();
			department_list = null;
		}
		

		return department_list;
	}
}
