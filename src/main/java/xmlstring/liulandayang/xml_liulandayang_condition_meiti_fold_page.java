/*
 * Builds the page list for one folder of one media from an XML string. As the pull parser moves
 * through the document, it remembers the latest snMediaName and FolderName texts and starts a
 * model_page at each Page start tag. It fills sPageName from PageName and iSort from iPageNumber.
 * At the Page end tag, the page is kept only when both remembered names equal current_meiti and
 * currentFold after trimming. The filter therefore depends on those name elements appearing before
 * the Page elements they govern, and exceptions make the result null.
 */
package xmlstring.liulandayang;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_page;

import org.xmlpull.v1.XmlPullParser;

public class xml_liulandayang_condition_meiti_fold_page
{
	public List<model_page>  Get_meiti_fold_page_FromXmlString(String current_meiti,
															String currentFold,
															String xmlcontent)
	{
		List<model_page> page_list = new ArrayList<model_page>();					//声明本地缓存List
		// Placeholder, so a PageName or iPageNumber met before any Page start tag has a target; it
		// is listed only if a Page end tag follows.
		model_page page = new model_page();

		if (xmlcontent != null) xmlcontent = xmlcontent.trim();
		String sFolderName = "";
		String s_meiti_Name = "";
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
						if(  tag.equalsIgnoreCase("xml")  )
						{
							//跳过xml节点
						}
						else if( tag.equalsIgnoreCase("snMediaName") )
						{
							String snMediaName = parser.getAttributeValue(null, "snMediaName");
							s_meiti_Name = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("FolderName")  )
						{
							String FolderName = parser.getAttributeValue(null, "FolderName");
							sFolderName = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("Page")  )
						{
							page = new model_page();
						}else if( tag.equalsIgnoreCase("PageName")  )
						{
							String PageName = parser.getAttributeValue(null, "PageName");
							page.sPageName = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("iPageNumber")  )
						{
							String iPageNumber = parser.getAttributeValue(null, "iPageNumber");
							// The page number is stored as trimmed text in iSort, with no numeric
							// conversion.
							page.iSort = parser.nextText().trim();
						}
						break;
					case XmlPullParser.END_TAG: 
						// All three conditions must hold. With current_meiti "X" and currentFold
						// "A", a Page read after snMediaName X and FolderName B is dropped. The
						// name comparisons are case-sensitive, while the tag check is not.
						if( parser.getName().equalsIgnoreCase("Page") 
								&& sFolderName.trim().equals(currentFold.trim())
								&& s_meiti_Name.trim().equals(current_meiti.trim()))
						{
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
		// Null signals a parse failure, while an empty list means nothing matched.
		return page_list;																//若发生异常，则返回null
	}
}
