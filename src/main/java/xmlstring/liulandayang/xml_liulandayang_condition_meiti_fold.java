/*
 * Collects the distinct folder names that belong to one media name from an XML string. The pull
 * parser remembers the most recent snMediaName and FolderName texts as it goes. At each Folder end
 * tag, the current folder name is kept if the media name equals current_meiti, both trimmed and
 * compared with case, and the name is not already listed. Neither remembered value is reset, so a
 * Folder with no name element of its own reuses the previous one. The output keeps first-seen
 * order, and any parse exception returns null.
 */
package xmlstring.liulandayang;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class xml_liulandayang_condition_meiti_fold
{
	/*
	 * 解析xml 返回当前媒体下的折叠名（去重）
	 */
	public List<String> GetFoldNameFromXmlString(String current_meiti,String xmlcontent)
	{
		List<String> fold_list = new ArrayList<String>();								//声明本地缓存List
		// Stays empty until a FolderName element is read, so a matching Folder closed before that
		// contributes an empty string.
		String foldName = "";
		if (xmlcontent != null) xmlcontent = xmlcontent.trim();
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
					case XmlPullParser.START_TAG:										//若为起始标签，则获取标签内容
						String tag = parser.getName();
						if( tag.equalsIgnoreCase("xml") || tag.equalsIgnoreCase("Table"))
						{
							//跳过xml与Table节点
						}else if( tag.equalsIgnoreCase("snMediaName") )
						{
							String snMediaName = parser.getAttributeValue(null, "snMediaName");
							s_meiti_Name = parser.nextText().trim();
						}else if( tag.equalsIgnoreCase("FolderName")  )
						{
							String FolderName = parser.getAttributeValue(null, "FolderName");
							foldName = parser.nextText().trim();
						}
						break;
					case XmlPullParser.END_TAG: 
						if(parser.getName().equalsIgnoreCase("Folder")){
							// contains relies on String.equals; folders A, B, A under the
							// requested media give [A, B]. Each check scans the whole list, so the
							// cost grows with the number of distinct names.
							if( s_meiti_Name.trim().equals(current_meiti.trim()) && (! fold_list.contains(foldName)) ){
								fold_list.add(foldName);
							}
						}
						break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();												//若解析完毕，则关闭 InputStream流
			return fold_list;
		}catch (Exception e){
			e.getMessage();
			e.printStackTrace();
			fold_list=null;
		}
		return fold_list;																//若发生异常，则返回null
	}
}
