/*
 * Converts a story-search XML string into model_bumengaojian records using Android's pull parser.
 * It recognises the same twelve tags as xml_banmiangaojian but stores them in a different model
 * type. A blank input falls back to an embedded single-story document. The string is parsed as a
 * byte stream: opening Table tags begin a record, known child tags set its string fields to their
 * trimmed text, and closing Table tags append it. Any exception yields null.
 */
package xmlstring;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_bumengaojian;

import org.xmlpull.v1.XmlPullParser;

public class xml_bumengaojian 
{
	public 	List<model_bumengaojian> GetDepartmentInformationFromXmlString(String xmlcontent)
	{
		String xmlString=xmlcontent;
		List<model_bumengaojian> bumen_list=new ArrayList<model_bumengaojian>();
		// Overwritten at every opening Table tag, so the list never holds the same object twice;
		// this initial one only sees field tags placed before the first Table.
		model_bumengaojian bumen=new model_bumengaojian();
		// 内容为空时使用示例数据
		if (xmlString.trim().equals(""))
		{
			// This document produces exactly one record with eleven fields set. iWordCount is
			// absent so it is never assigned, and RowCount, although present, is never read.
			xmlString="<?xml version='1.0' encoding='utf-8' ?><string xmlns='http://tempuri.org/'><SearchStory> <RowCount>11</RowCount><NewDataSet><Table><sGuidID>62d42159a6924be4b1c33cdde42a3edd</sGuidID><sStoryId>20120508000135</sStoryId><snMediaName>星河晨刊</snMediaName><snMainTitle>　　昨天，关于'自来水合格率仅50%'的消息在网上迅速流传。这条消息源自财新《新世纪周刊》最新一期封面报道《自来水真相》。</snMainTitle><StoryType>文字</StoryType><sStoryType>Text</sStoryType><sStoryBelong>Employ</sStoryBelong><sGuidIDBelong>d3e59f1d78f344c682bef3517a4b667f</sGuidIDBelong><sStatus>WaitEdit</sStatus><dProcessTime>2012-05-08T13:32:56.413+08:00</dProcessTime><sGuidIDtWorkOriginalStory>2a9d7801dc2b45de952da930fa2f5b61</sGuidIDtWorkOriginalStory> </Table></NewDataSet></SearchStory></string>";
		}
		ByteArrayInputStream tInputStringStream=null;
		if(xmlString != null && !xmlString.trim().equals("")){
			try{ 
				// The string becomes bytes in the platform default charset, and setInput below
				// decodes them as UTF-8; a mismatch would garble non-ASCII field text.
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
			
				// One event per iteration. START_DOCUMENT and text events do nothing, unknown tags
				// are ignored, and parser.next() at the end advances until END_DOCUMENT stops the
				// loop.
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
								bumen = new model_bumengaojian();
							}
							else
								if (tag.equalsIgnoreCase("sGuidID")) 
								{
									String name = parser.getAttributeValue(null, "sGuidID");
									// nextText returns the text inside the element and positions
									// the parser on that element's END_TAG, so field end tags
									// never reach the END_TAG case. An empty element stores "",
									// and a repeated tag keeps only the last value.
									String pass = parser.nextText();
									pass=pass.trim();
									bumen.sGuidID=pass;
								}
								else
									if (tag.equalsIgnoreCase("sStoryId")) 
									{
										String name = parser.getAttributeValue(null, "sStoryId");
										String pass = parser.nextText();
										pass=pass.trim();
										bumen.sStoryId=pass;
									}
									else
										if (tag.equalsIgnoreCase("snMediaName")) 
										{
											String name = parser.getAttributeValue(null, "snMediaName");
											String pass = parser.nextText();
											pass=pass.trim();
											bumen.snMediaName=pass;
										}
										else
											if (tag.equalsIgnoreCase("snMainTitle")) 
											{
												String name = parser.getAttributeValue(null, "snMainTitle");
												String pass = parser.nextText();
												// trim strips only characters at or below U+0020, so
												// the ideographic spaces that open the sample's
												// snMainTitle are kept.
												pass=pass.trim();
												bumen.snMainTitle=pass;
											}
											else
												if (tag.equalsIgnoreCase("StoryType")) 
												{
													String name = parser.getAttributeValue(null, "StoryType");
													String pass = parser.nextText();
													pass=pass.trim();
													bumen.StoryType=pass;
												}
												else
													if (tag.equalsIgnoreCase("sStoryType")) 
													{
														String name = parser.getAttributeValue(null, "sStoryType");
														String pass = parser.nextText();
														pass=pass.trim();
														bumen.sStoryType=pass;
													}
													else
														if (tag.equalsIgnoreCase("sStoryBelong")) 
														{
															String name = parser.getAttributeValue(null, "sStoryBelong");
															String pass = parser.nextText();
															pass=pass.trim();
															bumen.sStoryBelong=pass;
														}
														else
															if (tag.equalsIgnoreCase("sGuidIDBelong")) 
															{
																String name = parser.getAttributeValue(null, "sGuidIDBelong");
																String pass = parser.nextText();
																pass=pass.trim();
																bumen.sGuidIDBelong=pass;
															}
															else
																if (tag.equalsIgnoreCase("sStatus")) 
																{
																	String name = parser.getAttributeValue(null, "sStatus");
																	String pass = parser.nextText();
																	pass=pass.trim();
																	bumen.sStatus=pass;
																}
																else
																	if (tag.equalsIgnoreCase("dProcessTime")) 
																	{
																		String name = parser.getAttributeValue(null, "dProcessTime");
																		String pass = parser.nextText();
																		pass=pass.trim();
																		bumen.dProcessTime=pass;
																	}
																	else
																		if (tag.equalsIgnoreCase("sGuidIDtWorkOriginalStory")) 
																		{
																			String name = parser.getAttributeValue(null, "sGuidIDtWorkOriginalStory");
																			String pass = parser.nextText();
																			pass=pass.trim();
																			bumen.sGuidIDtWorkOriginalStory=pass;
																		}
																		else
																			if (tag.equalsIgnoreCase("iWordCount")) 
																			{
																				String name = parser.getAttributeValue(null, "iWordCount");
																				String pass = parser.nextText();
																				pass=pass.trim();
																				bumen.iWordCount=pass;
																			}
						}
						break;
						
					case XmlPullParser.END_TAG:
						tag = parser.getName();
						if (tag.equalsIgnoreCase("Table")) 
						{
							// The record is appended only when its closing Table tag is reached,
							// so the list preserves document order.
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
			// Only the catch path gets here, and it returns null instead of the partially filled
			// list.
			bumen_list=null;
		return bumen_list;
	}
}
