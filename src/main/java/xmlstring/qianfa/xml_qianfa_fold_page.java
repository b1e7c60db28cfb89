/*
 * Picks out the pages of one folder from an XML string whose records are Table elements. Each
 * Table start tag begins a new model_page, which sPageId and sPageName then fill. sFolderName is
 * held in a separate variable rather than on the page. At the Table end tag, the page is kept only
 * if that folder name, trimmed, equals currentFold, trimmed. The comparison is case-sensitive but
 * tag names are not, and a parsing error of any kind returns null.
 */
package xmlstring.qianfa;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_page;

import org.xmlpull.v1.XmlPullParser;

public class xml_qianfa_fold_page
{
	/*
	 * 解析xml 返回所属折叠为currentFold的版面
	 */
	public List<model_page> GetFoldFromXmlString(String currentFold, String xmlcontent)
	{
		List<model_page> page_list = new ArrayList<model_page>();								//声明本地缓存List
		model_page page = new model_page();

		if (xmlcontent != null) xmlcontent = xmlcontent.trim();
		// Not cleared between Table records, so a record without sFolderName is judged by the
		// previous record's folder name.
		String sFolderName = "";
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
						// The xml root is skipped explicitly; any other tag not in this chain also
						// passes with no effect.
						if( tag.equalsIgnoreCase("xml")  )
						{
							//跳过xml节点
						}else if( tag.equalsIgnoreCase("Table") ){
							page = new model_page();
						}else if( tag.equalsIgnoreCase("sPageId") )
						{
							String sPageId = parser.getAttributeValue(null, "sPageId");
							page.sPageId = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("sPageName") )
						{
							String sPageName = parser.getAttributeValue(null, "sPageName");
							page.sPageName = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("sFolderName") )
						{
							String sFolderName_tmp = parser.getAttributeValue(null, "sFolderName");
							sFolderName = parser.nextText().trim();
						}
						break;
					case XmlPullParser.END_TAG: 
						if( parser.getName().equalsIgnoreCase("Table") 
							&& sFolderName.trim().equals(currentFold.trim()) ){
							page_list.add(page);
						}
						break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();													//若解析完毕，则关闭 InputStream流
			return page_list;
		}catch (Exception e){
			e.getMessage();
			e.printStackTrace();
			page_list=null;
		}
		// A null result means the parse failed, while an empty list means no Table was in
		// currentFold.
		return page_list;																//若发生异常，则返回null
	}
}
