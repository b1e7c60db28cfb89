/*
 * Extracts the permission entries whose scope is Media from an XML string in which each Table
 * element is one entry. The pull parser starts a new model_xinwenxiansuo_fanwei at each Table
 * start tag and fills sGuidID, sName, sScope, bFlagApprove and bFlagArrageTask from child elements
 * of the same names, trimming each text. At the Table end tag, the entry is appended only if its
 * sScope is exactly "Media". Entries keep document order, and any parse exception yields null.
 */
package xmlstring.xinwenxiansuo;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_xinwenxiansuo_fanwei;

import org.xmlpull.v1.XmlPullParser;

public class xml_xinwenxiansuo_powerlist_meiti {
	/*
	 * 解析 范围为Media的权限列表
	 */
	public List<model_xinwenxiansuo_fanwei> Get_xinwenxiansuo_powerlist_meiti_FromXmlString(String xmlcontent) 	//Get_xinwenxiansuo_powerlist_meiti_FromXmlString函数
	{
		List<model_xinwenxiansuo_fanwei> xinwenxiansuo_fanwei_list = new ArrayList<model_xinwenxiansuo_fanwei>();		//声明本地缓存List
		// Placeholder for fields met before the first Table start tag; it is added only if a Table
		// end tag follows and its scope is Media.
		model_xinwenxiansuo_fanwei fanwei = new model_xinwenxiansuo_fanwei();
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
					case XmlPullParser.START_TAG:										//若为起始标签，则获取标签内容
						String tag = parser.getName();
						// Each Table start tag gives a fresh object, so entries already listed are
						// never overwritten by later records.
						if( tag.equalsIgnoreCase("Table") ){
							fanwei = new model_xinwenxiansuo_fanwei();
						}else if( tag.equalsIgnoreCase("sGuidID") )
						{
							String sGuidID = parser.getAttributeValue(null, "sGuidID");
							fanwei.sGuidID = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("sName") )
						{
							String sName = parser.getAttributeValue(null, "sName");
							fanwei.sName = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("sScope") )
						{
							String sScope = parser.getAttributeValue(null, "sScope");
							// The scope test at the end tag reads this value, so if a Table holds
							// two sScope elements, the later one decides.
							fanwei.sScope = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("bFlagApprove") )
						{
							String bFlagApprove = parser.getAttributeValue(null, "bFlagApprove");
							fanwei.bFlagApprove = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("bFlagArrageTask") )
						{
							String bFlagArrageTask = parser.getAttributeValue(null, "bFlagArrageTask");
							// Like bFlagApprove, this flag is stored as its trimmed text; nothing
							// converts it to a boolean.
							fanwei.bFlagArrageTask = parser.nextText().trim();
						}
						break;
					case XmlPullParser.END_TAG: 
						if( parser.getName().equalsIgnoreCase("Table") 
							&& fanwei.sScope.equals("Media") )
						{
							xinwenxiansuo_fanwei_list.add(fanwei);
						}
						break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();													//若解析完毕，则关闭 InputStream流
			return xinwenxiansuo_fanwei_list;
		}catch (Exception e){
			e.getMessage();
			e.printStackTrace();
			xinwenxiansuo_fanwei_list=null;
		}
		// Null signals failure, while an empty list means no Media-scoped entry was present.
		return xinwenxiansuo_fanwei_list;																//若发生异常，则返回null
	}
}
