/*
 * Turns a department-list XML string into a list of model_bumen records using Android's pull
 * parser. A blank input is replaced by a built-in two-department document. The text is then
 * wrapped in a byte stream and read in one forward pass, which fills one record per Table element
 * with the trimmed text of seven known child tags. Any parse failure returns null instead of a
 * list.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_bumen;

import org.xmlpull.v1.XmlPullParser;

public class xml_List_bumen 
{
	public List<model_bumen> GetDepartmentInformationFromXmlString(String xmlcontent)
	{
		String xmlString=xmlcontent;
		List<model_bumen> bumen_list=new ArrayList<model_bumen>();
		// Replaced at each opening Table tag, so each list entry is a separate object; this first
		// instance only receives field tags that occur before any Table.
		model_bumen bumen=new model_bumen();
		// 内容为空时使用示例数据
		if (xmlString.trim().equals(""))
		{
			// With this document the method returns two records: iSort "0" and "1", and bFlagIssue
			// "true" and "false", all kept as strings rather than numbers or booleans.
			xmlString="<?xml version='1.0' encoding='utf-8' ?><string xmlns='http://tempuri.org/'><NewDataSet><Table><sGuidID>2f2dcc4e050b4d04a6f2a92c0cbf4631</sGuidID><sName>社领导</sName><sGuidIDtBaseMedia>960b0dcd7d194081be2b91a3c0f02879</sGuidIDtBaseMedia><iSort>0</iSort><bFlagBrowse>true</bFlagBrowse><bFlagIssue>true</bFlagIssue></Table><Table><sGuidID>85f7c173adc8410382cc82b6d711fbc3</sGuidID><sName>日报执行副总编</sName><sGuidIDtBaseMedia>960b0dcd7d194081be2b91a3c0f02879</sGuidIDtBaseMedia><iSort>1</iSort><bFlagBrowse>true</bFlagBrowse><bFlagIssue>false</bFlagIssue></Table></NewDataSet></string>";
		}
		ByteArrayInputStream tInputStringStream=null;
		if(xmlString != null && !xmlString.trim().equals("")){
			try{ 
				// The bytes come from the platform default charset, while the parser below is told
				// they are UTF-8, so the two must agree for non-ASCII department names to come
				// through intact.
				tInputStringStream = new ByteArrayInputStream(xmlString.getBytes());
			}
			catch (Exception ex) 
			{
				ex.getMessage();
				ex.printStackTrace();
			}
		}

		
			// 声明XmlPullParser实例用来解析XML
			XmlPullParser parser = Xml.newPullParser(); 
			try 
			{
				// 初始化parser
				parser.setInput(tInputStringStream, "UTF-8"); 
				// 获取事件类型: 
				int eventType = parser.getEventType();
			
				// The first event is START_DOCUMENT and is ignored. Text and whitespace events
				// match no case, and unlisted tags such as string or NewDataSet are skipped.
				do 
				{
					switch (eventType) 
					{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if(!tag.equalsIgnoreCase("xml"))
						{
							//开始元素
							if (tag.equalsIgnoreCase("Table")) 
							{
								bumen = new model_bumen();
							}
							else
								if (tag.equalsIgnoreCase("sGuidID")) 
								{
									String name = parser.getAttributeValue(null, "sGuidID");
									// nextText returns the element's text and leaves the parser on
									// its END_TAG, so the END_TAG case below only ever sees
									// container tags. An empty element gives an empty string, and
									// a repeated tag overwrites the earlier value.
									String pass = parser.nextText();
									pass=pass.trim();
									bumen.sGuidID=pass;
								}
								else
									if (tag.equalsIgnoreCase("sName")) 
									{
										String name = parser.getAttributeValue(null, "sName");
										String pass = parser.nextText();
										pass=pass.trim();
										bumen.sName=pass;
									}
									else
										if (tag.equalsIgnoreCase("sGuidIDtBaseMedia")) 
										{
											String name = parser.getAttributeValue(null, "sGuidIDtBaseMedia");
											String pass = parser.nextText();
											pass=pass.trim();
											bumen.sGuidIDtBaseMedia=pass;
										}
										else
											if (tag.equalsIgnoreCase("iSort")) 
											{
												String name = parser.getAttributeValue(null, "iSort");
												String pass = parser.nextText();
												pass=pass.trim();
												bumen.iSort=pass;
											}
											else
												if (tag.equalsIgnoreCase("bFlagBrowse")) 
												{
													String name = parser.getAttributeValue(null, "bFlagBrowse");
													String pass = parser.nextText();
													pass=pass.trim();
													bumen.bFlagBrowse=pass;
												}
												else
													if (tag.equalsIgnoreCase("bFlagIssue")) 
													{
														String name = parser.getAttributeValue(null, "bFlagIssue");
														String pass = parser.nextText();
														pass=pass.trim();
														bumen.bFlagIssue=pass;
													}
													else
														if (tag.equalsIgnoreCase("bFlagFetch")) 
														{
															String name = parser.getAttributeValue(null, "bFlagFetch");
															String pass = parser.nextText();
															pass=pass.trim();
															bumen.bFlagFetch=pass;
														}
						}
						break;
						
					case XmlPullParser.END_TAG:
						tag = parser.getName();
						if (tag.equalsIgnoreCase("Table")) 
						{
							// A record is added only at its closing Table tag, after all of its
							// child fields have been read.
							bumen_list.add(bumen);
						}
						break;
					}

					eventType= parser.next(); 
				} 
				while (eventType != XmlPullParser.END_DOCUMENT);
				tInputStringStream.close();
				return bumen_list;
			} 
			catch (Exception e) 
			{
				e.getMessage();
				e.printStackTrace();
			}
			// Reached only after an exception, so callers get null rather than the records parsed
			// so far.
			bumen_list=null;
		return bumen_list;
	}
}
