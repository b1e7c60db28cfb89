/*
 * Turns a story-search XML string into a list of model_banmiangaojian records with Android's pull
 * parser. A blank input is swapped for a built-in one-story document. The text is then read as a
 * byte stream in a single pass. Each Table element starts a new record, and twelve recognised
 * child tags copy their trimmed text into string fields of the current record. The record is
 * appended when its Table closes, and any exception makes the method return null.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_banmiangaojian;

import org.xmlpull.v1.XmlPullParser;

public class xml_banmiangaojian 
{
	public 	List<model_banmiangaojian> GetPageInformationFromXmlString(String xmlcontent)
	{
		String xmlString=xmlcontent;
		List<model_banmiangaojian> page_list=new ArrayList<model_banmiangaojian>();
		// Each opening Table tag replaces this object, so every list entry is distinct; this first
		// instance only collects field tags seen before the first Table.
		model_banmiangaojian page=new model_banmiangaojian();
		// 内容为空时使用示例数据
		if (xmlString.trim().equals(""))
		{
			// Parsing this document gives a one-element list. RowCount and the wrapping string,
			// SearchStory and NewDataSet tags match no branch. Eleven fields are filled, and
			// iWordCount keeps whatever value the model starts with because the tag is absent.
			xmlString="<?xml version='1.0' encoding='utf-8' ?><string xmlns='http://tempuri.org/'><SearchStory> <RowCount>11</RowCount><NewDataSet><Table><sGuidID>62d42159a6924be4b1c33cdde42a3edd</sGuidID><sStoryId>20120508000135</sStoryId><snMediaName>星河晨刊</snMediaName><snMainTitle>　　昨天，关于'自来水合格率仅50%'的消息在网上迅速流传。这条消息源自财新《新世纪周刊》最新一期封面报道《自来水真相》。</snMainTitle><StoryType>文字</StoryType><sStoryType>Text</sStoryType><sStoryBelong>Employ</sStoryBelong><sGuidIDBelong>d3e59f1d78f344c682bef3517a4b667f</sGuidIDBelong><sStatus>WaitEdit</sStatus><dProcessTime>2012-05-08T13:32:56.413+08:00</dProcessTime><sGuidIDtWorkOriginalStory>2a9d7801dc2b45de952da930fa2f5b61</sGuidIDtWorkOriginalStory> </Table></NewDataSet></SearchStory></string>";
		}
		ByteArrayInputStream tInputStringStream=null;
		if(xmlString != null && !xmlString.trim().equals("")){
			try{ 
				// Encoded with the platform default charset but parsed below as UTF-8; these must
				// match for Chinese media names and titles to be read correctly.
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
			
				// The loop starts on START_DOCUMENT, which does nothing, and ends at END_DOCUMENT.
				// Text events, including the stray space before the closing Table tag, match no
				// case and are dropped.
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
								page = new model_banmiangaojian();
							}
							else
								if (tag.equalsIgnoreCase("sGuidID")) 
								{
									String name = parser.getAttributeValue(null, "sGuidID");
									// nextText consumes the element's text and stops on its
									// END_TAG, so the next() call at the bottom steps past that
									// field's end. Only container end tags reach the END_TAG case.
									// A duplicated field tag overwrites the earlier value.
									String pass = parser.nextText();
									pass=pass.trim();
									page.sGuidID=pass;
								}
								else
									if (tag.equalsIgnoreCase("sStoryId")) 
									{
										String name = parser.getAttributeValue(null, "sStoryId");
										String pass = parser.nextText();
										pass=pass.trim();
										page.sStoryId=pass;
									}
									else
										if (tag.equalsIgnoreCase("snMediaName")) 
										{
											String name = parser.getAttributeValue(null, "snMediaName");
											String pass = parser.nextText();
											pass=pass.trim();
											page.snMediaName=pass;
										}
										else
											if (tag.equalsIgnoreCase("snMainTitle")) 
											{
												String name = parser.getAttributeValue(null, "snMainTitle");
												String pass = parser.nextText();
												// trim removes only characters up to U+0020, so the
												// full-width leading spaces in the sample's
												// snMainTitle stay in the stored title.
												pass=pass.trim();
												page.snMainTitle=pass;
											}
											else
												if (tag.equalsIgnoreCase("StoryType")) 
												{
													String name = parser.getAttributeValue(null, "StoryType");
													String pass = parser.nextText();
													pass=pass.trim();
													page.StoryType=pass;
												}
												else
													if (tag.equalsIgnoreCase("sStoryType")) 
													{
														String name = parser.getAttributeValue(null, "sStoryType");
														String pass = parser.nextText();
														pass=pass.trim();
														page.sStoryType=pass;
													}
													else
														if (tag.equalsIgnoreCase("sStoryBelong")) 
														{
															String name = parser.getAttributeValue(null, "sStoryBelong");
															String pass = parser.nextText();
															pass=pass.trim();
															page.sStoryBelong=pass;
														}
														else
															if (tag.equalsIgnoreCase("sGuidIDBelong")) 
															{
																String name = parser.getAttributeValue(null, "sGuidIDBelong");
																String pass = parser.nextText();
																pass=pass.trim();
																page.sGuidIDBelong=pass;
															}
															else
																if (tag.equalsIgnoreCase("sStatus")) 
																{
																	String name = parser.getAttributeValue(null, "sStatus");
																	String pass = parser.nextText();
																	pass=pass.trim();
																	page.sStatus=pass;
																}
																else
																	if (tag.equalsIgnoreCase("dProcessTime")) 
																	{
																		String name = parser.getAttributeValue(null, "dProcessTime");
																		String pass = parser.nextText();
																		pass=pass.trim();
																		page.dProcessTime=pass;
																	}
																	else
																		if (tag.equalsIgnoreCase("sGuidIDtWorkOriginalStory")) 
																		{
																			String name = parser.getAttributeValue(null, "sGuidIDtWorkOriginalStory");
																			String pass = parser.nextText();
																			pass=pass.trim();
																			page.sGuidIDtWorkOriginalStory=pass;
																		}
																		else
																			if (tag.equalsIgnoreCase("iWordCount")) 
																			{
																				String name = parser.getAttributeValue(null, "iWordCount");
																				String pass = parser.nextText();
																				pass=pass.trim();
																				page.iWordCount=pass;
																			}
						}
						break;
						
					case XmlPullParser.END_TAG:
						tag = parser.getName();
						if (tag.equalsIgnoreCase("Table")) 
						{
							// The record is added only when its closing Table tag arrives, so
							// fields are always filled before it enters the list.
							page_list.add(page);
						}
						break;
					}

					eventType= parser.next(); 
				} 
				while (eventType != XmlPullParser.END_DOCUMENT);
				tInputStringStream.close();
				return page_list;
			} 
			catch (Exception e) 
			{
				e.getMessage();
				e.printStackTrace();
			}
			// Reached only from the catch block; callers must check for null, since a failure
			// partway through discards every record already parsed.
			page_list=null;
		return page_list;
	}
}
